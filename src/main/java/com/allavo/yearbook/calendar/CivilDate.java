package com.allavo.yearbook.calendar;

import java.util.Calendar;

/**
 * A Gregorian date.
 */
public class CivilDate extends AbstractDate {

    private final int year;
    private final int month;
    private final int day;

    /**
     * Today in the device's calendar and default time zone.
     */
    public CivilDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CivilDate(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1 || day > DateConverter.civilMonthLength(year, month)) {
            throw new IllegalArgumentException("Not a civil date: " + year + "/" + month + "/" + day);
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    public int getDayOfMonth() {
        return day;
    }

    /**
     * 1..7 with Sunday 1 and Saturday 7, as java.util.Calendar numbers them.
     */
    public int getDayOfWeek() {
        // JDN 0 was a Monday, so (jdn + 1) % 7 is 0 on a Sunday.
        return (int) ((DateConverter.civilToJdn(this) + 1) % 7) + 1;
    }
}
