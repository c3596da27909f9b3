/*
 * Parcelable day cell for a week view: day, month and year, day of week, counts of done, not-done
 * and total notes, shamsi, ghamari and miladi title strings, and byte flags for today and holiday.
 * Android rebuilds it through CREATOR, and the Parcel constructor must read all twelve fields in
 * the same order and with the same types that writeToParcel writes them.
 */
package com.allavo.yearbook.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class WeekDayModel implements Parcelable {
    public int day;
    public int month;
    public int year;
    public int dayOfWeek;
    public long numDoneNote;
    public long numUnDoneNote;
    public String shamsiTitle;
    public String ghamariTitle;
    public String miladiTitle;
    public byte isToday;
    public byte isHoliday;
    /**
     * numNote is a separate count, and nothing here checks it against numDoneNote plus
     * numUnDoneNote.
     */
    public long numNote;


    public WeekDayModel(int day, int month, int year, int dayOfWeek,long numDoneNote,long numUnDoneNote, String shamsiTitle, String ghamariTitle, String miladiTitle, byte isToday,byte isHoliday,long numNote) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.dayOfWeek = dayOfWeek;
        this.numDoneNote = numDoneNote;
        this.numUnDoneNote = numUnDoneNote;
        this.shamsiTitle = shamsiTitle;
        this.ghamariTitle = ghamariTitle;
        this.miladiTitle = miladiTitle;
        this.isToday = isToday;
        this.isHoliday = isHoliday;
        this.numNote = numNote;
    }

    /**
     * Read order is four ints, two longs, three strings, two bytes and then one long. If this
     * drifts from writeToParcel, the later fields get wrong values instead of raising a clear
     * error.
     */
    protected WeekDayModel(Parcel in) {
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
        dayOfWeek = in.readInt();
        numDoneNote = in.readLong();
        numUnDoneNote = in.readLong();
        shamsiTitle = in.readString();
        ghamariTitle = in.readString();
        miladiTitle = in.readString();
        isToday = in.readByte();
        isHoliday = in.readByte();
        numNote = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<WeekDayModel> CREATOR = new Creator<WeekDayModel>() {
        @Override
        public WeekDayModel createFromParcel(Parcel in) {
            return new WeekDayModel(in);
        }

        @Override
        public WeekDayModel[] newArray(int size) {
            return new WeekDayModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeInt(month);
        dest.writeInt(year);
        dest.writeInt(dayOfWeek);
        dest.writeLong(numDoneNote);
        dest.writeLong(numUnDoneNote);
        // Parcel.writeString accepts null and readString gives null back, so an unset title
        // survives the round trip as null.
        dest.writeString(shamsiTitle);
        dest.writeString(ghamariTitle);
        dest.writeString(miladiTitle);
        dest.writeByte(isToday);
        dest.writeByte(isHoliday);
        // numNote goes last, after the two flag bytes, and the Parcel constructor reads it in that
        // same position.
        dest.writeLong(numNote);
    }
}
