package com.allavo.yearbook.calendar;

/**
 * Conversions between the three calendars through the astronomical Julian day number (JDN), a
 * day count that grows by one each day (20 March 2024 is JDN 2460390).
 * <p>
 * Solar hijri: the 33-year-cycle arithmetic, in which year y is a leap year when
 * (25y + 11) mod 33 &lt; 8. It agrees with the astronomical calendar of Iran from 1178 to 1633
 * (1799 to 2255 AD). Months 1-6 have 31 days, 7-11 have 30, and Esfand 29 or, in a leap year, 30.
 * <p>
 * Lunar hijri: the tabular (arithmetic) calendar with the civil epoch (1 Muharram 1 = JDN 1948440),
 * odd months of 30 days, even months of 29, and Dhu al-Hijjah of 30 days in the 11 leap years
 * 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and 29 of each 30-year cycle. A sighted month may begin a
 * day before or after it.
 */
public final class DateConverter {

    /** JDN of the day before 1 Farvardin of year 1 in the 33-year arithmetic. */
    private static final long PERSIAN_EPOCH = 1948319;
    /** JDN of the day before 1 Muharram of year 1 (civil epoch). */
    private static final long ISLAMIC_EPOCH = 1948439;

    private DateConverter() {
    }

    // ---- civil (Gregorian) ----

    static long civilToJdn(CivilDate date) {
        return civilToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth());
    }

    private static long civilToJdn(int year, int month, int day) {
        // Counts from a March-based year 4800 years back, so February ends each counted year.
        long a = (14 - month) / 12;
        long y = year + 4800 - a;
        long m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public static CivilDate jdnToCivil(long jdn) {
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        int day = (int) (e - (153 * m + 2) / 5 + 1);
        int month = (int) (m + 3 - 12 * (m / 10));
        int year = (int) (100 * b + d - 4800 + m / 10);
        return new CivilDate(year, month, day);
    }

    static int civilMonthLength(int year, int month) {
        if (month == 2) {
            boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
            return leap ? 29 : 28;
        }
        return (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
    }

    // ---- solar hijri ----

    static boolean isPersianLeapYear(int year) {
        return mod(25L * year + 11, 33) < 8;
    }

    public static long persianToJdn(PersianDate date) {
        return persianToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth());
    }

    public static long persianToJdn(int year, int month, int day) {
        // floor((8y + 21) / 33) is the number of leap years before year y.
        long daysBeforeMonth = month <= 7 ? 31L * (month - 1) : 30L * (month - 1) + 6;
        return PERSIAN_EPOCH + 365L * (year - 1) + floorDiv(8L * year + 21, 33) + daysBeforeMonth + day;
    }

    public static PersianDate jdnToPersian(long jdn) {
        // A year averages 12053/33 days; the estimate is then corrected by at most a year.
        int year = (int) floorDiv(33 * (jdn - PERSIAN_EPOCH - 1), 12053) + 1;
        while (persianToJdn(year + 1, 1, 1) <= jdn) {
            year++;
        }
        while (persianToJdn(year, 1, 1) > jdn) {
            year--;
        }
        int dayOfYear = (int) (jdn - persianToJdn(year, 1, 1));
        if (dayOfYear < 186) {
            return new PersianDate(year, dayOfYear / 31 + 1, dayOfYear % 31 + 1);
        }
        dayOfYear -= 186;
        return new PersianDate(year, dayOfYear / 30 + 7, dayOfYear % 30 + 1);
    }

    // ---- lunar hijri ----

    static long islamicToJdn(int year, int month, int day) {
        // (59(m-1)+1)/2 is ceil(29.5(m-1)), the days of the months before; floor((3 + 11y) / 30)
        // counts the leap years before year y.
        return ISLAMIC_EPOCH + 354L * (year - 1) + floorDiv(3 + 11L * year, 30) + (59L * (month - 1) + 1) / 2 + day;
    }

    public static IslamicDate jdnToIslamic(long jdn) {
        // A 30-year cycle has 10631 days.
        int year = (int) floorDiv(30 * (jdn - ISLAMIC_EPOCH - 1), 10631) + 1;
        while (islamicToJdn(year + 1, 1, 1) <= jdn) {
            year++;
        }
        while (islamicToJdn(year, 1, 1) > jdn) {
            year--;
        }
        int month = 12;
        while (islamicToJdn(year, month, 1) > jdn) {
            month--;
        }
        return new IslamicDate(year, month, (int) (jdn - islamicToJdn(year, month, 1)) + 1);
    }

    // ---- between calendars ----

    public static PersianDate civilToPersian(CivilDate date) {
        return jdnToPersian(civilToJdn(date));
    }

    public static CivilDate persianToCivil(PersianDate date) {
        return jdnToCivil(persianToJdn(date));
    }

    public static IslamicDate persianToIslamic(PersianDate date) {
        return jdnToIslamic(persianToJdn(date));
    }

    public static CivilDate islamicToCivil(IslamicDate date) {
        return jdnToCivil(islamicToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    }

    private static long floorDiv(long a, long b) {
        long q = a / b;
        return (a % b != 0 && (a < 0) != (b < 0)) ? q - 1 : q;
    }

    private static long mod(long a, long b) {
        return a - floorDiv(a, b) * b;
    }
}
