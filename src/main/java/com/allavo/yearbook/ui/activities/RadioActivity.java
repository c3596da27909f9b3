/*
 * Controls a streamed radio that the RadioNotification service plays. The screen binds to the
 * service in onResume and unbinds in onPause. On connection it hands the service a
 * RadioResultReceiver and sets the button, title and equalizer from the service's status field (0,
 * 1 or 2). The play/pause button starts or stops the service's foreground playback through action
 * intents and sets status itself, while later results from the service arrive through
 * onReceiveResult. Two buttons step the music stream volume by one.
 */
package com.allavo.yearbook.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.customs.MaterialPlayPauseButton;
import com.allavo.yearbook.recivers.RadioResultReceiver;
import com.allavo.yearbook.service.RadioNotification;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class RadioActivity extends BaseNotMenuActivity implements RadioResultReceiver.Receiver {

    public MaterialPlayPauseButton controlBtn;
    public TextView Title;
    EqualizerView equalizer;
    ImageButton VolDownBtn, VolUpBtn;
    AudioManager audioManager = null;
    private RadioNotification radioNotification;
    /**
     * True from an accepted bindService until onPause unbinds or the connection is lost; it guards
     * unbindService in onPause.
     */
    private boolean mServiceBound = false;
    /**
     * Recreated on every onResume and passed to the service through initResultReciver on each
     * connection.
     */
    private RadioResultReceiver radioResultReceiver;


    private ServiceConnection radioServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

            mServiceBound = false;

        }


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {


            RadioNotification.RadioBinder binder = (RadioNotification.RadioBinder) service;
            radioNotification = binder.getService();

            // radioResultReceiver is already set here: bindService's callback runs on the main
            // thread, so it cannot run before onResume, which creates the receiver, has returned.
            radioNotification.initResultReciver(radioResultReceiver);

            mServiceBound = true;

            // Mirrors the service's status on each connection. Status 0 shows play with still
            // bars. Status 1 shows pause, still bars and the text the button sets right after
            // requesting playback. Status 2 shows pause, moving bars and the text also shown for
            // result 1.
            if (radioNotification.status == 0) {
                controlBtn.setToPlay();
                Title.setText("\u0631\u0627\u062f\u06cc\u0648 \u0622\u0646\u0644\u0627\u06cc\u0646");
                equalizer.stopBars();
            } else if (radioNotification.status == 1) {
                controlBtn.setToPause();
                Title.setText("\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");
                equalizer.stopBars();
            } else if (radioNotification.status == 2) {
                controlBtn.setToPause();
                Title.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u062e\u0634 \u0631\u0627\u062f\u06cc\u0648");
                equalizer.animateBars();
            }


        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        equalizer = (EqualizerView) findViewById(R.id.Equalizer);
        controlBtn = (MaterialPlayPauseButton) findViewById(R.id.materialPlayPauseButton);

        // The bars start still; the real state is applied once the service connects.
        equalizer.stopBars();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Title = (TextView) findViewById(R.id.title);

        VolDownBtn = (ImageButton) findViewById(R.id.vol_p);
        VolUpBtn = (ImageButton) findViewById(R.id.vol_m);

        VolDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the music stream by one step, with flags 0 so that no system volume panel
                // or sound is shown.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        volume - 1,
                        0
                );
            }
        });

        VolUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Raises the volume by one step only while it is below the stream maximum, so
                // repeated taps stop at the top.
                if (volume < max) {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            volume + 1,
                            0
                    );
                }
            }
        });

        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing until the service has connected once, because status lives on
                // the service.
                if (radioNotification != null) {
                    if (radioNotification.status == 0) {

                        Intent startIntent = new Intent(RadioActivity.this, RadioNotification.class);
                        startIntent.setAction("com.allavo.yearbook.action.startforeground");
                        startService(startIntent);

                        controlBtn.setToPause();
                        Title.setText("\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");
                        equalizer.stopBars();
                        // Set right after the start request, so a reconnection before the service
                        // reports back shows the waiting state.
                        radioNotification.status = 1;

                    } else {

                        // Any status other than 0, waiting or playing, is treated as active, so a
                        // tap during status 1 also stops playback.
                        controlBtn.setToPlay();
                        Title.setText("\u0631\u0627\u062f\u06cc\u0648 \u0622\u0646\u0644\u0627\u06cc\u0646");
                        equalizer.stopBars();
                        radioNotification.status = 0;


                        Intent startIntent = new Intent(RadioActivity.this, RadioNotification.class);
                        startIntent.setAction("com.allavo.yearbook.action.stopforeground");
                        startService(startIntent);

                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bind in onResume, which sets the flag as soon as the bind is made, so a
        // screen left before the connection arrives still unbinds. It is cleared when the
        // connection is lost.
        if (mServiceBound) {
            unbindService(radioServiceConnection);
            mServiceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = new Intent(this, RadioNotification.class);

        // bindService returns true when the bind request is accepted, and the flag then stays true
        // until onPause or a lost connection.
        mServiceBound = bindService(intent, radioServiceConnection, Context.BIND_AUTO_CREATE);

        // The receiver is built with a Handler made on the main thread and calls back this
        // activity's onReceiveResult.
        radioResultReceiver = new RadioResultReceiver(new Handler());
        radioResultReceiver.setReceiver(this);

    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // 2: radio stopped, 1: radio started
        if (resultCode == 2) {
            controlBtn.setToPlay();
            Title.setText("\u0631\u0627\u062f\u06cc\u0648 \u0622\u0646\u0644\u0627\u06cc\u0646");
            equalizer.stopBars();

        } else if (resultCode == 1) {

            controlBtn.setToPause();
            Title.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u062e\u0634 \u0631\u0627\u062f\u06cc\u0648");
            equalizer.animateBars();

        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_radio;
    }
}
