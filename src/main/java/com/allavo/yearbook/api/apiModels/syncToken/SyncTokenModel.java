/*
 * Request body for the push-token sync call; Gson sends the fields as uuid and pushToken.
 */
package com.allavo.yearbook.api.apiModels.syncToken;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SyncTokenModel {
    @SerializedName("uuid")
    public String UUID;

    @SerializedName("pushToken")
    public String Token;
}
