/*
 * Envelope that Gson parses API replies into: a HasError flag, ErrorModel details and a
 * ResponseModel with the typed payload.
 */
package com.allavo.yearbook.api.apiModels;

import com.google.gson.annotations.SerializedName;

public class BaseResponseModel<T> {
    @SerializedName("hasError")
    public boolean HasError;
    @SerializedName("error")
    public ErrorModel Error;
    @SerializedName("response")
    public ResponseModel<T> Response;
}
