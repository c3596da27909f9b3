/*
 * Reply data of verifySMS. Gson keeps created and ttl as plain strings and maps the nested user
 * object onto User.
 */
package com.allavo.yearbook.api.apiModels.verifySMS;

import com.google.gson.annotations.SerializedName;

public class VerifySmsResponse {
    @SerializedName("userId")
    public String UserId;

    @SerializedName("uuid")
    public String UUID;

    @SerializedName("created")
    public String CreatedOn;

    @SerializedName("ttl")
    public String TTL;

    @SerializedName("id")
    public String Id;

    /**
     * Null when the reply has no user key.
     */
    @SerializedName("user")
    public User User;

}
