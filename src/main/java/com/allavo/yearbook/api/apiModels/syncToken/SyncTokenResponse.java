/*
 * Reply payload of the push-token sync, holding only the JSON count value.
 */
package com.allavo.yearbook.api.apiModels.syncToken;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SyncTokenResponse {
    @SerializedName("count")
    public int Count;
}
