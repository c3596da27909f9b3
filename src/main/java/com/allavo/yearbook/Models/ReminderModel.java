/*
 * Holds a reminder's type and title strings together with long time and id values, all set once by
 * the constructor into public fields.
 */
package com.allavo.yearbook.Models;

public class ReminderModel {
    public String Type;
    public String Title;
    public long Time;
    public long Id;

    public ReminderModel(String type, String title, long time,long id) {
        Type = type;
        Title = title;
        Time = time;
        Id = id;
    }
}
