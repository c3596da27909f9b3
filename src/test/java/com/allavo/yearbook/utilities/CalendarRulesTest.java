/*
 * Checks the month grid, week strip and year event list that AndroidUtilities builds, after
 * fillHolidays fills the holiday store before each test. Each assert packs its expected values
 * into one string, so a failure shows them all at once. Columns run from 1 for Saturday to 7 for
 * Friday, and Fridays count as holidays.
 */
package com.allavo.yearbook.utilities;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Grid places, today and holiday marks, Esfand's length and the year's month headers. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    @Before
    public void fillHolidays() throws Exception {
        new EventsUtilities().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void monthGridPlacesTheFirstInItsWeekdayColumnAndMarksHolidaysAndToday() {
        // 1 Aban 1404 was a Thursday (column 6); Aban 1404 has no holiday but its Fridays.
        List<MonthDayModel> aban = AndroidUtilities.getMonthDays(new PersianDate(1404, 8, 1));
        // Thursday puts the 1st in column 6 of week 1, and Saturday the 3rd opens week 2, so the
        // 30th, 27 days later, is column 7 of week 5.
        assertEquals("30 1:6/1 2:7/1 3:1/2 30:7/5", aban.size() + cells(aban, 1, 2, 3, 30));
        for (MonthDayModel d : aban)
            assertEquals(d.day + "", d.dayOfWeek == 7 ? 1 : 0, d.isHoliday);
        List<MonthDayModel> farvardin = AndroidUtilities.getMonthDays(new PersianDate(1405, 1, 1));
        // Farvardin 1405 opens on a Saturday, so the 12th, 11 days later, is column 5 of week 2;
        // it is a holiday while the 11th is not, hence 10.
        assertEquals(" 1:1/1 12:5/2 10", cells(farvardin, 1, 12) + " " + farvardin.get(11).isHoliday + farvardin.get(10).isHoliday);
        // Esfand 1403 has 30 days, Esfand 1404 has 29.
        assertEquals("30 29", AndroidUtilities.getMonthDays(new PersianDate(1403, 12, 1)).size() + " "
                + AndroidUtilities.getMonthDays(new PersianDate(1404, 12, 1)).size());

        PersianDate today = DateConverter.civilToPersian(new CivilDate());
        // Today must be marked once in its month grid and once in its week.
        String marked = "";
        for (MonthDayModel d : AndroidUtilities.getMonthDays(new PersianDate(today.getYear(), today.getMonth(), 1)))
            marked += d.isToday == 1 ? d.day + " " : "";
        for (WeekDayModel d : AndroidUtilities.getWeekDays(AndroidUtilities.getCustomStartday(today)))
            marked += d.isToday == 1 ? d.day + " " : "";
        assertEquals(today.getDayOfMonth() + " " + today.getDayOfMonth() + " ", marked);
    }

    @Test
    public void weekRunsSaturdayToFridayAcrossAMonthsFirst() {
        // The strip starts on Saturday 29 Azar; each entry appends the holiday flag to its column,
        // so only Friday 5 Dey reads 71.
        List<WeekDayModel> week = AndroidUtilities.getWeekDays(AndroidUtilities.getCustomStartday(new PersianDate(1404, 10, 1)));
        String days = "";
        for (WeekDayModel d : week)
            days += d.month + "/" + d.day + ":" + d.dayOfWeek + d.isHoliday + " ";
        assertEquals("9/29:10 9/30:20 10/1:30 10/2:40 10/3:50 10/4:60 10/5:71 ", days);
        assertEquals("دوشنبه ۱ دی ۱۴۰۴|22 December 2025", week.get(2).shamsiTitle + "|" + week.get(2).miladiTitle);
    }

    @Test
    public void yearEventsHeadOnlyTheMonthsThatHaveAHoliday() {
        // 1405: Ordibehesht, Mehr and Azar (2, 7, 9) have no holiday.
        String headers = "";
        int month = 0;
        // month holds the last header's month; an event before any header would be compared with
        // 0.
        for (EventModel e : AndroidUtilities.getYearEvents(1405)) {
            if (e.Type == 2) headers += (month = e.Month) + " ";
            else assertEquals(e.EventText, month, e.Month);
        }
        assertEquals("1 3 4 5 6 8 10 11 12 ", headers);
    }

    /**
     * Reads index day - 1, so the list must hold the month's days in order from the 1st.
     */
    private static String cells(List<MonthDayModel> days, int... wanted) {
        String out = "";
        for (int day : wanted)
            out += " " + days.get(day - 1).day + ":" + days.get(day - 1).dayOfWeek + "/" + days.get(day - 1).weekNumber;
        return out;
    }
}
