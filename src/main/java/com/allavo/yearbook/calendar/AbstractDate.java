package com.allavo.yearbook.calendar;

/**
 * A day in one of the app's three calendars. Years are plain numbers, months and days 1-based.
 */
public abstract class AbstractDate {

    public abstract int getYear();

    public abstract int getMonth();

    public abstract int getDayOfMonth();

    @Override
    public String toString() {
        return getYear() + "/" + getMonth() + "/" + getDayOfMonth();
    }
}
