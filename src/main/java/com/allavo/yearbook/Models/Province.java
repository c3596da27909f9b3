/*
 * Gson-mapped province with a name, a second name read from "province_fa", and its list of cities.
 * toString returns ProvinceFa, so string conversion shows that name and not Province.
 */
package com.allavo.yearbook.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {
    @SerializedName("province")
    public String Province;

    @SerializedName("province_fa")
    public String ProvinceFa;

    @SerializedName("cities")
    public List<City> Cities;

    @Override
    public String toString() {
        return ProvinceFa;
    }
}
