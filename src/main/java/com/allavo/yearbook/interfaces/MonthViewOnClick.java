/*
 * Callback with one method that receives a PersianDate from a month view.
 */
package com.allavo.yearbook.interfaces;

import com.allavo.yearbook.calendar.PersianDate;

public interface MonthViewOnClick {
    void onClick(PersianDate persianDate);
}
