package com.allavo.yearbook.calendar;

/**
 * A solar-hijri date. Mutable: the setters store the value as given and check nothing, because
 * callers change month and year one after the other and may pass through a day that the
 * intermediate month lacks. DateConverter counts such a day on into the next month.
 */
public class PersianDate extends AbstractDate {

    public PersianDate(int year, int month, int day) {
        super(year, month, day);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDayOfMonth(int day) {
        this.day = day;
    }

    /**
     * In a leap year Esfand (month 12) has 30 days instead of 29.
     */
    public boolean isLeapYear() {
        return DateConverter.isPersianLeapYear(year);
    }
}
