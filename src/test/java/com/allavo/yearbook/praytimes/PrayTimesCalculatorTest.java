/*
 * Runs PrayTimesCalculator with the Tehran method at Tehran's coordinates on two dates and
 * compares each time with the expected local clock time, allowing two minutes either way.
 * savedZone is taken when the test instance is built, before the test changes the default zone,
 * and restoreZone puts it back afterwards.
 */
package com.allavo.yearbook.praytimes;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PrayTimesCalculatorTest {

    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private static void assertNear(String expected, Clock actual) {
        String[] hm = expected.split(":");
        int diff = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) - actual.getHour() * 60 - actual.getMinute();
        // Folds the minute difference into -720..719 so that times on either side of midnight
        // compare the short way. Expected 00:21 against 23:59 gives 21 - 1439 = -1418, then (-1418
        // + 2160) % 1440 - 720 = 22.
        diff = ((diff % 1440) + 2160) % 1440 - 720;
        assertTrue(expected + " vs " + actual.getHour() + ":" + actual.getMinute(), Math.abs(diff) <= 2);
    }

    private static Map<PrayTime, Clock> tehran(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0. The time of day is left at the current time; only the date
        // is set.
        c.set(year, month - 1, day);
        return new PrayTimesCalculator(CalculationMethod.Tehran).calculate(c.getTime(), new Coordinate(35.6892, 51.3890));
    }

    @Test
    public void tehranMatchesPublishedTables() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        // 31 Khordad 1403 (20 June 2024), University of Tehran method, Tehran.
        Map<PrayTime, Clock> t = tehran(2024, 6, 20);
        // Expects one entry for each PrayTime value.
        assertEquals(PrayTime.values().length, t.size());
        assertNear("03:02", t.get(PrayTime.FAJR));
        assertNear("04:49", t.get(PrayTime.SUNRISE));
        assertNear("12:06", t.get(PrayTime.DHUHR));
        assertNear("19:23", t.get(PrayTime.SUNSET));
        assertNear("19:45", t.get(PrayTime.MAGHRIB));
        assertNear("23:13", t.get(PrayTime.MIDNIGHT));

        // 8 Shahrivar 1401 (30 August 2022), while Iran still kept daylight saving time (UTC+4:30):
        // the zone's offset of that day applies, and midnight passes into the next day.
        t = tehran(2022, 8, 30);
        assertNear("05:07", t.get(PrayTime.FAJR));
        assertNear("13:05", t.get(PrayTime.DHUHR));
        assertNear("19:53", t.get(PrayTime.MAGHRIB));
        assertNear("00:21", t.get(PrayTime.MIDNIGHT));
    }
}
