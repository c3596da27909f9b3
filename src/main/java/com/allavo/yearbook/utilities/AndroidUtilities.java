/*
 * Static helpers for a Persian-calendar planner. They read holiday and event text from a key-value
 * store by day-and-month keys, build the month grid and week rows the calendar screens show, and
 * count a day's notes through com.orm Select queries. They also schedule and cancel note reminders
 * with AlarmManager and handle small display, permission, camera and file tasks. Day arithmetic
 * converts a PersianDate to a civil date, shifts it with Joda-Time and converts it back, so both
 * DateConverter directions take part in each shift. Holiday and event keys hold day and month but
 * no year, and setAlarm and cancelAlarm must be given the same alarm id to act on one reminder.
 */
package com.allavo.yearbook.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.AbstractDate;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.IslamicDate;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.database.SnappyDb;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.praytimes.CalculationMethod;
import com.allavo.yearbook.praytimes.Clock;
import com.allavo.yearbook.praytimes.Coordinate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.pixplicity.easyprefs.library.Prefs;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;

public class AndroidUtilities {

    /**
     * Request code passed to requestPermissions by verifyStoragePermissions; the activity's
     * permission-result callback gets it back, which tells this request apart from others.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 21 ;
    /**
     * Request code for the camera intent started by chooseImageFromCamera; onActivityResult
     * receives it together with the capture result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 63;
    /**
     * Both storage permissions are requested together, in this order, whenever either one is
     * missing.
     */
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reads a raw JSON resource whose top level is an array and turns each element into a tClass,
     * in array order. An empty array gives an empty list. On an encoding or I/O error the error is
     * printed, and the elements already read are still returned.
     */
    public static <T> List<T> getJsonListObject(Class<T> tClass, int id, Context context){
        List<T> items = new ArrayList<T>();
        InputStream is = null;
        try {
            Gson gson = new GsonBuilder().create();
            is = context.getResources().openRawResource(id);
            // The Gson JsonReader lets the loop pull one element at a time from the stream instead
            // of building the whole array in memory first.
            JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            reader.beginArray();
            while (reader.hasNext()) {
                // fromJson with a reader consumes exactly one value and leaves the reader at the
                // next element, which is what lets hasNext drive the loop.
                T item = gson.fromJson(reader, tClass);
                items.add(item);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The resource stream under the reader is closed whether the read ended or failed.
            try { if (is != null) is.close(); } catch (IOException e) { e.printStackTrace(); }
        }

        return items;
    }

    /**
     * The pref setLocation picks the source. 0, which is also the value when nothing is stored,
     * gives a fixed built-in coordinate with a third argument of 0. Any other value uses lat and
     * lng, stored as floats and widened to double here; if those were never saved they read as 0.
     */
    public static Coordinate getCoordinate(){
        if(Prefs.getInt("setLocation",0)==0){
            return new Coordinate(35.68,51.42,0);
        }else if (Prefs.getInt("setLocation",0)!=0){
            double lat=Prefs.getFloat("lat",0);
            double lng=Prefs.getFloat("lng",0);
            return new Coordinate(lat,lng);
        }else{
            return null;
        }

    }
    public static boolean isPackageExisted(String targetPackage, Context context){
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        // Walks the whole installed-application list and compares each package name exactly, so
        // the cost grows with the number of installed apps.
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }
    public static CalculationMethod getCalculationMethod(){

        // The stored name must equal a CalculationMethod constant exactly, because valueOf throws
        // IllegalArgumentException for any other string. When nothing is stored, "Tehran" is used.
        return CalculationMethod.valueOf(Prefs.getString("oghatType","Tehran"));
    }

    /**
     * Pads the minutes to two digits but not the hour, then swaps the digits into the target
     * script: hour 9 and minute 5 give "9:05" before conversion.
     */
    public static String clockToString(int hour, int minute, char[] langDigits) {
        String str = String.format(Locale.ENGLISH, "%d:%02d", hour, minute);
        return formatNumber(str, langDigits);
    }

    /**
     * In 12-hour mode, hours 12 to 23 lose 12 and take the marker chosen in the first branch,
     * while hours 0 to 11 keep their value and take the other marker. For example, 15:07 becomes
     * "3:07", a space, then the marker. In 24-hour mode sAm stays null, but it is never appended.
     */
    public static String getPersianFormattedClock(Clock pt, char[] langDigits,boolean is24Hour) {
        String sAm = null;
        int hour =pt.getHour();

        if (!is24Hour) {
           if(hour >=12){
               sAm = "ب.ظ";
               hour =hour -12;
           }else{
               sAm = "ق.ظ";
           }
        }
        String clockStr = clockToString(hour, pt.getMinute(), langDigits);
        return is24Hour ? clockStr : clockStr + " " + sAm;
    }


    /**
     * monthNumber is a Persian month number 1..12 in the given year. Each day with a holiday key
     * adds one line "- weekday date event", in day order, and a day whose Persian and Islamic
     * dates both have keys adds two lines.
     */
    public static  String getSeasonEvents(int monthNumber,int year) {

        String events = "";

        int days = 0;

        // Months 1 to 6 count 31 days and 7 to 11 count 30. Any other value takes the last branch,
        // whose length comes from the leap check on month 12.
        if (monthNumber == 1 || monthNumber == 2 || monthNumber == 3 ||
                monthNumber == 4 || monthNumber == 5 || monthNumber == 6) {
            days = 31;
        } else if (monthNumber == 7 || monthNumber == 8 || monthNumber == 9 ||
                monthNumber == 10 || monthNumber == 11 ) {
            days = 30;
        } else{
            // Esfand has a 30th day in a leap year.
            days = new PersianDate(year, 12, 1).isLeapYear() ? 30 : 29;
        }



        for(int i=0;i<days;i++){
            // Each Persian day is also converted to its Islamic date, because lunar holidays are
            // stored under Islamic day and month, and these move against the Persian calendar from
            // year to year.
            PersianDate pd=new PersianDate(year, monthNumber, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                // The Persian key is day then month, so the 5th of month 1 checks "H-ir-5-1"; the
                // year plays no part in the lookup.
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events+=" - "+   AndroidUtilities.getDayName( AndroidUtilities.getDayOfWeek(pd)) +
                            " "+ AndroidUtilities.dateToString(pd, Consts.PERSIAN_DIGITS)+ " "+event+"\n";

                            }
                // The Islamic key comes from the converted date, but the weekday and date printed
                // are still the Persian ones, so both kinds of holiday read the same in the text.
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {

                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events += " - " + AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(pd)) +
                            " " + AndroidUtilities.dateToString(pd, Consts.PERSIAN_DIGITS) + " " + event + "\n";
                }
            } catch (SnappydbException e) {
                // A store failure on one day is printed, and the loop goes on with the next day,
                // so that day's lines are left out of the text.
                e.printStackTrace();
            }
        }

        return events;
    }

    /**
     * Builds the year's holiday list month by month. Before a month's first holiday it inserts one
     * header row, whose month field is that month and whose last argument is 2. Holiday rows carry
     * the display text, the Persian month, day and year, and a last argument of 1. A month with no
     * holidays adds nothing, not even a header, and a year with none returns an empty list.
     */
    public static List<EventModel>  getYearEvents(int year){
        List<EventModel> events=new ArrayList<>();

        // Records whether the current month's header is already in the list; it is reset before
        // each month's loop, so each month gets at most one header.
        boolean headerAdded = false;


        // The first six months are walked for 31 days, months 7 to 11 for 30, and month 12 for 29
        // or 30 depending on the leap check.
        for(int i=0;i<31;i++){
            PersianDate pd=new PersianDate(year, 1, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                // The Persian-keyed holiday is checked before the Islamic one, so on a day that
                // has both, the Persian row comes first and two rows share that date.
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        // Header row for month 1. Its text fields are empty and its day and year
                        // are 1, so only its month and its last argument of 2 set it apart from
                        // holiday rows.
                        events.add(new EventModel("","",1,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                // The header check repeats here, so a month whose first holiday is a lunar one
                // still gets its header ahead of it.
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",1,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    // The row stores pd's Persian month, day and year even though the key matched
                    // the Islamic date, so each row is placed by its Persian date whatever its
                    // source.
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                // A store error on one day is printed and only skips that day; the month's loop
                // continues.
                e.printStackTrace();
            }
        }


        // Reset so that month 2 gets its own header before its first holiday.
        headerAdded = false;


        for(int i=0;i<31;i++){
            PersianDate pd=new PersianDate(year, 2, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        // Month 2 header; the same shape as month 1's, with only the month field
                        // changed.
                        events.add(new EventModel("","",2,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",2,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }


        // Reset before month 3.
        headerAdded = false;


        for(int i=0;i<31;i++){
            PersianDate pd=new PersianDate(year, 3, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",3,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",3,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }



        // Reset before month 4.
        headerAdded = false;


        for(int i=0;i<31;i++){
            PersianDate pd=new PersianDate(year, 4, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",4,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",4,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }



        // Reset before month 5.
        headerAdded = false;


        for(int i=0;i<31;i++){
            PersianDate pd=new PersianDate(year, 5, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",5,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",5,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Reset before month 6, the last of the 31-day months.
        headerAdded = false;

        for(int i=0;i<31;i++){
            PersianDate pd=new PersianDate(year, 6, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",6,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",6,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Reset before month 7.
        headerAdded = false;



        // Months 7 to 11 have 30 days, so the loops from here on count to 30.
        for(int i=0;i<30;i++){
            PersianDate pd=new PersianDate(year, 7, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",7,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",7,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Reset before month 8.
        headerAdded = false;

        for(int i=0;i<30;i++){
            PersianDate pd=new PersianDate(year, 8, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",8,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",8,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Reset before month 9.
        headerAdded = false;



        for(int i=0;i<30;i++){
            PersianDate pd=new PersianDate(year, 9, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",9,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",9,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Reset before month 10.
        headerAdded = false;



        for(int i=0;i<30;i++){
            PersianDate pd=new PersianDate(year, 10, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",10,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",10,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Reset before month 11.
        headerAdded = false;


        for(int i=0;i<30;i++){
            PersianDate pd=new PersianDate(year, 11, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",11,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",11,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }



        // Reset before month 12, whose length is worked out rather than fixed.
        headerAdded = false;


        // Esfand has a 30th day in a leap year.
        int esfandDays = new PersianDate(year, 12, 1).isLeapYear() ? 30 : 29;
        // The bound comes from the leap check, so day 30 of month 12 is visited only in a leap
        // year.
        for(int i=0;i<esfandDays;i++){
            PersianDate pd=new PersianDate(year, 12, i+1);
            IslamicDate id=DateConverter.persianToIslamic(pd);
            try {
                if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                    if(!headerAdded){
                        events.add(new EventModel("","",12,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));

                }
                if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())) {
                    if(!headerAdded){
                        events.add(new EventModel("","",12,1,1, 2));
                        headerAdded = true;
                    }
                    String event = SnappyDb.getInstance().getDB().get("H-ar-" + id.getDayOfMonth() + "-" + id.getMonth());
                    events.add(new EventModel(event,
                            getDayName( getDayOfWeek(pd)) + " "+ dateToString(pd, Consts.PERSIAN_DIGITS),
                            pd.getMonth(),pd.getDayOfMonth(),pd.getYear(), 1));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Rows are in month order and, within a month, in day order, with the header first and
        // Persian rows before Islamic ones on a shared day.
        return events;
    }

    /**
     * Collects a day's event text from three sources in a fixed order: the Persian, then the
     * civil, then the Islamic date, each keyed as prefix-day-month. A stored value holds several
     * events separated by "@", and each event becomes a line starting "- ". Lines are joined by
     * newlines, with none after the last, so "A@B" alone gives "- A\n- B". With no keys the result
     * is empty, and a store error returns whatever was collected before it.
     */
    public static String getEvents(long jdn) {
        String events = "";

        PersianDate pd = DateConverter.jdnToPersian(jdn);
        CivilDate cd = DateConverter.jdnToCivil(jdn);
        IslamicDate id = DateConverter.jdnToIslamic(jdn);

        try {

            if(SnappyDb.getInstance().getDB().exists("E-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
               String result = SnappyDb.getInstance().getDB().get("E-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth());
               // String.split drops trailing empty pieces, so a value ending in "@" adds no empty
               // last line; an empty stored value still yields one "- " line.
               String[] split = result.split("@");

                for(int i=0;i<split.length;i++){
                    if( i==(split.length -1)){
                        events+= "- "+ split[i];
                    }
                    else{
                        events += "- "+ split[i]+ "\n";
                    }
                }

            }
            if(SnappyDb.getInstance().getDB().exists("E-us-"+cd.getDayOfMonth()+"-"+cd.getMonth())){
                String result = SnappyDb.getInstance().getDB().get("E-us-"+cd.getDayOfMonth()+"-"+cd.getMonth());

                String[] split = result.split("@");

                // A separator goes before this source only when an earlier source added text, so
                // the result never starts with a newline.
                events += (events.length() > 0 ? "\n" : "");

                for(int i=0;i<split.length;i++){
                    if( i==(split.length -1)){
                        events+= "- "+ split[i];
                    }
                    else{
                        events += "- "+ split[i]+ "\n";
                    }
                }

            }
            if(SnappyDb.getInstance().getDB().exists("E-ar-"+id.getDayOfMonth()+"-"+id.getMonth())){
                String result = SnappyDb.getInstance().getDB().get("E-ar-"+id.getDayOfMonth()+"-"+id.getMonth());

                String[] split = result.split("@");

                events += (events.length() > 0 ? "\n" : "");

                for(int i=0;i<split.length;i++){
                    if( i==(split.length -1)){
                        events+= "- "+ split[i];
                    }
                    else{
                        events += "- "+ split[i]+ "\n";
                    }
                }

            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return events;
    }

    /**
     * True when either the Persian or the Islamic day-and-month has a holiday key; unlike
     * isHolidayByte, the weekday plays no part. A store error counts as not a holiday.
     */
    public static  boolean isHoliday(long jdn){
        PersianDate pd = DateConverter.jdnToPersian(jdn);
        IslamicDate id = DateConverter.jdnToIslamic(jdn);

        try {
            if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                return true;
            }else if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())){
                return true;
            }else{
                return false;
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same two lookups as isHoliday, plus weekday 7 from getDayOfWeek(pd); returns 1 for a holiday
     * and 0 otherwise, the byte form that MonthDayModel and WeekDayModel take. A store error gives
     * 0.
     */
    public static  byte isHolidayByte(long jdn){
        PersianDate pd = DateConverter.jdnToPersian(jdn);
        IslamicDate id = DateConverter.jdnToIslamic(jdn);

        try {
            if(SnappyDb.getInstance().getDB().exists("H-ir-"+pd.getDayOfMonth()+"-"+pd.getMonth())){
                return 1;
            }else if(SnappyDb.getInstance().getDB().exists("H-ar-"+id.getDayOfMonth()+"-"+id.getMonth())){
                return 1;
            }else if(getDayOfWeek(pd)==7){
                return 1;
            }else{
                return 0;
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * java.util.Calendar numbers Sunday 1 to Saturday 7. Adding one and wrapping 8 to 1 makes
     * Saturday 1, Sunday 2 and Friday 7. This reads today in the default time zone.
     */
    public static int getDayOfWeek(){
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) + 1;
        if(dayOfWeek == 8){
            dayOfWeek = 1;
        }
        return  dayOfWeek;
    }

    /**
     * Applies the same add-one-and-wrap to CivilDate's weekday for pd. isHolidayByte and the grid
     * builders rely on this numbering.
     */
    public static int getDayOfWeek(PersianDate pd){

        CivilDate cd = DateConverter.persianToCivil(pd);
        int day = cd.getDayOfWeek() + 1;
        if(day == 8){
            day = 1;
        }
        return day;
    }

    /**
     * Moves pd back by today's weekday minus one, not pd's own, so pd lands on day 1 of its week
     * only when it shares today's weekday, as when pd is today. When today's weekday is 1, pd
     * comes back unchanged.
     */
    public static PersianDate getStartday(PersianDate pd){
           int dow = AndroidUtilities.getDayOfWeek();
           if (dow > 1) {
               CivilDate cd = DateConverter.persianToCivil(pd);
               // Only the year, month and day of the shifted DateTime are read back, so the 01:00
               // time does not change the result.
               DateTime dt = new DateTime(cd.getYear(), cd.getMonth(), cd.getDayOfMonth(), 1, 0, 0,0);
               dt= dt.minusDays(dow - 1);
               pd =DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
           }
       return pd;
    }

    /**
     * Moves pd back to the day numbered 1 in its own week; for example, a pd with weekday 4 goes
     * back three days. A pd already at 1 is returned as the same object.
     */
    public static PersianDate getCustomStartday(PersianDate pd){
        int dow = getDayOfWeek(pd);
        if (dow > 1) {
            CivilDate cd = DateConverter.persianToCivil(pd);
            DateTime dt = new DateTime(cd.getYear(), cd.getMonth(), cd.getDayOfMonth(), 1, 0, 0,0);
            dt= dt.minusDays(dow - 1);
            pd =DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
        }
        return pd;
    }


    /**
     * Fills the metrics from the default display through WindowManager; this works from any
     * Context, whereas isTabletDevice needs an Activity.
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx ){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        return  metrics;
    }

    /**
     * Shifts through the civil calendar and Joda-Time, so month and year boundaries in the Persian
     * calendar come from the two conversions. A negative number moves forward.
     */
    public static PersianDate minusPdt(int number,PersianDate pd){
        CivilDate cd= DateConverter.persianToCivil(pd);
        DateTime dt = new DateTime(cd.getYear(), cd.getMonth(), cd.getDayOfMonth(), 1, 0, 0).minusDays(number);
        pd = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
        return pd;
    }
        /**
         * Same path as minusPdt in the other direction; pd is only reassigned locally, and the
         * converted date is what is returned.
         */
        public static PersianDate plusPdt(int number,PersianDate pd){
        CivilDate cd= DateConverter.persianToCivil(pd);
        DateTime dt = new DateTime(cd.getYear(), cd.getMonth(), cd.getDayOfMonth(), 1, 0, 0).plusDays(number);
        pd = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
        return pd;
    }

    /**
     * Works on a copy, so the caller's date is left as it was. Month 12 wraps to month 1 of the
     * next year, so year Y, month 12, day 15 becomes year Y+1, month 1, day 15. The day of month
     * is copied as is, without fitting it to the new month's length.
     */
    public static PersianDate plusMonth(PersianDate pd) {
        PersianDate newPd = new PersianDate(pd.getYear(), pd.getMonth(), pd.getDayOfMonth());
        if (newPd.getMonth() == 12) {
            newPd.setMonth(1);
            newPd.setYear(newPd.getYear() + 1);
        } else {
            newPd.setMonth(newPd.getMonth() + 1);
        }
        return newPd;
    }

    /**
     * Mirror of plusMonth: month 1 wraps to month 12 of the previous year, and the day is copied
     * unchanged.
     */
    public static PersianDate minusMonth(PersianDate pd) {
        PersianDate newPd = new PersianDate(pd.getYear(), pd.getMonth(), pd.getDayOfMonth());
        if (newPd.getMonth() == 1) {
            newPd.setMonth(12);
            newPd.setYear(newPd.getYear() - 1);
        } else {
            newPd.setMonth(newPd.getMonth() - 1);
        }
        return newPd;
    }

    /**
     * Straight-line distance in pixels, converted to dp. Points (0,0) and (3,4) are 5 px apart,
     * which is 2.5 dp at density 2.
     */
    public static float distance(float x1,float y1,float x2,float y2,Context ctx){
        return pxToDp((float) Math.sqrt((x1 -x2 )*(x1 -x2 ) +(y1 -y2 )*(y1 -y2 )),ctx);
    }

    /**
     * Divides by density, the display's dp-to-pixel scale; dpToPx multiplies instead and rounds.
     */
    public static float pxToDp(float px,Context ctx) {
        return px / ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * Lays out a month as up to six rows of seven columns. In row 1 the days start at the column
     * given by the month's weekday and fill to column 7. Later rows fill every column, and the
     * method returns once lastDay is placed, so no trailing blank cells are added. For a 31-day
     * month starting on weekday 3, row 1 holds days 1 to 5 in columns 3 to 7, and row 2 starts
     * with day 6.
     */
    public static ArrayList<MonthDayModel> getMonthDays(PersianDate monthPdt){

        ArrayList<MonthDayModel> monthDays = new ArrayList<>();
        // Today's Persian date is worked out once; a cell's today flag is 1 only when its year,
        // month and day all match it.
        PersianDate todayPdt = DateConverter.civilToPersian(new CivilDate());
        int lastDay = 30;

        // Month 12 takes 29 or 30 days by the leap check, months up to 6 take 31, and the rest
        // take 30.
        if (monthPdt.getMonth() == 12) {
            lastDay = monthPdt.isLeapYear() ? 30 : 29;
        } else if (monthPdt.getMonth() <= 6) {
            lastDay = 31;
        } else if (monthPdt.getMonth() > 6) {
            lastDay = 30;
        }

        // The row-1 offset is the weekday of monthPdt itself, so it lines up with day 1 only when
        // the caller passes the first of the month.
        int startDayOfWeek = AndroidUtilities.getDayOfWeek(monthPdt);
        int addDay = 0;

        for (int i = 1; i < 7; i++) {

            for (int x = 1; x < 8; x++) {

                if (i == 1) {
                    if (x >= startDayOfWeek) {
                        addDay++;

                        if (todayPdt.getDayOfMonth() == addDay && todayPdt.getMonth() == monthPdt.getMonth() &&
                                todayPdt.getYear() == monthPdt.getYear()) {
                            // Each cell stores its day, month and year, then its column and row,
                            // the today byte, and the holiday byte from isHolidayByte for that
                            // day's Julian day number.
                            monthDays.add(new MonthDayModel(addDay,monthPdt.getMonth(),monthPdt.getYear(),x,i,(byte)(1),
                                    isHolidayByte( DateConverter.persianToJdn(monthPdt.getYear(),monthPdt.getMonth(),addDay))));
                        } else {
                            monthDays.add(new MonthDayModel(addDay,monthPdt.getMonth(),monthPdt.getYear(),x,i,(byte)(0),
                                    isHolidayByte( DateConverter.persianToJdn(monthPdt.getYear(),monthPdt.getMonth(),addDay))));
                        }
                    }
                } else {

                    // Checked before incrementing, so the first cell visited after the last day
                    // has been added ends the method.
                    if (addDay == lastDay) {
                        return monthDays;
                    }

                    addDay++;

                    if (todayPdt.getDayOfMonth() == addDay && todayPdt.getMonth() == monthPdt.getMonth() &&
                            todayPdt.getYear() == monthPdt.getYear()) {
                        monthDays.add(new MonthDayModel(addDay,monthPdt.getMonth(),monthPdt.getYear(),x,i,(byte)(1),
                                isHolidayByte( DateConverter.persianToJdn(monthPdt.getYear(),monthPdt.getMonth(),addDay))));
                    } else {
                        monthDays.add(new MonthDayModel(addDay,monthPdt.getMonth(),monthPdt.getYear(),x,i,(byte)(0),
                                isHolidayByte( DateConverter.persianToJdn(monthPdt.getYear(),monthPdt.getMonth(),addDay))));
                    }
                }
            }
        }
        return  monthDays;
    }

    /**
     * Builds seven rows for consecutive days, starting at startDayPdt. Each row holds the weekday,
     * the done, open and other note counts, a Persian label with the day name, the Islamic and
     * civil date strings, a today flag and the holiday byte. Each row runs three count queries and
     * several calendar conversions.
     */
    public static ArrayList<WeekDayModel> getWeekDays(PersianDate startDayPdt){
        ArrayList<WeekDayModel>  weekDays=new ArrayList<>();
        PersianDate todayPdt = DateConverter.civilToPersian(new CivilDate());
        CivilDate cd= DateConverter.persianToCivil(startDayPdt);
        // Starts one day early because the loop adds a day before using it, so the first row is
        // startDayPdt itself.
        DateTime dt = new DateTime(cd.getYear(), cd.getMonth(), cd.getDayOfMonth(), 1, 0, 0).minusDays(1);

        for(int i=0;i<7;i++){
            dt = dt.plusDays(1);
            PersianDate dateIndex = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
            // Only the day equal to today's Persian date gets a today byte of 1; the two branches
            // differ in nothing else.
            if(dateIndex.getYear() == todayPdt.getYear() && dateIndex.getMonth() == todayPdt.getMonth() &&
                    dateIndex.getDayOfMonth() == todayPdt.getDayOfMonth()){
                // The note counters take an unpadded "y-m-d" string and pad it themselves before
                // querying.
                weekDays.add(new WeekDayModel(dateIndex.getDayOfMonth(),dateIndex.getMonth(), dateIndex.getYear(),
                        getDayOfWeek(dateIndex),
                        getNotesDoneNumber(dateIndex.getYear() + "-" + dateIndex.getMonth() + "-" + dateIndex.getDayOfMonth()),
                        getNotesUnDoneNumber(dateIndex.getYear() + "-" + dateIndex.getMonth() + "-" + dateIndex.getDayOfMonth()),

                        getDayName(getDayOfWeek(dateIndex)) + " " + dateToString(dateIndex, Consts.PERSIAN_DIGITS),
                        dateToString(DateConverter.persianToIslamic(dateIndex), Consts.PERSIAN_DIGITS),
                        dateToString(DateConverter.persianToCivil(dateIndex), Consts.ENGLISH_DIGITS),
                        (byte)(1), AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(dateIndex)),
                        getNotesNumber(dateIndex.getYear() + "-" + dateIndex.getMonth() + "-" + dateIndex.getDayOfMonth())
                ));
            }else {
                weekDays.add(new WeekDayModel( dateIndex.getDayOfMonth(),dateIndex.getMonth(), dateIndex.getYear(), getDayOfWeek(dateIndex),
                        getNotesDoneNumber(dateIndex.getYear() + "-" + dateIndex.getMonth() + "-" + dateIndex.getDayOfMonth()),
                        getNotesUnDoneNumber(dateIndex.getYear() + "-" + dateIndex.getMonth() + "-" + dateIndex.getDayOfMonth()),

                        getDayName(getDayOfWeek(dateIndex)) + " " + dateToString(dateIndex, Consts.PERSIAN_DIGITS),
                        dateToString(DateConverter.persianToIslamic(dateIndex), Consts.PERSIAN_DIGITS),
                        dateToString(DateConverter.persianToCivil(dateIndex), Consts.ENGLISH_DIGITS),
                        (byte)(0), AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(dateIndex)),
                        getNotesNumber(dateIndex.getYear() + "-" + dateIndex.getMonth() + "-" + dateIndex.getDayOfMonth())
                ));
            }

        }
        return weekDays;
    }

    /**
     * day must be in 1..7, matching getDayOfWeek; 0 or 8 falls outside the array and throws.
     */
    public static String getDayName(int day) {
        return Consts.PERSIAN_DAY_NAME[day - 1];
    }

    /**
     * Picks the name table by exact runtime class, so an object whose class is none of the three
     * gets an empty name. Month 1 to 12 maps to index 0 to 11.
     */
    public static String getMonthName(AbstractDate pdt) {
        String monthName = "";
        int month = pdt.getMonth() - 1;
        if (pdt.getClass().equals(PersianDate.class)) {
            monthName = Consts.FA_MONTH_NAME[month];
        } else if (pdt.getClass().equals(CivilDate.class)) {
            monthName = Consts.EN_MONTH_NAME[month];
        } else if (pdt.getClass().equals(IslamicDate.class)) {
            monthName = Consts.AR_MONTH_NAME[month];
        }
        return monthName;
    }

    /**
     * Produces "day monthName year" with both numbers put into langDigits and no zero padding; day
     * 5 stays a single digit.
     */
    public static String dateToString(AbstractDate pdt, char[] langDigits) {
        return formatNumber(pdt.getDayOfMonth() + "", langDigits) + " " + getMonthName(pdt) +
                " " + formatNumber(pdt.getYear() + "", langDigits);
    }

    /**
     * Each character that Character.isDigit accepts is replaced by the langDigits entry at its
     * numeric value, and every other character, such as ":" or a space, passes through. langDigits
     * needs entries for indexes 0 to 9.
     */
    public static String formatNumber(String numberStr, char[] langDigits) {
        StringBuilder builder=new StringBuilder();

        for (char s : numberStr.toCharArray()) {
            if (Character.isDigit(s)) {
                builder.append( langDigits[Integer.parseInt(s + "")]);
            } else {
                builder.append(s);
            }
        }

        return builder.toString();
    }

      /**
       * Counts one day's notes with note_type 0, checked 1 and NOTE_TYPE_USER 1. The date may be
       * unpadded: "5-1-9" is turned into "0005-01-09" before the query.
       */
      public static long getNotesDoneNumber(String date){
        String newDate= getDateStandardFormat(date,"-");
        return Select.from(NoteDto.class)
                .where(Condition.prop("note_type").eq(0),
                        Condition.prop("date").eq(newDate),
                        Condition.prop("checked").eq(1), Condition.prop("NOTE_TYPE_USER").eq(1)).count();

    }

    /**
     * Same filter as getNotesDoneNumber except checked 0, so the two counts split that filter's
     * notes by their checked value.
     */
    public static long getNotesUnDoneNumber(String date){
        String newDate= getDateStandardFormat(date,"-");
        return Select.from(NoteDto.class)
                .where(Condition.prop("note_type").eq(0),
                        Condition.prop("date").eq(newDate),
                        Condition.prop("checked").eq(0), Condition.prop("NOTE_TYPE_USER").eq(1)).count();
    }

    /**
     * Counts the day's notes with note_type 0 and NOTE_TYPE_USER 2, with no condition on checked.
     */
    public static long getNotesNumber(String date){
        String newDate= getDateStandardFormat(date,"-");
        Select select= Select.from(NoteDto.class)
                .where(Condition.prop("note_type").eq(0),
                        Condition.prop("date").eq(newDate), Condition.prop("NOTE_TYPE_USER").eq(2));
         select.count();
        return select.count();
    }

    /**
     * Multiplies by density and rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(final float dp, final Context context){
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * datetime must read "year-month-day@hour:minute" with a Persian date; a missing "@" or field
     * throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. The
     * date is turned into a civil date, then a Joda DateTime in the default zone. type moves the
     * trigger earlier by 10 or 30 minutes, one hour or one day, and "ONTIME" keeps it as is. With
     * "30M", a note at 09:30 fires at 09:00 on the same civil day.
     */
    public static void setAlarm(Context context, long alarmId, long noteID, String datetime,String type) {
       String[] splitDateTime=datetime.split("@");
        String[] splitDate=splitDateTime[0].split("-");
        String[] time=splitDateTime[1].split(":");
        PersianDate pdt = new PersianDate(Integer.parseInt(splitDate[0]),
                Integer.parseInt(splitDate[1]),Integer.parseInt(splitDate[2]));
        CivilDate civilDate = DateConverter.persianToCivil(pdt);

        DateTime date = new DateTime(civilDate.getYear(), civilDate.getMonth(), civilDate.getDayOfMonth(),
                Integer.parseInt(time[0]),Integer.parseInt(time[1]), 0, 0);
        DateTime triggerDt=date.toDateTime();

        // "ONTIME" needs no shift; this empty branch only keeps it from reaching the final else,
        // which returns without an alarm.
        if(type.equals("ONTIME")){

        }else if(type.equals("10M")){
            triggerDt=triggerDt.minusMinutes(10);
        }else if(type.equals("30M")){
            triggerDt=triggerDt.minusMinutes(30);
        }else if(type.equals("1H")){
            triggerDt=triggerDt.minusHours(1);
        }else if(type.equals("1D")){
            triggerDt=triggerDt.minusDays(1);
        }else{
            // Any other type sets no alarm.
            return;
        }

        date = triggerDt.toDateTime();

        // toCalendar keeps the same instant, and only getTimeInMillis is read, so the locale has
        // no effect on when the alarm fires.
        Calendar calendar = date.toCalendar(Locale.getDefault());

        // The action and receiver class here must match cancelAlarm's intent; note_id travels as a
        // string extra.
        Intent alarmIntent = new Intent(context, YearBookBrodcastReciver.class);
        alarmIntent.setAction("reminder");
        alarmIntent.putExtra("note_id", noteID+"");
        // The request code is alarmId cast to int, so values beyond int range wrap. PendingIntent
        // identity uses the request code, action and component but not extras. A later call with
        // the same alarmId therefore replaces the earlier alarm, and FLAG_UPDATE_CURRENT writes
        // the newer note_id into it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // From API 23, setExactAndAllowWhileIdle fires even in Doze. On 19 to 22, setExact is
        // needed because plain set became inexact there, and older releases treat set as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Rebuilds a PendingIntent that matches setAlarm's by request code, action and receiver class,
     * so cancel removes that alarm; noteID plays no part in the match. FLAG_CANCEL_CURRENT also
     * cancels any existing PendingIntent with that identity before the new one is made.
     */
    public static void cancelAlarm(Context context, long alarmId, long noteID) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, YearBookBrodcastReciver.class);
        alarmIntent.setAction("reminder");
        alarmIntent.putExtra("note_id", noteID+"");
        PendingIntent pending = PendingIntent.getBroadcast(context, (int)alarmId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pending);
    }

    public static boolean isTabletDevice(Context context) {
// Verifies if the Generalized Size of the device is at least LARGE to be
// considered a Tablet

        boolean large = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        DisplayMetrics metrics = new DisplayMetrics();
        // context must be an Activity, because it is cast here to reach its window manager; any
        // other Context throws ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // If large, checks the Generalized Density against the known density buckets
        if (large) {

            // MDPI=160, DEFAULT=160, DENSITY_HIGH=240, DENSITY_MEDIUM=160, DENSITY_TV=213, DENSITY_XHIGH=320
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_280 // HIGH<x<XHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_400 // XHIGH<x<=XXHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_560 // XXHIGH<x<=XXXHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                // Yes, this is a tablet!
                return true;
            }

        }

// No, this is not a tablet!
        return false;
    }

     /**
      * splitter is treated as a regular expression, as String.split does. Fields are parsed and
      * zero-padded to two digits: "9:5" with ":" gives "09:05", and with secondsBoolean, "9:5:3"
      * gives "09:05:03". Too few fields throw ArrayIndexOutOfBoundsException. String.format here
      * uses the default locale, and %d writes that locale's digits.
      */
     public static String getTimeStringFormat(String time,String splitter, boolean secondsBoolean){
         String newTime="";
         String [] split =time.split(splitter);
         if(secondsBoolean){
             newTime = String.format("%02d:%02d:%02d", Integer.parseInt(split[0]),Integer.parseInt(split[1]),Integer.parseInt(split[2]));
         }else{
             newTime = String.format("%02d:%02d", Integer.parseInt(split[0]),Integer.parseInt(split[1]));
         }
         return newTime;
     }

    /**
     * Normalizes "y-m-d" to zero-padded "yyyy-MM-dd", so "5-1-9" becomes "0005-01-09". The note
     * queries compare the date column against this form. Too few fields, or a non-number, throw as
     * in getTimeStringFormat.
     */
    public static String getDateStandardFormat(String date,String splitter){
        String [] split =date.split(splitter);
        return String.format("%04d-%02d-%02d", Integer.parseInt(split[0]),Integer.parseInt(split[1]),Integer.parseInt(split[2]));
    }
    /**
     * Filler note with an empty date, time "24:00" and isEmpty true; getNotesByDate appends these
     * after the real notes.
     */
    public static NoteDto getSimpleNoteDto(Context context){
        NoteDto dto=new NoteDto();
        dto.setTime("24:00");
        dto.setDate("");
        dto.setMessage(context.getString(R.string.main_note_example_text));
        dto.setIsEmpty(true);
        return dto;
    }
    /**
     * Loads the day's notes by padded date, ordered by Time when the pref sortStatus is 1 and in
     * query order otherwise. It then appends 100 filler notes on a tablet or 11 otherwise, so the
     * returned list is never empty. An Activity is required because isTabletDevice casts to one.
     */
    public static List<NoteDto> getNotesByDate(PersianDate pdt, Activity context){
        List<NoteDto> notes;
        String dateFormat=AndroidUtilities.getDateStandardFormat(pdt.getYear()+"-"+pdt.getMonth()+"-"+pdt.getDayOfMonth(),"-");
        if(Prefs.getInt("sortStatus",0)==1){
            // ORDER BY compares the stored time as text, so the order follows the clock only for
            // zero-padded values like those getTimeStringFormat produces.
            notes = NoteDto.findWithQuery(NoteDto.class,"select * from NOTE_DTO where DATE = ? ORDER BY Time Asc", dateFormat);
        }else{
            notes = NoteDto.findWithQuery(NoteDto.class, "select * from NOTE_DTO where DATE = ?", dateFormat);
        }
        if(AndroidUtilities.isTabletDevice(context)){
            for(int i=0;i<100;i++){
                notes.add(AndroidUtilities.getSimpleNoteDto(context));
            }
        }else{
            for(int i=0;i<11;i++){
                notes.add(AndroidUtilities.getSimpleNoteDto(context));
            }
        }
        return notes;
    }

    public static String getGUID() {
        // A random version-4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * Asks a camera app to write the full-size photo to imageUri, which createImageUri can supply;
     * the outcome reaches the activity's onActivityResult with REQUEST_IMAGE_CAPTURE.
     */
    public static void  chooseImageFromCamera(Activity context,Uri imageUri){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        context.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Inserts a new image row into external MediaStore, with a title in yyyyMMdd_HHmmss form taken
     * from the current time. It returns the content Uri that the camera writes into; insert can
     * return null when no row is created.
     */
    public static Uri createImageUri(Activity context){
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues cv = new ContentValues();
        // The current timestamp is used as the image title
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
        cv.put(MediaStore.Images.Media.TITLE, timeStamp);
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
    }


   /**
    * Turns RecyclerView touches into item clicks and long clicks. onInterceptTouchEvent hands
    * events that land on a child to a GestureDetector and reports a click when the detector
    * signals a single tap. Long presses reach the detector's onLongPress callback. The intercept
    * always returns false, so scrolling and the children's own touch handling go on as usual.
    */
   public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Recognizes taps and long presses from the raw events fed to it.
         */
        private GestureDetector gestureDetector;
        /**
         * May be null; each callback is skipped when it is.
         */
        private RecycleViewItemClick clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecycleViewItemClick clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The item is found from the press position; a press between items finds no
                    // child and fires no callback.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The conditions short-circuit, so the detector only sees events that land on a child
            // while a listener is set; a gesture starting between items is never fed to it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means the RecyclerView never takes over the event stream, so this
            // class's onTouchEvent is not called, and taps still reach the items.
            return false;
        }
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

    /**
     * Asks for both storage permissions when either is missing. The answer comes back
     * asynchronously in onRequestPermissionsResult with REQUEST_EXTERNAL_STORAGE, so access is not
     * settled when this method returns.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission. WRITE_EXTERNAL_STORAGE);
        int permission_read = ActivityCompat.checkSelfPermission(activity, Manifest.permission. READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED || permission_read != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    /**
     * Copies the app's database file databaseName from the data directory to a fixed file name at
     * the root of external storage, overwriting any earlier copy. Nothing happens if the database
     * file is absent. Any exception, such as missing storage permission, is printed and swallowed.
     */
    static public void exportDatabse(String databaseName, Activity activity) {

        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // java.io.File collapses the doubled slashes, so this resolves to
            // data/<package>/databases/<name> under the system data directory.
            String currentDBPath = "//data//" + activity.getPackageName() + "//databases//" + databaseName;
            File currentDB = new File(data, currentDBPath);
            File backupDB = new File(sd, "qms_dbSs.db");

            if (currentDB.exists()) {
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = null;
                // Both channels are closed whether the copy worked or threw.
                try {
                    dst = new FileOutputStream(backupDB).getChannel();
                    // Copies src.size() bytes starting at position 0. FileOutputStream truncates
                    // the target first, so a database smaller than the last backup leaves none of
                    // the old bytes behind.
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    src.close();
                    if (dst != null) dst.close();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

}
