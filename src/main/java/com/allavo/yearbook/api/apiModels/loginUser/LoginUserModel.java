/*
 * Pairs a mobile number with a DeviceModel under Gson JSON names. @Parcel lets
 * LoginUserModel$$Parcelable write it into a Parcel.
 */
package com.allavo.yearbook.api.apiModels.loginUser;

import com.allavo.yearbook.api.apiModels.DeviceModel;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class LoginUserModel {

    @SerializedName("device")
    public DeviceModel Device;

    @SerializedName("mobile")
    public String Mobile;

}
