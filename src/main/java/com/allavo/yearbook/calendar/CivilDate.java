package com.allavo.yearbook.calendar;

import java.util.Calendar;

/**
 * A Gregorian date.
 */
public class CivilDate extends AbstractDate {

    /**
     * Today in the device's calendar and default time zone.
     */
    public CivilDate() {
        this(Calendar.getInstance());
    }

    private CivilDate(Calendar c) {
        super(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public CivilDate(int year, int month, int day) {
        super(year, month, day);
        if (month < 1 || month > 12 || day < 1 || day > DateConverter.civilMonthLength(year, month)) {
            throw new IllegalArgumentException("Not a civil date: " + year + "/" + month + "/" + day);
        }
    }

    /**
     * 1..7 with Sunday 1 and Saturday 7, as java.util.Calendar numbers them.
     */
    public int getDayOfWeek() {
        // JDN 0 was a Monday, so (jdn + 1) % 7 is 0 on a Sunday.
        return (int) ((DateConverter.civilToJdn(this) + 1) % 7) + 1;
    }
}
