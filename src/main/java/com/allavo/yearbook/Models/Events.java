/*
 * Gson-mapped dated entry: the JSON "title" goes into the Events field, next to day, month and a
 * type string.
 */
package com.allavo.yearbook.Models;

import com.google.gson.annotations.SerializedName;

public class Events {
    @SerializedName("title")
    public String Events;

    @SerializedName("day")
    public int Day;

    @SerializedName("month")
    public int Month;

    @SerializedName("type")
    public String EventType;
}
