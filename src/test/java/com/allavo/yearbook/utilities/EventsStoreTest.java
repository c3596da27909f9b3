/*
 * Fills the event store once from the shipped data and checks it only through the lookups:
 * isHoliday and getEvents by Julian day number, and getYearEvents by year. Dates are built as
 * Persian dates and turned into day numbers with DateConverter, which is what the lookups take.
 */
package com.allavo.yearbook.utilities;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 4: the shipped events and holidays, filled by EventsUtilities.init, under the keys the lookups read. */
@RunWith(RobolectricTestRunner.class)
public class EventsStoreTest {

    @Test
    public void shippedDataIsFoundByTheHolidayAndEventLookups() throws Exception {
        new EventsUtilities().init(RuntimeEnvironment.getApplication());
        long nowruz = DateConverter.persianToJdn(new PersianDate(1403, 1, 1));
        PersianDate tuesday = new PersianDate(1403, 2, 18);
        // 18 Ordibehesht 1403 is column 4, a Tuesday when columns count from Saturday, and serves
        // as an ordinary working day.
        assertEquals(4, AndroidUtilities.getDayOfWeek(tuesday));
        assertTrue(AndroidUtilities.isHoliday(nowruz));
        assertFalse(AndroidUtilities.isHoliday(DateConverter.persianToJdn(tuesday)));
        long tasua = DateConverter.persianToJdn(new PersianDate(1403, 4, 26));
        assertTrue(AndroidUtilities.isHoliday(tasua));   // a lunar holiday
        assertTrue(AndroidUtilities.getEvents(nowruz).contains("نوروز"));
        assertTrue(AndroidUtilities.getEvents(nowruz + 1).contains("عید نوروز"));   // holidays are listed as events too
        assertTrue(AndroidUtilities.getEvents(tasua).contains("تاسوعای حسینی"));
        // The year's list opens with the Farvardin header (Type 2, Month 1), followed by its first
        // event, which mentions Nowruz.
        List<EventModel> year = AndroidUtilities.getYearEvents(1403);
        assertEquals(2, year.get(0).Type);
        assertEquals(1, year.get(0).Month);
        assertTrue(year.get(1).EventText.contains("نوروز"));
    }
}
