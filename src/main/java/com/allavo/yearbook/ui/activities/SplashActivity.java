package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.allavo.yearbook.utilities.ChangeDateFormatToStandard;
import com.allavo.yearbook.utilities.EventsUtilities;
import com.pixplicity.easyprefs.library.Prefs;
import com.snappydb.SnappydbException;

/**
 * Launcher. On the first start it fills the holiday store and converts stored note dates to the
 * standard form, each once (guarded by "eventsInit" and "dateFormatStandard"), then routes to
 * login, the intro or the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is set only after every key was written, so a failed fill is retried on the
        // next start.
        if (Prefs.getInt("eventsInit", 0) == 0) {
            try {
                new EventsUtilities().init(getApplicationContext());
                Prefs.putInt("eventsInit", 1);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        if (Prefs.getInt("dateFormatStandard", 0) == 0) {
            ChangeDateFormatToStandard changeDateFormat = new ChangeDateFormatToStandard();
            changeDateFormat.setOnChangeToStandardDateFinishListener(new ChangeDateFormatToStandard.OnChangeToStandardDateFinish() {
                @Override
                public void onFinish(String result) {
                    // "0" means the notes could not be loaded, so the conversion runs again on the
                    // next start.
                    if (result.equals("1"))
                        Prefs.putInt("dateFormatStandard", 1);
                    route();
                }
            });
            // Routing waits for the conversion, because every note query expects padded dates.
            changeDateFormat.execute();
        } else {
            route();
        }
    }

    private void route() {
        if (isFinishing())
            return;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // No stored user leads to login; a user who has not finished the intro ("Start" 0 or no
        // value) sees it first.
        if (Prefs.getString("user", "").isEmpty()) {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        } else if (Prefs.getInt("Start", 0) == 0) {
            intent = new Intent(SplashActivity.this, IntroActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
