/*
 * Parcelable day cell for a month grid: day, month and year, day of week, week number, and byte
 * flags for today and holiday. Android rebuilds it through CREATOR, and the Parcel constructor has
 * to read the fields in the same order and with the same types that writeToParcel writes them.
 */
package com.allavo.yearbook.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthDayModel implements Parcelable {
    public int day;
    public int month;
    public int year;
    public int dayOfWeek;
    public int weekNumber;
    /**
     * Both flags are bytes, so they pass straight through Parcel.writeByte and readByte without
     * any conversion.
     */
    public byte isToday;
    public byte isHoliday;

    public MonthDayModel(int day, int month, int year, int dayOfWeek, int weekNumber, byte isToday, byte isHoliday) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.dayOfWeek = dayOfWeek;
        this.weekNumber = weekNumber;
        this.isToday = isToday;
        this.isHoliday = isHoliday;
    }

    /**
     * Reads five ints and then two bytes. Any field added to the class must go in the same
     * position here and in writeToParcel, or every later read picks up the wrong value.
     */
    protected MonthDayModel(Parcel in) {
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
        dayOfWeek = in.readInt();
        weekNumber = in.readInt();
        isToday = in.readByte();
        isHoliday = in.readByte();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<MonthDayModel> CREATOR = new Creator<MonthDayModel>() {
        @Override
        public MonthDayModel createFromParcel(Parcel in) {
            return new MonthDayModel(in);
        }

        @Override
        public MonthDayModel[] newArray(int size) {
            return new MonthDayModel[size];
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
        dest.writeInt(weekNumber);
        dest.writeByte(isToday);
        dest.writeByte(isHoliday);
    }
}
