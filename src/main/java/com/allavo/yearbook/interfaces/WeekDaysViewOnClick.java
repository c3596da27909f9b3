/*
 * WeekDays calls this with the tapped day's PersianDate after each accepted tap.
 */
package com.allavo.yearbook.interfaces;

import com.allavo.yearbook.calendar.PersianDate;

public interface WeekDaysViewOnClick {
    void onClickWeekDays(PersianDate persianDate);
}
