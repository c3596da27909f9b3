/*
 * Sugar ORM record for a notification with a message, a date-time string, seen and link flags, a
 * link and its text, message and link colors, and a GUID. Type, Action, AppId and IsDate are
 * marked @Ignore, so they are never stored and go back to their defaults when a record is loaded.
 * The full constructor sets everything except Action and AppId, and the empty constructor is the
 * one the ORM uses to build loaded rows.
 */
package com.allavo.yearbook.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class NotificationModel extends SugarRecord {

    public NotificationModel() {
    }

    public NotificationModel(int type, String message, String dateTime, boolean isSee, boolean isLink, String link, String linkText, String messageColor, String linkColor, String GUID, boolean isDate) {
        Type = type;
        Message = message;
        DateTime = dateTime;
        IsSee = isSee;
        IsLink = isLink;
        Link = link;
        LinkText = linkText;
        MessageColor = messageColor;
        LinkColor = linkColor;
        IsDate = isDate;
        this.GUID = GUID;
    }

    /**
     * Not persisted, so a loaded notification always has Type 0 even if it was created with
     * another value.
     */
    @Ignore
    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    private boolean IsSee;

    @Ignore
    private String Action;

    @Ignore
    private String AppId;

    /**
     * setSee, setLink(boolean) and setDate do the same work as setIsSee, setIsLink and setIsDate,
     * and each pair writes the same field.
     */
    public void setSee(boolean see) {
        IsSee = see;
    }

    public void setLink(boolean link) {
        IsLink = link;
    }

    public void setDate(boolean date) {
        IsDate = date;
    }

    private boolean IsLink;
    private String Link;
    private String LinkText;
    private String MessageColor;
    private String LinkColor;
    @Ignore
    private boolean IsDate;


    public String getMessageColor() {
        return MessageColor;
    }

    public void setMessageColor(String messageColor) {
        MessageColor = messageColor;
    }

    public String getLinkColor() {
        return LinkColor;
    }

    public void setLinkColor(String linkColor) {
        LinkColor = linkColor;
    }

    public boolean isLink() {
        return IsLink;
    }

    public void setIsLink(boolean isLink) {
        IsLink = isLink;
    }

    public String getLink() {
        return Link;
    }

    /**
     * This overload takes the link string. The boolean overload sets IsLink instead, so the
     * argument type decides which field changes.
     */
    public void setLink(String link) {
        Link = link;
    }

    public String getLinkText() {
        return LinkText;
    }

    public void setLinkText(String linkText) {
        LinkText = linkText;
    }

    public boolean isDate() {
        return IsDate;
    }

    public void setIsDate(boolean isDate) {
        IsDate = isDate;
    }


    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Has no getter or setter, so only the full constructor assigns it.
     */
    private String GUID;

    private String DateTime;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public boolean isSee() {
        return IsSee;
    }

    public void setIsSee(boolean isSee) {
        IsSee = isSee;
    }
}
