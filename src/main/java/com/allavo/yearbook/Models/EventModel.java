/*
 * Mutable holder for an event's text, date-time string, month, day, year and integer type, all
 * filled by the constructor. Each field has a setter except DateTime, which changes only by direct
 * field access.
 */
package com.allavo.yearbook.Models;

public class EventModel {
    public String EventText;
    public String DateTime;
    public int Month;
    public int Day;
    public int Year;
    public int Type;

    public EventModel(String eventText,String dateTime, int month, int day,int year,int type) {
        EventText = eventText;
        DateTime = dateTime;
        Month = month;
        Day = day;
        Year = year;
        Type = type;
    }

    public void setEventText(String eventText) {
        EventText = eventText;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public void setDay(int day) {
        Day = day;
    }

    public void setYear(int year) {
        Year = year;
    }

    public void setType(int type) {
        Type = type;
    }
}
