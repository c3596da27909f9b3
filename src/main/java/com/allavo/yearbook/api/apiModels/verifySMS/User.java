/*
 * Gson fills these fields from the user object nested in the SMS verification reply. JSON keys
 * differ in case from the field names, and BirthDay reads the key BirthDayF.
 */
package com.allavo.yearbook.api.apiModels.verifySMS;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    public String Id;

    @SerializedName("mobile")
    public String Mobile;

    @SerializedName("firstName")
    public String FirstName;

    @SerializedName("lastName")
    public String LastName;

    @SerializedName("email")
    public String Email;

    /**
     * A primitive int, so a missing gender key leaves it at 0.
     */
    @SerializedName("gender")
    public int Gender;

    @SerializedName("BirthDayF")
    public String BirthDay;

    @SerializedName("imageProfile")
    public String ImageProfile;

    /**
     * A missing isActive key leaves this false.
     */
    @SerializedName("isActive")
    public boolean IsActive;
}
