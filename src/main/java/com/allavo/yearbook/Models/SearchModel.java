/*
 * Search result entry holding a full text, a shorter text and a date-time string in public fields
 * that also have setters and getters. Nothing here derives ShortText from FullText, so the caller
 * supplies both.
 */
package com.allavo.yearbook.Models;

public class SearchModel {
    public String FullText;
    public String ShortText;
    public String DateTime;

    public SearchModel(String fullText, String shortText, String dateTime) {
        FullText = fullText;
        ShortText = shortText;
        DateTime = dateTime;
    }

    public void setFullText(String fullText) {
        FullText = fullText;
    }

    public void setShortText(String shortText) {
        ShortText = shortText;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getFullText() {
        return FullText;
    }

    public String getShortText() {
        return ShortText;
    }

    public String getDateTime() {
        return DateTime;
    }
}
