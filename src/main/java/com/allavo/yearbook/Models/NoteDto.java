/*
 * Note row stored by Sugar ORM through SugarRecord. It holds a description, user and note types,
 * attachments and reminder stored as JSON strings, a location, a color, an int Checked value, a
 * GUID, and time, date and message strings. The @Ignore fields, Action and isEmpty, are kept out
 * of the table and exist only in memory.
 */
package com.allavo.yearbook.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class NoteDto extends SugarRecord {

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String Description;

    public int NoteTypeUser;

    public int getNoteTypeUser() {
        return NoteTypeUser;
    }

    public void setNoteTypeUser(int noteTypeUser) {
        NoteTypeUser = noteTypeUser;
    }

    public String AttachmentsJson;

    public String getAttachmentsJson() {
        return AttachmentsJson;
    }

    public void setAttachmentsJson(String attachmentsJson) {
        AttachmentsJson = attachmentsJson;
    }

    public String Location;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public int NoteType;
    public int getNoteType() {
        return NoteType;
    }

    public void setNoteType(int noteType) {
        NoteType = noteType;
    }

    public String Color;
    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    /**
     * Checked is an int rather than a boolean, and nothing here limits its range.
     */
    public int Checked;
    public int getChecked() {
        return Checked;
    }

    public String getReminderJson() {
        return ReminderJson;
    }

    public void setReminderJson(String reminderJson) {
        ReminderJson = reminderJson;
    }

    public String ReminderJson;
    public void setChecked(int checked) {
        Checked = checked;
    }

    /**
     * Not persisted, and it has a getter but no setter, so it can only be set by writing the field
     * directly.
     */
    @Ignore
    public String Action;

    public String getAction() {
        return Action;
    }

    /**
     * Kept apart from the id that SugarRecord manages, and nothing in this class generates or
     * checks it.
     */
    public String GUID;

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    //Note ui
    @Ignore
    public boolean isEmpty;

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String Time;
    public String Date;
    public String Message;
}
