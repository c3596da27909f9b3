/*
 * A foreground service that streams an internet radio URL through MediaPlayer and shows a custom
 * ongoing notification with a close button. Clients bind through RadioBinder and register a
 * ResultReceiver, which gets code 1 for Playing and code 2 for Stop or InternetConnectionLost. The
 * startforeground and stopforeground actions start and stop it. showNotification goes to the
 * foreground, registers a connectivity receiver and prepares the player asynchronously, and
 * onPrepared starts playback. A player error, a close request or a lost connection releases the
 * player, unregisters the receiver and stops the service.
 */
package com.allavo.yearbook.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.allavo.yearbook.R;
import com.allavo.yearbook.ui.activities.RadioActivity;
import com.allavo.yearbook.utilities.NetworkUtil;

import java.io.IOException;

public class RadioNotification extends Service {

    private static final String RadioAPIUrl="http://203.0.113.15:9976";

    /**
     * With a fixed ID, each startForeground call updates the same notification instead of adding
     * another.
     */
    private static final int NotificationID = 602;
    private final String LOG_TAG = "NotificationService";

    public final IBinder radioBinder =new RadioBinder();
    public MediaPlayer mediaPlayer;
    private NotificationCompat.Builder mBuilder;
    private RemoteViews views;
    /**
     * playStatus becomes true in onPrepared and false on every stop path. A start request is
     * ignored only while it is true, so a second request during buffering would build another
     * player.
     */
    private boolean playStatus=false;


    private ResultReceiver radioResultReceiver;
    private InternetConnectionReciver internetConnectionReciver;
    /**
     * 0 when stopped and 2 once playback has started; no other value is assigned in this class.
     */
    public int status=0;
    /**
     * Releases the current player off the calling thread, and any exception it throws is caught
     * and ignored.
     */
    private class StopPlayer extends Thread{
        public void run(){
            super.run();
            try{
                if (mediaPlayer!=null ){ mediaPlayer.release();}

            }
            catch (Exception e){e.getMessage();}

        }
    }

    /**
     * onBind returns this binder, so a bound client can call getService and use this instance's
     * public methods and fields directly.
     */
    public class RadioBinder extends Binder {
        public RadioNotification getService(){

            return RadioNotification.this;

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return radioBinder;
    }
    String url="http://radio.example/hefei.mp3";




    public boolean getStatus(){
        return playStatus;
    }

    /**
     * The receiver is kept for all later status sends; until this is called, or if it is given
     * null, those sends are skipped.
     */
    public void initResultReciver(ResultReceiver resultReciver){
        radioResultReceiver=resultReciver;
    }


    /**
     * Besides posting the foreground notification, this registers for connectivity changes and
     * starts preparing a new MediaPlayer asynchronously; playback begins only in onPrepared.
     */
    private void showNotification(){
        views = new RemoteViews(getPackageName(), R.layout.radio_custom_notification);

        Intent notificationIntent = new Intent(this, RadioActivity.class);
        notificationIntent.setAction("com.allavo.yearbook.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // The close button sends the stop action back to this service's onStartCommand.
        Intent closeIntent = new Intent(this, RadioNotification.class);
        closeIntent.setAction("com.allavo.yearbook.action.stopforeground");
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        views.setOnClickPendingIntent(R.id.close, closePendingIntent);

        // The loading label stays until onPrepared replaces it with the playing label.
        views.setTextViewText(R.id.prepare, "در حال بارگزاری");

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.play_small)
                .setAutoCancel(true)
                .setOngoing(true)

                .setContentIntent(pendingIntent)
                .setContent(views).setTicker("شروع رادیو");

        startForeground(NotificationID,
                mBuilder.build());

        // The receiver is registered before preparation starts, so a connection drop during
        // buffering also stops the service.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        internetConnectionReciver = new InternetConnectionReciver();
        this.registerReceiver(internetConnectionReciver,intentFilter);


        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playStatus=true;
                views.setTextViewText(R.id.prepare, "در حال پخش رادیو");
                // Calling startForeground again with the same ID reposts the notification, so the
                // changed RemoteViews text appears.
                startForeground(NotificationID,
                        mBuilder.build());

                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                Bundle bundle = new Bundle();
                bundle.putString("Status","Playing");
                if (radioResultReceiver!=null){
                    radioResultReceiver.send(1,bundle);}
                status=2;

            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status=0;
                Close();
                // Returning false marks the error as not handled, so MediaPlayer would also call a
                // completion listener; none is set here.
                return false;
            }
        });

// Set the data source to the remote URL
        try {
            // If setting the source fails, the only handling is the toast or the stack trace.
            // prepareAsync below still runs and throws IllegalStateException on an uninitialized
            // player, which the next catch handles.
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        } catch (IllegalArgumentException  | SecurityException  | IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!",Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();

        }
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!",Toast.LENGTH_LONG).show();

        }

    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the system killed the service brings no intent and no player to
        // resume, so the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // An intent without an action throws NullPointerException here. The start action is
        // ignored while the player is already playing.
        if (intent.getAction().equals("com.allavo.yearbook.action.startforeground")) {
            if (playStatus==false){
                showNotification();
            }
        } else if (intent.getAction().equals("com.allavo.yearbook.action.stopforeground")) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            Close();
            if(mediaPlayer!=null){ mediaPlayer.release();}
            if(internetConnectionReciver!=null){
                // Close has already unregistered the receiver, so this second attempt can throw
                // IllegalArgumentException, which is caught and ignored.
                try{unregisterReceiver(internetConnectionReciver);}
                catch (IllegalArgumentException e){}
            }
            stopForeground(true);
            stopSelf();
        }


        // START_STICKY is returned for both actions; when the system restarts the service it
        // delivers a null intent, which the check at the top handles.
        return START_STICKY;
    }



    /**
     * This stop path serves the error listener and the stop action, and bound clients can call it
     * too. It reports Stop with code 2, clears both status flags, releases the player, unregisters
     * the receiver, and then stops the service and removes the notification.
     */
    public void Close(){
        status=0;
        Bundle bundle = new Bundle();
        bundle.putString("Status","Stop");
        if (radioResultReceiver!=null){ radioResultReceiver.send(2,bundle);}

        playStatus=false;
        new StopPlayer().start();
        if(internetConnectionReciver!=null){
            try{unregisterReceiver(internetConnectionReciver);}
            catch (IllegalArgumentException e){}
        }

        if(mediaPlayer!=null){ mediaPlayer.release();}
        stopSelf();
        stopForeground(true);
    }

    public class InternetConnectionReciver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")||
                    intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")){
                int connectionStatus=NetworkUtil.getConnectivityStatus(context);
                // Anything other than the two connected states stops the radio
                if (connectionStatus!=1&&connectionStatus!=2){
                    playStatus=false;
                    status=0;
                    Bundle bundle = new Bundle();
                    bundle.putString("Status","InternetConnectionLost");
                    // Code 2 with InternetConnectionLost lets a client tell a dropped connection
                    // apart from a normal Stop.
                    if (radioResultReceiver!=null){ radioResultReceiver.send(2,bundle);}

                    Toast.makeText(RadioNotification.this, "اینترنت قطع است!", Toast.LENGTH_LONG).show();

                    stopForeground(true);
                    if(mediaPlayer!=null){ mediaPlayer.release();}
                    stopSelf();
                    // The receiver unregisters itself so that later network changes do not reach a
                    // stopped service; if Close already did this, the exception is ignored.
                    if(internetConnectionReciver!=null){
                        try{unregisterReceiver(internetConnectionReciver);}
                        catch (IllegalArgumentException e){}
                    }



                }
            }

        }

    }
}
