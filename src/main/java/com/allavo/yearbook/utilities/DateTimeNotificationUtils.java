/*
 * Context-bound helpers for the persistent date notification. loadApp schedules a wake-up
 * broadcast to YearBookBrodcastReciver just after the coming midnight. notify_date shows or
 * removes an ongoing notification carrying today's Persian date, depending on a stored preference.
 * isServiceRunning is a separate check that looks for a running service by class name.
 */
package com.allavo.yearbook.utilities;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.allavo.yearbook.R;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.activities.SplashActivity;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Calendar;

public class DateTimeNotificationUtils {

    private Context mContext;
    private NotificationManager mNotificationManager;
    public DateTimeNotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Compares the class name of every service the ActivityManager reports (Integer.MAX_VALUE
     * removes the count limit) and returns true on the first match.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        final ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void loadApp() {

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Hour 24 is out of range, so the lenient Calendar rolls it to 00 of the next day; with
        // minute 0 and second 1 the trigger is 00:00:01 tomorrow, with the milliseconds of the
        // current time kept.
        calendar.set(Calendar.HOUR_OF_DAY,24);
        calendar.set(Calendar.MINUTE,00);
        calendar.set(Calendar.SECOND,01);

        Intent intent = new Intent(mContext, YearBookBrodcastReciver.class);
        intent.setAction("alarm");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call, so
        // a new alarm replaces the previous one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, set() may be batched and delayed by the system, so setExact is used
        // there to fire at the computed time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        else
        alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);


    }

    public void notify_date() {

        // A stored notifiStatus of 1 turns the notification off; the default of 0 keeps it shown.
        boolean off = Prefs.getInt("notifiStatus",0)==1;
        if (off){
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 2020 is the same id notify uses below, so this removes the notification posted
            // earlier.
            notificationManager.cancel(2020);
        }else {
                // Today's civil date is converted to the Persian calendar, which supplies both the
                // icon index and the text.
                final PersianDate currentPersianDate = DateConverter.civilToPersian(new CivilDate());
                if (mNotificationManager == null) {
                    mNotificationManager = (NotificationManager) mContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                }
                Intent intent = new Intent(mContext, SplashActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

                // Posting again under id 2020 replaces the existing notification. The small icon
                // is Consts.DaysIconNumber indexed by the Persian day of month, so day 17 uses
                // entry 17 and the array must reach the largest day value. The text is the weekday
                // name, a space, then the date in Persian digits.
                mNotificationManager.notify(
                        2020,
                        new NotificationCompat.Builder(mContext)
                                .setPriority(NotificationCompat.PRIORITY_LOW)
                                .setOngoing(true)
                                .setSmallIcon(Consts.DaysIconNumber[currentPersianDate.getDayOfMonth()])
                                .setWhen(0)
                                .setContentIntent(pendingIntent)
                                .setContentText(AndroidUtilities.getDayName
                                        (AndroidUtilities
                                            .getDayOfWeek(currentPersianDate))
                                            +" "+ AndroidUtilities.dateToString(currentPersianDate, Consts.PERSIAN_DIGITS))
                                .setContentTitle(mContext.getString(R.string.date_notification_title))
                                .setColor(-10453621)
                                .build());
        }

    }
}
