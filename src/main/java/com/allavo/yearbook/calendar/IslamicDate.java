package com.allavo.yearbook.calendar;

/**
 * A lunar-hijri date of the tabular (arithmetic) calendar, as DateConverter computes it.
 */
public class IslamicDate extends AbstractDate {

    public IslamicDate(int year, int month, int day) {
        super(year, month, day);
    }
}
