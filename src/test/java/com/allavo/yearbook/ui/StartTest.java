/*
 * Launches SplashActivity under Robolectric and checks where it routes, that it fills the holiday
 * store and that it rewrites note dates, each only once. start() builds a splash, waits for it to
 * finish and returns the intent it started. Stored Prefs and database state carries over between
 * start() calls, so each test's steps build on one another.
 */
package com.allavo.yearbook.ui;

import android.content.Intent;
import android.os.Looper;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.database.SnappyDb;
import com.allavo.yearbook.ui.activities.IntroActivity;
import com.allavo.yearbook.ui.activities.LoginActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.SplashActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (issue 5): SplashActivity's routing, the holiday store and the note-date migration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitFinishing(splash);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The splash routes once its note-date migration, run in the background, has ended. */
    static void awaitFinishing(SplashActivity splash) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so that
        // results posted by the background work get run.
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routesByUserAndIntroState() throws Exception {
        // With no stored user the splash routes to login; the holiday key then shows the store was
        // filled on this first run.
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(SnappyDb.getInstance().getDB().exists("H-ir-1-1"));

        Prefs.putString("user", "{\"id\":\"t\"}");
        assertEquals(IntroActivity.class.getName(), start().getComponent().getClassName());

        Prefs.putInt("Start", 1);
        Intent main = start();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity started from the splash's own intent must select today; the two dates are
        // compared as Julian day numbers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        PersianDate today = DateConverter.civilToPersian(new CivilDate());
        assertEquals(DateConverter.persianToJdn(today), DateConverter.persianToJdn(activity.mSelectedDay));
    }

    @Test
    public void fillsStoreAndMigratesNoteDatesOnce() throws Exception {
        NoteDto note = new NoteDto();
        // Saved unpadded with checked 1, so after one run the date reads zero-padded and
        // getNoteTypeUser gives 1.
        note.setDate("1403-1-5");
        note.setChecked(1);
        note.save();
        start();
        note = NoteDto.findById(NoteDto.class, note.getId());
        assertEquals("1403-01-05", note.getDate());
        assertEquals(1, note.getNoteTypeUser());

        // Neither runs again: a changed key of the store and an unpadded date stay as they are.
        SnappyDb.getInstance().getDB().put("H-ir-1-1", "x");
        note.setDate("1403-2-6");
        note.save();
        start();
        // A refill or a rerun would have replaced x and padded the date.
        assertEquals("x", SnappyDb.getInstance().getDB().get("H-ir-1-1"));
        assertEquals("1403-2-6", NoteDto.findById(NoteDto.class, note.getId()).getDate());
    }
}
