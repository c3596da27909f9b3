/*
 * Handles incoming Firebase data messages, and acts only on type 2. For those it saves the message
 * as an unseen NotificationModel stamped with the current Persian date and local time. It then
 * posts a system notification that opens NotificationsActivity and sets the launcher badge to the
 * count of stored unseen notifications. Last, it sends a local broadcast so that an open screen
 * can refresh.
 */
package com.allavo.yearbook.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.activities.NotificationsActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    LocalBroadcastManager broadcaster;
    Map<String, String> ReciveMsg;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {



        ReciveMsg = remoteMessage.getData();
        String message = "";


        // The type comes from the data payload; a missing or non-numeric value makes parseInt
        // throw, and the message is then not stored or shown.
        int type = Integer.parseInt(ReciveMsg.get("type"));


        message=ReciveMsg.get("message");
        Calendar gregorianCalendar = new GregorianCalendar();
        CivilDate civilDate = new CivilDate();
        PersianDate persianDate = DateConverter.civilToPersian(civilDate);
        Calendar now = Calendar.getInstance();
        int Second = now.get(Calendar.SECOND);
        int Minute=now.get(Calendar.MINUTE);
        int Hour=now.get(Calendar.HOUR_OF_DAY);
        // The fields are not zero-padded, so a time of 09:04:03 is written as 9:4:3.
        String dateTime= persianDate.getYear()+"-"+ persianDate.getMonth()+"-"+persianDate.getDayOfMonth()+ " "+Hour+":"+Minute+":"+Second;
        if(type == 2 ){

            // The message is stored as unseen, with no link and black text. It is saved before the
            // query below, so the badge count includes it.
            NotificationModel notification = new NotificationModel() ;
            notification.setIsSee(false);
            notification.setDateTime(dateTime);
            notification.setIsDate(false);
            notification.setIsLink(false);
            notification.setLink("");
            notification.setMessage(message);
            notification.setLinkColor("");
            notification.setLinkText("");
            notification.setMessageColor("#000000");
            notification.save();


            sendNotification(notification.getMessage());


            // Rows whose Is_See column equals "0" count as unseen, and their number becomes the
            // launcher badge.
            List<NotificationModel> Not_See = NotificationModel.findWithQuery(NotificationModel.class,"Select * from Notification_Model where Is_See = ?" , "0");


            ShortcutBadger.applyCount(getApplicationContext(), Not_See.size());







         // Only receivers registered with LocalBroadcastManager for this action get the broadcast;
         // the "notification" extra tells them which kind of update arrived.
         broadcaster = LocalBroadcastManager.getInstance(this);
         Intent intent = new Intent("com.allavo.yearbook.newmsgbrodcast");
         intent.putExtra("type", "notification");
         broadcaster.sendBroadcast(intent);

        }


    }

    /**
     * Posts a notification with the default sound and yellow lights, a fixed title and the message
     * as its text; with auto-cancel set, a tap dismisses it.
     */
    private void sendNotification(String messageBody) {


        Intent intent = new Intent(this, NotificationsActivity.class);
        // Every notification shares request code 0 and so this one pending intent, which stays
        // usable after a tap so the other notifications still open the messages.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.new_notificatiob_msg_title))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setLights(Color.YELLOW, 700, 700);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The ID is the current epoch milliseconds truncated to int. Messages that arrive at
        // different milliseconds therefore get separate entries instead of replacing each other.
        notificationManager.notify((int) new Date().getTime() /* ID of notification */, notificationBuilder.build());

    }




}
