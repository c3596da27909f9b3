/*
 * Exercises the radio player: the screen, the foreground service that plays the stream, and the
 * notification buttons that drive it. The setup builds the service and routes binding to it, so
 * the screen and the test share one service instance. The screen's play and stop requests arrive
 * as started services, which deliver hands to the service one at a time. open, play and
 * notification bundle the steps both tests repeat, and the screen's title is checked against the
 * PLAYING and STOPPED texts while the tests play, leave and reopen, pause, close from the
 * notification and lose the network.
 */
package com.allavo.yearbook.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.service.RadioNotification;
import com.allavo.yearbook.ui.activities.RadioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private static final String PLAYING = "در حال بخش رادیو", STOPPED = "رادیو آنلاین";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so deliver can start commands on the same service and the network test can destroy it.
     */
    private ServiceController<RadioNotification> controller;
    private RadioNotification service;
    /**
     * Start ids handed to the service, raised before each delivered start so they run 1, 2, 3.
     */
    private int startId;

    @Before
    public void host() {
        // The host's part: the bound service, and a stream the MediaPlayer shadow can prepare.
        controller = Robolectric.buildService(RadioNotification.class).create();
        service = controller.get();
        // Any bind to the service component gets the binder from this service's own onBind, so the
        // screen talks to the instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioNotification.class),
                service.onBind(new Intent(app, RadioNotification.class)));
        // Every data source reports a duration of 3600000 ms and no preparation delay, so the
        // player can be prepared and started without a real stream.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
    }

    /** Hands the next service start (from the screen or a notification button) to the service, as the system does. */
    private void deliver(String action) {
        Intent intent = shadowOf(app).getNextStartedService();
        // The next started service must carry the action prefix plus the given name; a missing
        // start fails here.
        assertEquals("com.allavo.yearbook.action." + action, intent.getAction());
        controller.withIntent(intent).startCommand(0, ++startId);
        // Idling runs the work the service posted before the caller checks its state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<RadioActivity> open() {
        ActivityController<RadioActivity> screen = Robolectric.buildActivity(RadioActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();   // the shadow also lists the screen's bind as a start
        return screen;
    }

    private RadioActivity play(RadioActivity activity) {
        // The control button only requests a start; playback begins once deliver hands that
        // request to the service.
        activity.controlBtn.performClick();
        deliver("startforeground");
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(PLAYING, activity.Title.getText().toString());
        return activity;
    }

    private View notification() {
        // The notification's remote views are inflated into a real view tree so its texts and
        // buttons can be found by id.
        return shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void playLeaveComeBackPauseAndCloseFromNotification() {
        ActivityController<RadioActivity> screen = open();
        RadioActivity first = play(screen.get());
        assertEquals("در حال پخش رادیو", ((TextView) notification().findViewById(R.id.prepare)).getText().toString());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        first.findViewById(R.id.vol_p).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        first.findViewById(R.id.vol_m).performClick();
        first.findViewById(R.id.vol_m).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Leaves; a new screen (as the notification opens one) shows the playing state.
        screen.pause().stop();
        // A fresh screen bound to the same running service takes its title from the service's
        // state.
        RadioActivity activity = open().get();
        assertEquals(PLAYING, activity.Title.getText().toString());

        // While playing, the control button requests a stop; the service then leaves the
        // foreground and reports not playing.
        activity.controlBtn.performClick();
        deliver("stopforeground");
        assertFalse(service.getStatus());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(STOPPED, activity.Title.getText().toString());

        play(activity);
        // Clicking the close button in the inflated notification fires its pending intent, which
        // reaches the service as a stopforeground start.
        notification().findViewById(R.id.close).performClick();
        deliver("stopforeground");
        assertEquals(0, service.status);
        assertEquals(STOPPED, activity.Title.getText().toString());
    }

    @Test
    public void losingTheNetworkStopsTheRadio() {
        RadioActivity activity = play(open().get());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The connectivity broadcast makes the app check the network, stop the radio and show the
        // offline toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.status);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(STOPPED, activity.Title.getText().toString());
        assertEquals("اینترنت قطع است!", ShadowToast.getTextOfLatestToast());

        // The system kills the stopped service and, as it is sticky, starts it again with no intent.
        controller.destroy();
        service = Robolectric.buildService(RadioNotification.class).create().get();
        // A null intent is what a sticky restart passes; with nothing to play the service must
        // stop itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
