/*
 * Pair of long counters for done and not-done notes, both zero until set.
 */
package com.allavo.yearbook.Models;

public class NotesNumber {
    public long unDone;
    public long done;
}
