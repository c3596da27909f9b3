/*
 * Success part of an API reply: a message string and a payload of type T.
 */
package com.allavo.yearbook.api.apiModels;

import com.google.gson.annotations.SerializedName;

public class ResponseModel<T> {
    @SerializedName("msg")
    public String Message;

    @SerializedName("data")
    public T Data;

}
