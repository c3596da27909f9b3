/*
 * Callback with no arguments, invoked through OnDelete after a reminder is deleted.
 */
package com.allavo.yearbook.interfaces;

public interface OnDeleteReminder {
    void OnDelete();
}
