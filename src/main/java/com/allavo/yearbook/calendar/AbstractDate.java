package com.allavo.yearbook.calendar;

/**
 * A day in one of the app's three calendars. Years are plain numbers, months and days 1-based.
 */
public abstract class AbstractDate {

    protected int year;
    protected int month;
    protected int day;

    protected AbstractDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
