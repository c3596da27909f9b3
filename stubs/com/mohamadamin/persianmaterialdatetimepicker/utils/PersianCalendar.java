// Stand-in for PersianMaterialDateTimePicker's PersianCalendar (package
// com.mohamadamin.persianmaterialdatetimepicker.utils), which the package registry does not serve.
// Today's solar-hijri date through the app's own calendar classes; the month is 0-based, as the
// library's pickers take it.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;

public class PersianCalendar {

    private final PersianDate mToday;

    public PersianCalendar() {
        mToday = DateConverter.civilToPersian(new CivilDate());
    }

    public int getPersianYear() {
        return mToday.getYear();
    }

    public int getPersianMonth() {
        return mToday.getMonth() - 1;
    }

    public int getPersianDay() {
        return mToday.getDayOfMonth();
    }
}
