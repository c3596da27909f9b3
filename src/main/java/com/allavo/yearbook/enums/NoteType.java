/*
 * Integer codes for note kinds: 0 marks a note, 1 a message.
 */
package com.allavo.yearbook.enums;

public class NoteType {
    public static final int NOTE = 0;
    public static final int MESSAGE = 1;
}
