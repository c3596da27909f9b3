/*
 * Wraps a note JSON string for Gson, which writes it under the serialized name set on the field
 * instead of NoteJson. The constructor and the setter both replace that string.
 */
package com.allavo.yearbook.Models;

import com.google.gson.annotations.SerializedName;

public class NoteBackupEncrypt {

    public NoteBackupEncrypt(String noteJson) {
        NoteJson = noteJson;
    }

    @SerializedName("zxcdsaqwe")
    public String NoteJson;

    public String getNoteJson() {
        return NoteJson;
    }

    public void setNoteJson(String noteJson) {
        NoteJson = noteJson;
    }
}
