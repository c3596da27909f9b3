/*
 * Drives the note editor end to end: opening it from the main screen's list, editing each field
 * through its pickers, adding attachments from camera and file results, and scheduling, firing and
 * cancelling reminders. Helpers save a sample note, open the editor on its id, tap list rows with
 * touch events, and find and press buttons in the dialog shown last after running the main looper.
 * Alarm checks read what the app scheduled from the shadowed AlarmManager. Two tests call
 * AndroidUtilities.setAlarm and ShowFilesAdapter's type checks directly.
 */
package com.allavo.yearbook.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.allavo.yearbook.Models.Files;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.ShowFilesAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.ColorDialog.colorpicker.ColorPickerSwatch;
import com.allavo.yearbook.ui.activities.Alarm;
import com.allavo.yearbook.ui.activities.EditNoteActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a note, its attachments and its reminders (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class EditNoteTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static NoteDto note(String date, String time) {
        NoteDto note = new NoteDto();   // as the main screen's quick note makes it
        note.setDate(date);
        note.setTime(time);
        note.setMessage("خرید");
        note.setNoteTypeUser(2);
        note.setColor("#000000");
        // save() gives the note the id that open() passes and findById reads back.
        note.save();
        return note;
    }

    private static EditNoteActivity open(NoteDto note) {
        // The editor loads the note named by the note_id extra.
        return Robolectric.buildActivity(EditNoteActivity.class,
                new Intent().putExtra("note_id", note.getId())).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a row, as the RecyclerTouchListener hears it. */
    private static void tap(RecyclerView list, int position) {
        // The row must be laid out; the point is its center in the list's coordinates.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        // Event times follow the real uptime with a 50 ms press, so the pair reads as a tap.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static List<View> find(View root, Class<?> type, String text) {
        List<View> found = new ArrayList<>();
        // With a text, the view is cast to TextView, so callers pass TextView or a subclass; a
        // null text matches by type alone.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
            found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type, text));
        return found;
    }

    private static Dialog latestDialog() {
        // Idles first so a dialog posted to show is already the latest.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the button with this text in the dialog shown last (SweetAlertDialog). */
    private static void press(String text) {
        find(latestDialog().getWindow().getDecorView(), TextView.class, text).get(0).performClick();
        idle();
    }

    /** OK of the picker dialog shown last. */
    private static void ok() {
        ((android.app.AlertDialog) latestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the row of the list dialog shown last (the attach and reminder dialogs). */
    private static void choose(int which) {
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    private List<ScheduledAlarm> alarms() {
        // The alarms the app has set through AlarmManager.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void editsEveryFieldAndMainScreenShowsIt() {
        PersianDate today = DateConverter.civilToPersian(new CivilDate());
        // Built from today's Persian date and normalized by getDateStandardFormat, so the note
        // shows in the main screen's list for today.
        String date = AndroidUtilities.getDateStandardFormat(today.getYear() + "-" + today.getMonth() + "-" + today.getDayOfMonth(), "-");
        // An unpadded time; after the edit it is read back padded as 14:07.
        NoteDto note = note(date, "9:5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView notes = (RecyclerView) main.findViewById(R.id.notes_list);
        tap(notes, 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, edit).setup().get();

        ((EditText) activity.findViewById(R.id.edit_note)).setText("جلسه کاری");
        ((EditText) activity.findViewById(R.id.edit_text_description)).setText("با مدیر");
        ((EditText) activity.findViewById(R.id.edit_text_location)).setText("تهران");
        activity.findViewById(R.id.edit_text_date).performClick();
        // OK without moving the picker keeps the day.
        ok();
        activity.findViewById(R.id.edit_text_time).performClick();
        TimePicker picker = (TimePicker) find(latestDialog().getWindow().getDecorView(), TimePicker.class, null).get(0);
        picker.setHour(14);
        picker.setMinute(7);
        ok();
        ((Spinner) activity.findViewById(R.id.spinner_note_type)).setSelection(2);
        activity.findViewById(R.id.image_color).performClick();
        // The fourth swatch sets the icon drawable at once and, on save, the color #0B8043.
        find(latestDialog().getWindow().getDecorView(), ColorPickerSwatch.class, null).get(3).performClick();
        assertEquals(R.drawable.ic_color_circle_basil,
                shadowOf(((ImageView) activity.findViewById(R.id.image_color)).getDrawable()).getCreatedFromResId());
        // done marks the note checked, read back as 1.
        activity.findViewById(R.id.done).performClick();
        activity.findViewById(R.id.save_image_button).performClick();
        idle();

        assertTrue(activity.isFinishing());
        note = NoteDto.findById(NoteDto.class, note.getId());
        assertEquals("جلسه کاری", note.getMessage());
        assertEquals("با مدیر", note.getDescription());
        assertEquals("تهران", note.getLocation());
        assertEquals(date, note.getDate());   // the picker opened on the note's own day
        assertEquals("14:07", note.getTime());
        // Spinner position 2 is stored as type 3.
        assertEquals(3, note.getNoteTypeUser());
        assertEquals("#0B8043", note.getColor());
        assertEquals(1, note.getChecked());
        // The main screen reloads its list even when the editor answers with a cancel.
        shadowOf(main).receiveResult(edit, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(((TextView) find(notes.getChildAt(0), TextView.class, null).get(0)).getText().toString().startsWith("جلسه کاری"));
    }

    @Test
    public void unsavedEditsAskBeforeLeavingAndAnEmptyTextIsNotSaved() {
        NoteDto note = note("1403-01-01", "10:30");
        EditNoteActivity activity = open(note);
        activity.findViewById(R.id.close_image_button).performClick();
        assertTrue(activity.isFinishing());   // nothing changed: leaves at once

        activity = open(note);
        activity.findViewById(R.id.edit_text_date).performClick();
        ok();
        activity.findViewById(R.id.close_image_button).performClick();   // a date was picked: asks
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.edit_note)).setText("");
        press("بله");   // save, but the text is empty: stays with its message
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.please_enter_value), ShadowToast.getTextOfLatestToast());
        // Back asks again; the other button leaves without saving, so the stored message is still
        // the original.
        activity.onBackPressed();
        press("خیر");
        assertTrue(activity.isFinishing());
        assertEquals("خرید", NoteDto.findById(NoteDto.class, note.getId()).getMessage());
    }

    @Test
    public void attachesPhotoAndFileOpensAndSavesThem() throws Exception {
        // Granted up front so the camera and file picks go ahead without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        NoteDto note = note("1403-01-01", "10:30");
        EditNoteActivity activity = open(note);
        RecyclerView files = (RecyclerView) activity.findViewById(R.id.recycle_file);

        // Row 0 opens the attach dialog, which lists the camera first and the file chooser second.
        tap(files, 0);
        choose(0);   // the camera
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // the camera writes the photo there
        // The photo is written where the camera intent asked: under files/pictures, named by the
        // Uri's last segment.
        File photo = new File(new File(app.getFilesDir(), "pictures"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The photo row appears only after a delay, so the count is polled for up to five seconds,
        // running the looper each round.
        for (int i = 0; i < 100 && files.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(2, files.getAdapter().getItemCount());

        tap(files, 0);
        choose(1);   // the file chooser
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/plan.pdf");
        pdf.getParentFile().mkdirs();
        // An empty file is enough for the PDF row to be added and opened below.
        new FileOutputStream(pdf).close();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        idle();
        assertEquals(3, files.getAdapter().getItemCount());

        String[] types = {"image/jpeg", "application/pdf"};
        // Rows 1 and 2 hold the photo and the PDF in the order added; choice 0 must open each with
        // ACTION_VIEW and its MIME type.
        for (int row = 1; row <= 2; row++) {
            tap(files, row);
            choose(0);   // open
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(types[row - 1], view.getType());
        }
        activity.findViewById(R.id.save_image_button).performClick();
        String saved = NoteDto.findById(NoteDto.class, note.getId()).getAttachmentsJson();
        // The saved JSON must hold both files and not the label of row 0.
        assertTrue(saved, saved.contains("plan.pdf") && saved.contains(".jp") && !saved.contains("انتخاب فایل"));
    }

    @Test
    public void remindersAreScheduledFireAndGoWithTheNote() {
        NoteDto note = note("1403-01-01", "10:30");
        EditNoteActivity activity = open(note);
        activity.findViewById(R.id.image_reminder_picker).performClick();
        choose(1);   // 10 minutes before
        activity.findViewById(R.id.image_reminder_picker).performClick();
        choose(4);   // 1 day before
        activity.findViewById(R.id.image_reminder_picker).performClick();
        // A reminder already in the list is refused with a toast, so only two remain.
        choose(1);
        assertEquals("این زمان بندی قبلا انتخاب شده است!", ShadowToast.getTextOfLatestToast());
        RecyclerView reminders = (RecyclerView) activity.findViewById(R.id.recycle_reminder);
        assertEquals(2, reminders.getAdapter().getItemCount());
        // Removing row 0, the ten-minute reminder, leaves only the one-day alarm to schedule on
        // save.
        reminders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove).performClick();
        activity.findViewById(R.id.save_image_button).performClick();

        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        // One day before the note's 10:30; GregorianCalendar counts months from 0, so 2 is the
        // third month.
        assertEquals(new GregorianCalendar(2024, 2, 19, 10, 30).getTimeInMillis(), alarm.getTriggerAtMs());
        // The request code is the note id with a 5 appended: id 12 gives 125.
        assertEquals(Integer.parseInt(note.getId() + "5"), shadowOf(alarm.operation).getRequestCode());

        // Firing the alarm must lead to the Alarm screen being started from the application.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(Alarm.class.getName(), shown.getComponent().getClassName());
        Alarm screen = Robolectric.buildActivity(Alarm.class, shown).setup().get();
        // The screen's dialog shows the message, with a leading space, exactly once.
        assertEquals(1, find(latestDialog().getWindow().getDecorView(), TextView.class, " خرید").size());
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);   // opens the main screen on the note's day
        assertEquals(1403, shadowOf(posted.contentIntent).getSavedIntent().getIntExtra("year", 0));
        // Pressing the dialog's button closes the Alarm screen.
        press("باشه");
        assertTrue(screen.isFinishing());

        activity = open(note);
        // Deleting the note removes its alarm as well.
        activity.findViewById(R.id.delete_image_button).performClick();
        press(activity.getString(R.string.yes));
        assertNull(NoteDto.findById(NoteDto.class, note.getId()));
        assertTrue(alarms().isEmpty());
        // A late reminder broadcast for the deleted note must start nothing.
        app.sendBroadcast(new Intent("reminder").setPackage(app.getPackageName()).putExtra("note_id", note.getId() + ""));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alarmTimeFollowsEachReminderType() {
        String[] types = {"ONTIME", "10M", "30M", "1H", "1D"};
        int[] minutesBefore = {0, 10, 30, 60, 24 * 60};
        long start = new GregorianCalendar(2024, 2, 20, 8, 15).getTimeInMillis();   // 1403-01-01 08:15
        for (int i = 0; i < types.length; i++)
            AndroidUtilities.setAlarm(app, 70 + i, 7, "1403-01-01@08:15", types[i]);
        assertEquals(types.length, alarms().size());
        for (ScheduledAlarm alarm : alarms())
            assertEquals(start - minutesBefore[shadowOf(alarm.operation).getRequestCode() - 70] * 60000L, alarm.getTriggerAtMs());
    }

    @Test
    public void fileTypeMapsToItsIconByExtensionWithItsDot() {
        ShowFilesAdapter adapter = new ShowFilesAdapter(new ArrayList<Files>(), null);
        // Extensions are matched with their dot and regardless of case.
        assertTrue(adapter.isImage(".JPG"));
        assertFalse(adapter.isImage("jpg"));
        assertTrue(adapter.isVideo(".mp4") && !adapter.isImage(".mp4"));
        // Each extension falls in one category only.
        assertTrue(adapter.isMusic(".mp3") && !adapter.isVideo(".mp3"));
        assertFalse(adapter.isImage(".pdf") || adapter.isVideo(".pdf") || adapter.isMusic(".pdf"));
    }
}
