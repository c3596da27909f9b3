package com.allavo.yearbook.calendar;

/**
 * A lunar-hijri date of the tabular (arithmetic) calendar, as DateConverter computes it.
 */
public class IslamicDate extends AbstractDate {

    private final int year;
    private final int month;
    private final int day;

    public IslamicDate(int year, int month, int day) {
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
}
