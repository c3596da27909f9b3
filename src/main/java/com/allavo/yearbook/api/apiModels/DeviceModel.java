/*
 * Device details (platform, version, model, manufacture) with their Gson JSON names. @Parcel lets
 * DeviceModel$$Parcelable carry the object in a Parcel.
 */
package com.allavo.yearbook.api.apiModels;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class DeviceModel {
    @SerializedName("platform")
    public String Platform;
    @SerializedName("version")
    public String Verison;
    @SerializedName("model")
    public String Model;
    @SerializedName("manufacture")
    public String Manufacture;

}
