/*
 * Request body for verifySMS; Gson sends it as uuid, mobile and code.
 */
package com.allavo.yearbook.api.apiModels.verifySMS;

import com.google.gson.annotations.SerializedName;

public class VerifySmsModel {
    @SerializedName("uuid")
    public String UUID;

    @SerializedName("mobile")
    public String Mobile;

    @SerializedName("code")
    public String Code;
}
