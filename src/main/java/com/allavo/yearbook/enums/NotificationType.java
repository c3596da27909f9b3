/*
 * Integer notification codes; they start at 1, unlike NoteType's codes.
 */
package com.allavo.yearbook.enums;

public class NotificationType {
    public static final int NOTE = 1;
    public static final int MESSAGE = 2;
}
