package com.allavo.yearbook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.allavo.yearbook.utilities.DateTimeNotificationUtils;

/**
 * Keeps the daily date notification current. Each start posts today's notification (or removes
 * it when "notifiStatus" is 1, which notify_date checks) and arms the alarm just after midnight,
 * whose broadcast renews both.
 */
public class NotifiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DateTimeNotificationUtils dateTimeNotificationUtils = new DateTimeNotificationUtils(this);
        dateTimeNotificationUtils.notify_date();
        dateTimeNotificationUtils.loadApp();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
