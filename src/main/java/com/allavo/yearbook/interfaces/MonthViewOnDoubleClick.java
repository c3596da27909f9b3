/*
 * Callback with one method that receives a PersianDate for a double tap.
 */
package com.allavo.yearbook.interfaces;

import com.allavo.yearbook.calendar.PersianDate;

public interface MonthViewOnDoubleClick {
    void onDoubleClick(PersianDate persianDate);
}
