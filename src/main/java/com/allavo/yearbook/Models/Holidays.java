/*
 * Gson-mapped group of Event entries under one holiday type string, read from the JSON keys "Type"
 * and "Dates".
 */
package com.allavo.yearbook.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Holidays {
    @SerializedName("Type")
    public String HolidayType;

    @SerializedName("Dates")
    public List<Event> Events;
}
