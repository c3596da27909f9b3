package com.allavo.yearbook.praytimes;

/**
 * A time of day: hour 0..23 and minute 0..59.
 */
public class Clock {

    private final int hour;
    private final int minute;

    public Clock(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Rounds a time in hours to the nearest minute, wrapped into one day (25.25 gives 1:15).
     */
    static Clock fromHours(double hours) {
        int minutes = (int) Math.round(StaticUtils.fixHour(hours) * 60) % (24 * 60);
        return new Clock(minutes / 60, minutes % 60);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
