/*
 * Error details of an API reply. RetrofitCallback compares StatusCode with 401 to decide whether
 * to open the login screen.
 */
package com.allavo.yearbook.api.apiModels;

import com.google.gson.annotations.SerializedName;

public class ErrorModel {

    @SerializedName("statusCode")
    public int StatusCode;

    @SerializedName("message")
    public String Message;

    @SerializedName("code")
    public String Code;




}
