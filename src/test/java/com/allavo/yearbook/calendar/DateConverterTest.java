/*
 * Checks DateConverter's conversions between Persian, civil and Islamic dates and Julian day
 * numbers against known dates, over a long round trip, and at leap-year month ends. It also checks
 * CivilDate's weekday numbering and today's date against java.util.Calendar. ymd writes dates
 * without zero padding, so the expected strings are unpadded too.
 */
package com.allavo.yearbook.calendar;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateConverterTest {

    private static String ymd(AbstractDate d) {
        return d.getYear() + "/" + d.getMonth() + "/" + d.getDayOfMonth();
    }

    private static String nextDay(int year, int month, int day) {
        // Steps one day by adding 1 to the day number, so month and year rollovers come from the
        // converter itself.
        return ymd(DateConverter.jdnToPersian(DateConverter.persianToJdn(year, month, day) + 1));
    }

    @Test
    public void convertsKnownDatesBothWays() {
        // Nowruz 1403 fell on 20 March 2024.
        assertEquals("1403/1/1", ymd(DateConverter.civilToPersian(new CivilDate(2024, 3, 20))));
        assertEquals("2024/3/20", ymd(DateConverter.persianToCivil(new PersianDate(1403, 1, 1))));
        // Ashura (10 Muharram 1445) was Friday 6 Mordad 1402, 28 July 2023, in Iran and by the tables.
        IslamicDate ashura = DateConverter.persianToIslamic(new PersianDate(1402, 5, 6));
        assertEquals("1445/1/10", ymd(ashura));
        assertEquals("2023/7/28", ymd(DateConverter.islamicToCivil(ashura)));
        // The day-number route to the Islamic date must agree with the PersianDate route.
        assertEquals("1445/1/10", ymd(DateConverter.jdnToIslamic(DateConverter.persianToJdn(1402, 5, 6))));

        long start = DateConverter.persianToJdn(1399, 1, 1);
        // 3 × 366 = 1098 days from 1 Farvardin 1399. Since 1399 has 366 days and 1400 and 1401
        // have 365 each, the loop runs two days into 1402.
        for (long jdn = start; jdn < start + 3 * 366; jdn++) {
            assertEquals(jdn, DateConverter.persianToJdn(DateConverter.jdnToPersian(jdn)));
            // Both routes to the civil date, direct and through the Persian date, must give the
            // same result.
            assertEquals(ymd(DateConverter.jdnToCivil(jdn)),
                    ymd(DateConverter.persianToCivil(DateConverter.jdnToPersian(jdn))));
        }
    }

    @Test
    public void leapYearsAndMonthLengths() {
        assertTrue(new PersianDate(1403, 1, 1).isLeapYear());
        assertTrue(new PersianDate(1399, 1, 1).isLeapYear());
        assertFalse(new PersianDate(1402, 1, 1).isLeapYear());
        // Esfand has a 30th day only in a leap year: 1403 reaches it, while 1402 goes from Esfand
        // 29 straight to 1 Farvardin.
        assertEquals("1403/12/30", nextDay(1403, 12, 29));
        assertEquals("1404/1/1", nextDay(1403, 12, 30));
        assertEquals("1403/1/1", nextDay(1402, 12, 29));
        // The first six months have 31 days, and Mehr onward has 30.
        assertEquals("1403/6/31", nextDay(1403, 6, 30));
        assertEquals("1403/7/1", nextDay(1403, 6, 31));
        assertEquals("1403/8/1", nextDay(1403, 7, 30));
        assertEquals("2024/2/29", ymd(DateConverter.jdnToCivil(DateConverter.persianToJdn(1402, 12, 10))));
    }

    @Test
    public void weekdayCountsFromSundayAndTodayIsToday() {
        // 24 March 2024 was a Sunday and gives 1, Wednesday the 20th gives 4 and Saturday the 23rd
        // gives 7, the same numbering as Calendar.DAY_OF_WEEK.
        assertEquals(1, new CivilDate(2024, 3, 24).getDayOfWeek());
        assertEquals(4, new CivilDate(2024, 3, 20).getDayOfWeek());
        assertEquals(7, new CivilDate(2024, 3, 23).getDayOfWeek());

        Calendar now = Calendar.getInstance();
        CivilDate today = new CivilDate();
        // Calendar.MONTH counts from 0, hence the +1.
        assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH),
                ymd(today));
        assertEquals(now.get(Calendar.DAY_OF_WEEK), today.getDayOfWeek());
    }
}
