/*
 * Copies the bundled events and holidays JSON resources into the SnappyDb key-value store, with
 * one key per type, day and month. Events are stored under "E-<type>-<day>-<month>" and holidays
 * under "H-<type>-<day>-<month>", where the type is a lowercase country code.
 */
package com.allavo.yearbook.utilities;

import android.content.Context;

import com.allavo.yearbook.Models.Event;
import com.allavo.yearbook.Models.Events;
import com.allavo.yearbook.Models.Holidays;
import com.allavo.yearbook.R;
import com.allavo.yearbook.database.SnappyDb;
import com.snappydb.SnappydbException;

import java.util.List;

public class EventsUtilities {

    Context context;

    /**
     * The context must be stored before the two loaders run, since both read raw resources through
     * it. A SnappydbException from any put stops the load, and keys already written stay in the
     * store.
     */
    public void init(Context context) throws SnappydbException {
        this.context =  context;
        initEvents();
        initHolidays();
    }

    private void initEvents() throws SnappydbException {

        List<Events> eventsList = AndroidUtilities.getJsonListObject(Events.class, R.raw.events,context);
        for (Events event:eventsList){
            // Uppercase event types map to lowercase key parts, and types other than IR, US and AR
            // are skipped. For example, a US event on day 4 of month 7 is stored as "E-us-4-7",
            // and a later entry with the same type and date overwrites it.
            switch (event.EventType){
                case "IR":
                    SnappyDb.getInstance().getDB().put("E-ir-"+event.Day+"-"+event.Month,event.Events);
                    break;
                case "US":
                    SnappyDb.getInstance().getDB().put("E-us-"+event.Day+"-"+event.Month,event.Events);
                    break;
                case "AR":
                    SnappyDb.getInstance().getDB().put("E-ar-"+event.Day+"-"+event.Month,event.Events);
                    break;
            }
        }

    }

    private void initHolidays() throws SnappydbException {

            List<Holidays> holidaysList = AndroidUtilities.getJsonListObject(Holidays.class, R.raw.holidays,context);

            for (Holidays holiday :holidaysList){
                for (Event event:holiday.Events) {
                    // Holiday types are matched in lowercase here, and only "ir" and "ar" are
                    // stored. Each inner Event gets its own key carrying its own day and month, so
                    // one holiday entry can fill several dates.
                    switch (holiday.HolidayType){
                        case "ir":
                            SnappyDb.getInstance().getDB().put("H-ir-"+event.Day+"-"+event.Month,event.Event);
                            break;
                        case "ar":
                            SnappyDb.getInstance().getDB().put("H-ar-"+event.Day+"-"+event.Month,event.Event);
                            break;
                    }
                }
        }

    }
}
