/*
 * Gson-mapped event entry holding its text plus day and month numbers, with no year.
 */
package com.allavo.yearbook.Models;

import com.google.gson.annotations.SerializedName;

public class Event {
    @SerializedName("event")
    public String Event;

    @SerializedName("day")
    public int Day;

    @SerializedName("month")
    public int Month;
}
