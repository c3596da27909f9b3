/*
 * Reply model holding a UUID and a mobile number, with Gson names, parcelable through
 * RegisterLoginResponse$$Parcelable.
 */
package com.allavo.yearbook.api.apiModels;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class RegisterLoginResponse {
    @SerializedName("uuid")
    public String UUID;
    @SerializedName("mobile")
    public String Mobile;

}
