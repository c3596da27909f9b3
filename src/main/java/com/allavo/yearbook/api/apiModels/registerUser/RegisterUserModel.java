/*
 * Holds a device plus a user's name, mobile and email. Gson writes and reads each field under its
 * @SerializedName key, and @Parcel lets Parceler put it in a Parcel.
 */
package com.allavo.yearbook.api.apiModels.registerUser;

import com.allavo.yearbook.api.apiModels.DeviceModel;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class RegisterUserModel {

    @SerializedName("device")
    public DeviceModel Device;

    @SerializedName("firstName")
    public String FirstName;

    @SerializedName("lastName")
    public String LastName;

    @SerializedName("mobile")
    public String Mobile;

    @SerializedName("email")
    public String Email;

}
