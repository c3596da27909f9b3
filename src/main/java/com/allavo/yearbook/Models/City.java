/*
 * Gson-mapped city with a name, latitude and longitude. toString returns only the name, or null
 * when it is unset.
 */
package com.allavo.yearbook.Models;

import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("name")
    public String Name;

    @SerializedName("latitude")
    public double Latitude;

    @SerializedName("longitude")
    public double Longitude;

    @Override
    public String toString() {
        return Name;
    }
}
