/*
 * Runs each job of the settings screen end to end under Robolectric: the prayer-time method, note
 * sorting, location from a list or GPS, the ongoing date notification, backup and restore, and the
 * export and comment rows. openSettings() builds the main screen, clicks its menu row and starts
 * the settings screen from the intent main asked a result for; closeSettings() returns that result
 * so main refreshes, and assertions then read main's views. Screens that settings rows start for a
 * result are built with open() and answered with done(). Storage and location permissions are
 * granted before each test, and idle() drains the main looper after actions.
 */
package com.allavo.yearbook.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allavo.yearbook.AppEncryption;
import com.allavo.yearbook.Models.City;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.praytimes.CalculationMethod;
import com.allavo.yearbook.praytimes.Coordinate;
import com.allavo.yearbook.praytimes.PrayTime;
import com.allavo.yearbook.praytimes.PrayTimesCalculator;
import com.allavo.yearbook.service.NotifiService;
import com.allavo.yearbook.ui.activities.ExportPdfExelActivity;
import com.allavo.yearbook.ui.activities.FileSelectActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.SettingActivity;
import com.allavo.yearbook.ui.activities.SettingChangeLocationActivity;
import com.allavo.yearbook.ui.activities.SplashActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the settings screen's jobs, each run from the main screen's menu row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification text and the note dates are built from this solar date.
     */
    private final PersianDate today = DateConverter.civilToPersian(new CivilDate());
    /**
     * The coordinate main's prayer times must match while no location has been saved.
     */
    private final Coordinate defaultPlace = new Coordinate(35.68, 51.42, 0);
    /**
     * Set by openSettings() and read by closeSettings(), so each close answers the latest open.
     */
    private MainActivity main;
    private Intent settingsRequest;

    /** The user has granted the storage and location permissions the rows ask for. */
    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private SettingActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list_right_menu)).performItemClick(null, 8, 8);
        settingsRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        // A for-result start is also recorded among plain started activities; popping it here
        // keeps that queue for later checks.
        shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, settingsRequest).setup().get();
    }

    private void closeSettings(SettingActivity settings) {
        // Robolectric does not route results between separately built activities, so main gets
        // RESULT_OK directly after settings finishes, and idle() lets it apply the change.
        settings.finish();
        shadowOf(main).receiveResult(settingsRequest, Activity.RESULT_OK, null);
        idle();
    }

    /** Runs the screen a row started for a result; done() hands its result back. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // peek leaves the request queued so done() can later pop the same intent and answer it.
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    private void done(Activity from, Activity opened) {
        // The opened screen must already have finished itself, for example from its save or
        // confirm button.
        assertTrue(opened.isFinishing());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        idle();
    }

    private ListView dialogList() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private void choose(int item) {
        // Clicks through the list's shadow so the dialog's item listener runs, then idles for its
        // posted effects.
        shadowOf(dialogList()).performItemClick(item);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String fajrAt(CalculationMethod method, Coordinate place) {
        // Expected text: fajr for the method and place computed now, in Persian digits as main
        // shows it.
        return AndroidUtilities.getPersianFormattedClock(new PrayTimesCalculator(method).calculate(new Date(), place)
                .get(PrayTime.FAJR), Consts.PERSIAN_DIGITS, true);
    }

    private static void note(PersianDate day, String time, String message, String reminders) {
        NoteDto note = new NoteDto();
        // Stored zero-padded as yyyy-MM-dd from the solar fields.
        note.setDate(String.format("%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDayOfMonth()));
        note.setTime(time);
        note.setMessage(message);
        note.setGUID(AndroidUtilities.getGUID());
        note.setReminderJson(reminders);
        note.save();
    }

    private static String summary(List<NoteDto> notes) {
        String all = "";
        // Fields joined in list order, so equal summaries also mean the same order and every GUID
        // kept.
        for (NoteDto note : notes)
            all += note.getGUID() + note.getMessage() + note.getDate() + note.getTime() + note.getReminderJson() + "|";
        return all;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first; returns the first match or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the backup or restore task to end with its toast. */
    private static String awaitToast() throws InterruptedException {
        // Polls up to 200 times 50 ms, about 10 seconds, since these tasks need not finish on the
        // main thread; idle() each round lets the toast post. Callers reset toasts first so an
        // older toast cannot end the wait.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void methodChoiceIsSavedAndMovesMainScreenPrayerTimes() {
        SettingActivity settings = openSettings();
        // Before any change, main shows the Tehran method's fajr for the default place.
        assertEquals(fajrAt(CalculationMethod.Tehran, defaultPlace), text(main, R.id.azansobh));
        click(settings, R.id.oghat_type);
        // The method dialog lists 7 methods with position 6 checked while none is saved; choosing
        // 3 stores Egypt under oghatType.
        assertEquals(7, dialogList().getCount());
        assertEquals(6, dialogList().getCheckedItemPosition());
        choose(3);
        assertEquals("Egypt", Prefs.getString("oghatType", ""));
        click(settings, R.id.oghat_type);
        // Reopening shows the saved choice checked.
        assertEquals(3, dialogList().getCheckedItemPosition());
        closeSettings(settings);
        assertEquals(fajrAt(CalculationMethod.Egypt, defaultPlace), text(main, R.id.azansobh));
    }

    @Test
    public void sortByTimeReordersTheDaysQuickNotes() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saved so the finally block restores the default zone even if a step throws.
        TimeZone zone = TimeZone.getDefault();
        try {
            for (String at : new String[]{"20:00", "7:54", "13:00"}) {   // each quick note typed at that time of day
                String[] hm = at.split(":");
                // Shift from UTC that makes the wall clock read the wanted time now: wanted
                // milliseconds of day minus current milliseconds into the UTC day. For 20:00 while
                // UTC reads 10:00, 72000000 - 36000000 = 36000000, ten hours.
                long offset = (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L - System.currentTimeMillis() % 86400000L;
                // Adding 1.5 days, reducing modulo a day and subtracting 12 hours keeps the same
                // wall time but an offset from -12 to under +12 hours; e.g. 36000000 + 129600000 =
                // 165600000, mod 86400000 = 79200000, minus 43200000 = 36000000.
                TimeZone.setDefault(new SimpleTimeZone((int) ((offset + 129600000L) % 86400000L - 43200000L), "clock"));
                ((EditText) main.findViewById(R.id.message)).setText(at);
                click(main, R.id.add_message);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
        SettingActivity settings = openSettings();
        click(settings, R.id.sort);
        choose(1);
        // The chosen option's label from Consts.sort_items is shown in the settings row.
        assertEquals(Consts.sort_items[1], text(settings, R.id.sortTXT));
        closeSettings(settings);
        RecyclerView notes = (RecyclerView) main.findViewById(R.id.notes_list);
        // RecyclerView creates child rows only after measure and layout, so it is laid out on a
        // 720 by 1280 area before children are read.
        notes.measure(0, 0);
        notes.layout(0, 0, 720, 1280);
        // As text, 7:54 would sort after 20:00, so this order shows that times compare as times.
        String[] sorted = {"7:54", "13:00", "20:00"};
        for (int row = 0; row < sorted.length; row++)
            assertEquals(sorted[row], ((TextView) notes.getChildAt(row).findViewById(R.id.noteTxt)).getText().toString());
    }

    @Test
    public void locationFromListOrGpsIsSavedShownAndUsed() {
        SettingActivity settings = openSettings();
        click(settings, R.id.location);
        SettingChangeLocationActivity screen = open(settings, SettingChangeLocationActivity.class);
        ((Spinner) screen.findViewById(R.id.provinceSpinner)).setSelection(2);
        idle();
        Spinner cities = (Spinner) screen.findViewById(R.id.citiesSpinner);
        City city = (City) cities.getAdapter().getItem(1);
        cities.setSelection(1);
        click(screen, R.id.saveBTN);
        done(settings, screen);
        assertEquals(city.Name, text(settings, R.id.locationTXT));
        closeSettings(settings);
        // The city's coordinates pass through float before the expected time is computed; the
        // method is still the default Tehran.
        assertEquals(fajrAt(CalculationMethod.Tehran, new Coordinate((float) city.Latitude, (float) city.Longitude)), text(main, R.id.azansobh));
        assertEquals("اوقات شرعی به افق " + city.Name, text(main, R.id.oghattitle));

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS must be enabled for the GPS method to request updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        settings = openSettings();
        click(settings, R.id.location);
        screen = open(settings, SettingChangeLocationActivity.class);
        ((Spinner) screen.findViewById(R.id.location_methods)).setSelection(1);
        // The find button registers a listener, and the simulated fix then reaches it.
        click(screen, R.id.gps_findlocation);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.5);
        fix.setLongitude(52.5);
        shadowOf(manager).simulateLocation(fix);
        idle();
        click(screen, R.id.saveBTN);
        done(settings, screen);
        // A GPS location is labelled by latitude and longitude instead of a name.
        assertEquals("Lat:29.5 Lng:52.5", text(settings, R.id.locationTXT));
        closeSettings(settings);
        assertEquals(fajrAt(CalculationMethod.Tehran, new Coordinate(29.5, 52.5)), text(main, R.id.azansobh));

        // A fresh screen, not started from settings, checks that leaving it removes the pending
        // location listener.
        ActivityController<SettingChangeLocationActivity> again = Robolectric.buildActivity(SettingChangeLocationActivity.class).setup();
        click(again.get(), R.id.gps_findlocation);
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        again.pause().stop().destroy();   // left before a fix came
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void dateNotificationIsPostedRenewedAndTurnedOff() {
        // The boot broadcast must start NotifiService; the service is then created and given one
        // start command by hand.
        new YearBookBrodcastReciver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotifiService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(NotifiService.class, start).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(2020);
        // Names indexed from Sunday to match Calendar.DAY_OF_WEEK minus one; the third holds a
        // zero-width non-joiner.
        String[] weekdays = {"یکشنبه", "دوشنبه", "سه\u200Cشنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};
        StringBuilder date = new StringBuilder(weekdays[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]).append(' ')
                .append(today.getDayOfMonth()).append(' ').append(Consts.FA_MONTH_NAME[today.getMonth() - 1]).append(' ').append(today.getYear());
        // ASCII digits become Extended Arabic-Indic digits by offset from U+06F0, so '7' becomes
        // U+06F7.
        for (int i = 0; i < date.length(); i++)
            if (date.charAt(i) >= '0' && date.charAt(i) <= '9') date.setCharAt(i, (char) ('\u06F0' + date.charAt(i) - '0'));
        assertEquals(date.toString(), shadowOf(shown).getContentText().toString());
        // The notification is ongoing, its small icon is the drawable named for today's day of
        // month, and tapping it opens SplashActivity.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getResources().getIdentifier("day_icon_" + today.getDayOfMonth(), "drawable", app.getPackageName()),
                shown.getSmallIcon().getResId());
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        ShadowAlarmManager.ScheduledAlarm renewal = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(renewal.triggerAtTime);
        long wait = renewal.triggerAtTime - System.currentTimeMillis();
        // The renewal must fire within a day and one second, at exactly 00:00:01 local time.
        assertTrue(wait > 0 && wait <= 86401000 && at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) == 0 && at.get(Calendar.SECOND) == 1);
        // Notifications are cleared and the alarm's saved broadcast sent by hand, so the text can
        // only come back through the renewal path.
        manager.cancelAll();
        app.sendBroadcast(shadowOf(renewal.operation).getSavedIntent());
        idle();
        assertEquals(date.toString(), shadowOf(shadowOf(manager).getNotification(2020)).getContentText().toString());

        SettingActivity settings = openSettings();
        // Notification option 1 turns it off and removes it.
        click(settings, R.id.notification);
        choose(1);
        assertNull(shadowOf(manager).getNotification(2020));
    }

    @Test
    public void backupThenRestoreOnEmptiedStoreGivesSameNotesAndReminders() throws Exception {
        // Both reminded notes are dated next year, so they fall after today.
        PersianDate next = new PersianDate(today.getYear() + 1, 1, 10);
        note(next, "07:00", "first", "[{\"Type\":\"ONTIME\",\"Title\":\"t\",\"Time\":0,\"Id\":55}]");
        note(next, "08:00", "second", "[{\"Type\":\"2H\",\"Title\":\"t\",\"Time\":0,\"Id\":56}]");   // a type this version lacks
        // A note with null reminder JSON must come back the same.
        note(today, "09:00", "third", null);
        List<NoteDto> before = NoteDto.listAll(NoteDto.class);
        // The storage root is created so the chooser can list and write it.
        Environment.getExternalStorageDirectory().mkdirs();
        SettingActivity settings = openSettings();
        click(settings, R.id.backup);
        // In the backup dialog item 0 backs up and item 1 restores.
        choose(0);
        FileSelectActivity picker = open(settings, FileSelectActivity.class);
        // The name typed is notes.txt, yet the file checked is notes.gharar, so the export
        // replaces the extension.
        find(picker.getWindow().getDecorView(), EditText.class).setText("notes.txt");
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // Toasts are cleared before the result so awaitToast() waits for this task's toast.
        ShadowToast.reset();
        done(settings, picker);
        assertEquals("تهیه نسخه پشتیبان با موفقیت انجام شد!", awaitToast());
        // Backup progress ends at 3, the number of saved notes.
        assertEquals(3, settings.setBackupProgress.getProgress());
        File backup = new File(Environment.getExternalStorageDirectory(), "notes.gharar");
        // The plain message is absent from the file, so note text is not stored as is.
        assertFalse(new String(Files.readAllBytes(backup.toPath()), "UTF-8").contains("first"));

        // The store is emptied so restore must recreate every note.
        NoteDto.deleteAll(NoteDto.class);
        ShadowToast.reset();
        click(settings, R.id.backup);
        choose(1);
        picker = open(settings, FileSelectActivity.class);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < files.getCount(); i++)
            if (files.getItemAtPosition(i).equals("notes.gharar")) shadowOf(files).performItemClick(i);
        done(settings, picker);
        assertEquals("بازیابی یادداشت ها با موفقیت انجام شد!", awaitToast());
        // Restore progress ends at 100.
        assertEquals(100, settings.restoreBackupProgress.getProgress());

        List<NoteDto> after = NoteDto.listAll(NoteDto.class);
        // Same fields in the same order, including GUIDs and the unknown reminder type.
        assertEquals(summary(before), summary(after));
        String reminded = "";
        // Each scheduled alarm's intent carries a note id as a string extra; the first restored
        // note must appear, so restore reschedules reminders under the new ids.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            reminded += shadowOf(alarm.operation).getSavedIntent().getStringExtra("note_id");
        assertTrue(reminded.contains(after.get(0).getId() + ""));
    }

    @Test
    public void restoreRefusesFilesThatAreNotIntactBackups() throws Exception {
        String sealed = AppEncryption.getEncryption().encrypt("{\"Message\":\"m\",\"Date\":\"1403-01-01\",\"Time\":\"10:00\"}");
        // The character at index 8 is swapped between A and B, so the encrypted record no longer
        // matches.
        String damaged = sealed.substring(0, 8) + (sealed.charAt(8) == 'A' ? 'B' : 'A') + sealed.substring(9);
        // Two bad files: a list holding the damaged record, and valid JSON of another shape.
        String[] contents = {"[{\"zxcdsaqwe\":\"" + damaged + "\"}]", "{\"notes\":[]}"};
        SettingActivity settings = openSettings();
        for (String content : contents) {
            File file = new File(app.getFilesDir(), "bad.gharar");
            Files.write(file.toPath(), content.getBytes("UTF-8"));
            ShadowToast.reset();
            click(settings, R.id.backup);
            choose(1);
            // The chooser is skipped by answering the request directly with the file path in
            // pathResult.
            shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtra("pathResult", file.getPath()));
            assertEquals("خطا لطفا دوباره تلاش نمایید!", awaitToast());
            // Nothing is saved from either file.
            assertEquals(0, NoteDto.count(NoteDto.class));
        }
    }

    @Test
    public void exportRowOpensExportAndCommentRowNeedsTheStoreApp() {
        SettingActivity settings = openSettings();
        click(settings, R.id.export);
        // The export row starts the export screen directly.
        assertEquals(ExportPdfExelActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.comment_type);
        // With the store app absent, the comment row shows one toast and starts nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(settings).getNextStartedActivity());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.farsitel.bazaar";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // Once a package with the store's name is installed, the comment row opens this app's
        // details page through that package.
        shadowOf(app.getPackageManager()).installPackage(store);
        click(settings, R.id.comment_type);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(store.packageName, page.getPackage());
        assertEquals("bazaar://details?id=com.allavo.yearbook", page.getDataString());
    }
}
