/*
 * Drives the note search screen and the export screen under Robolectric against notes each test
 * saves itself, checking result counts, row text, the editor a long press opens, and the PDF and
 * Excel files written. Note dates come from solar(), so they are the same strings the app stores
 * for the current day. Background tasks run on the calling thread, set up before each test, and
 * idle() drains the main looper after each user action so posted UI work is done before asserting.
 * export() finishes the round trip through FileSelectActivity, feeding its result back to the
 * export screen and returning the newly written file.
 */
package com.allavo.yearbook.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.activities.EditNoteActivity;
import com.allavo.yearbook.ui.activities.ExportPdfExelActivity;
import com.allavo.yearbook.ui.activities.FileSelectActivity;
import com.allavo.yearbook.ui.activities.SearchActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.Normalizer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: searching notes, and exporting them to PDF and Excel through FileSelectActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchExportTest {

    /**
     * Captured once per test instance, so today and every other date built from it share one
     * reference instant.
     */
    private final DateTime now = new DateTime();
    /**
     * Today in the app's stored form; pick() also reads the year from its first four characters.
     */
    private final String today = solar(now);

    @Before
    public void runExportsInline() {
        // Search and export tasks then run synchronously as soon as they are submitted, so a
        // following idle() only has to deliver the results they post.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    @Test
    public void searchListsNotesHoldingTheWordsAndALongPressOpensTheEditor() {
        // Two notes hold the search word, one dated three days back, and the third must be left
        // out; only the first is kept, for its id.
        NoteDto bread = note(today, "خرید نان", 2);
        note(solar(now.minusDays(3)), "خرید شیر", 1);
        note(today, "جلسه کاری", 3);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searching with an empty input shows a dialog holding the prompt text instead of running
        // a query.
        a.findViewById(R.id.search).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("لطفا کلمه خودرا وارد نمایید!"));

        ((EditText) a.findViewById(R.id.search_input)).setText("خرید");
        a.findViewById(R.id.search).performClick();
        // Lets the search post its results to the adapter before they are counted.
        idle();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.search_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // texts() appends a space after each TextView, hence the trim; the row reads the message,
        // then the date and 9:5 with digits converted by formatNumber.
        assertEquals("خرید نان " + AndroidUtilities.formatNumber(today + " 9:5", Consts.PERSIAN_DIGITS), texts(row).trim());

        long t = SystemClock.uptimeMillis();
        // Only a DOWN event is sent, with no UP, so advancing the looper one second lets the
        // long-press timeout fire instead of a click.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the note to open through the note_id long extra; 0 is only the default
        // when the extra is absent.
        assertEquals((long) bread.getId(), edit.getLongExtra("note_id", 0));
    }

    @Test
    public void theFilterLimitsTheSearchToEachPresetRangeAndToAChosenRange() {
        // One start per preset filter, shortest first: a week, a month, three months, six months
        // and a year back from now.
        DateTime[] starts = {now.minusWeeks(1), now.minusMonths(1), now.minusMonths(3), now.minusMonths(6), now.minusYears(1)};
        // Every note gets the same message: one today and, per preset, one on its first day and
        // one the day before, 11 in all.
        List<String> dates = new ArrayList<>(Arrays.asList(today));
        for (DateTime start : starts)
            dates.addAll(Arrays.asList(solar(start), solar(start.minusDays(1))));
        for (String date : dates)
            note(date, "قرار دیدار", 2);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search_input)).setText("قرار");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.search_list);
        // Opened here only to grab the dialog and its spinner; the loop reuses these references,
        // which requires later clicks to show the same dialog.
        a.findViewById(R.id.filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) filter.findViewById(R.id.filter_time_spinner);
        for (int p = 1; p <= 5; p++) {   // from the preset's first day to today: today, p first days, p - 1 days before
            a.findViewById(R.id.filter).performClick();
            spinner.setSelection(p);
            filter.findViewById(R.id.setFilter).performClick();
            idle();
            // Worked case p = 2, a month: today, the week start, the day before it and the month
            // start fall inside, while the day before the month start does not, giving 4 = 2 * 2
            // rows.
            assertEquals(2 * p, list.getAdapter().getItemCount());
        }

        a.findViewById(R.id.filter).performClick();
        // Position 6 is the custom range; idle() lets the spinner's listener run and reveal the
        // from and to boxes.
        spinner.setSelection(6);
        idle();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.from_box).getVisibility());
        filter.findViewById(R.id.setFilter).performClick();
        // Applying with no dates chosen shows a toast and leaves the dialog open.
        assertEquals("لطفا تمامی مقادیر را کامل نمایید!", ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isShowing());
        filter.findViewById(R.id.closeFilter).performClick();   // closed without dates: no date limit
        idle();
        a.findViewById(R.id.search).performClick();
        idle();
        // All 11 saved notes match once the search is rerun.
        assertEquals(dates.size(), list.getAdapter().getItemCount());

        a.findViewById(R.id.filter).performClick();
        spinner.setSelection(6);
        filter.findViewById(R.id.fromIcon).performClick();
        // pick(0) keeps today's year, and month and day already match today, so both ends become
        // today and only today's note remains.
        pick(0);
        filter.findViewById(R.id.toIcon).performClick();
        pick(0);
        filter.findViewById(R.id.setFilter).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());   // from today to today
    }

    @Test
    public void exportWritesTheChosenNotesToPdfAndExcelInTheChosenFolder() throws Exception {
        // Three notes for today with different user types, which the type spinner filters on
        // later.
        note(today, "کار امروز", 1);
        note(today, "جلسه امروز", 3);
        note(today, "یادداشت امروز", 2);
        // Starts of the three preset export ranges; each gets a note on its first day and one the
        // day before, both of type 2.
        DateTime[] starts = {now.minusWeeks(1), now.minusMonths(1), now.minusYears(1)};
        for (DateTime start : starts) {
            note(solar(start), "آغاز", 2);
            note(solar(start.minusDays(1)), "پیش از آغاز", 2);
        }
        // Both storage permissions are granted and the reports folder is created first, since
        // export() browses into it and lists it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "reports").mkdirs();
        ExportPdfExelActivity a = Robolectric.buildActivity(ExportPdfExelActivity.class).setup().get();
        Spinner type = (Spinner) a.findViewById(R.id.spinner_note_type);
        Spinner range = (Spinner) a.findViewById(R.id.spinner_export_date);

        range.setSelection(3);   // a custom range: missing, reversed, then one day
        idle();
        a.findViewById(R.id.export_excel).performClick();
        assertEquals("لطفا تاریخ ها را انتخاب نمایید!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.image_from_date_picker).performClick();
        // The start goes a year after today while the end stays today, giving a reversed range.
        pick(1);
        a.findViewById(R.id.image_to_date_picker).performClick();
        pick(0);
        // A reversed range is refused with a toast, and no folder chooser is started.
        a.findViewById(R.id.export_pdf).performClick();
        assertEquals("تاریخ شروع باید کوچکتر و یا مساوی با تاریخ پایان باشد!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.image_from_date_picker).performClick();
        // The start moves back to today, so the range is exactly one day.
        pick(0);
        type.setSelection(2);   // tasks only
        // NFKC folds presentation-form characters back to their base letters, so the extracted
        // first page compares with plain strings.
        String pdf = Normalizer.normalize(PdfTextExtractor.getTextFromPage(new PdfReader(export(a, R.id.export_pdf).getPath()), 1), Normalizer.Form.NFKC);
        assertTrue(pdf, pdf.contains(today) && pdf.contains(rtl("کار امروز")));   // iText writes Persian shaped, in visual order
        // Notes of other types, and the notes outside the one-day range, must be absent.
        assertFalse(pdf.contains(rtl("جلسه امروز")) || pdf.contains(rtl("یادداشت امروز")) || pdf.contains(rtl("آغاز")));

        type.setSelection(0);
        for (int p = 0; p < 3; p++) {   // today's three notes, the preset's first day, and both days of each shorter preset
            range.setSelection(p);
            idle();
            Sheet sheet = Workbook.getWorkbook(export(a, R.id.export_excel)).getSheet(0);
            // Rows minus the header row; for p = 1, a month: today's 3 notes, the month start, and
            // the week start with its previous day, so 3 + 1 + 2 = 6.
            assertEquals(3 + 1 + 2 * p, sheet.getRows() - 1);
            // Rows run in ascending date order: the first data row is the range's first day with
            // its message in column 2, and the last row is today.
            assertEquals(solar(starts[p]), sheet.getCell(0, 1).getContents());
            assertEquals("آغاز", sheet.getCell(2, 1).getContents());
            assertEquals(today, sheet.getCell(0, sheet.getRows() - 1).getContents());
        }
        type.setSelection(1);   // plain notes of the last year: all but today's task and meeting
        // The year range holds 3 + 1 + 4 = 8 notes, and dropping two of today's leaves 6.
        assertEquals(3 + 1 + 4 - 2, Workbook.getWorkbook(export(a, R.id.export_excel)).getSheet(0).getRows() - 1);
    }

    /** Clicks an export button, browses into "reports" in FileSelectActivity, chooses it, and returns the new file there. */
    private static File export(ExportPdfExelActivity a, int button) {
        // Names already present are kept so the new file can be found by difference, whatever name
        // the export picks.
        File dir = new File(Environment.getExternalStorageDirectory(), "reports");
        List<String> before = Arrays.asList(dir.list());
        a.findViewById(button).performClick();
        // The export button starts the chooser for a result rather than writing at once.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        FileSelectActivity chooser = Robolectric.buildActivity(FileSelectActivity.class, started.intent).setup().get();
        View root = chooser.getWindow().getDecorView();
        // Folder rows carry a trailing separator, so the match is against reports plus
        // File.separator.
        ListView folders = views(root, ListView.class).get(0);
        int row = 0;
        while (!("reports" + File.separator).equals(folders.getItemAtPosition(row))) row++;
        // Clicking the folder row enters it; the first Button then confirms the current folder.
        folders.performItemClick(null, row, row);
        views(root, Button.class).get(0).performClick();
        ShadowActivity result = shadowOf(chooser);
        // The chosen folder comes back as an absolute path in the pathResult extra.
        assertEquals(dir.getAbsolutePath(), result.getResultIntent().getStringExtra("pathResult"));
        // The chooser's result is delivered to the export screen by hand, which then writes the
        // file; with the inline executor, idle() is enough for the success toast.
        shadowOf(a).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        idle();
        assertEquals("گزارش شما با موفقیت ذخیره شد!", ShadowToast.getTextOfLatestToast());
        // The first name not seen before is the written file.
        for (File file : dir.listFiles())
            if (!before.contains(file.getName())) return file;
        throw new AssertionError("no file written");
    }

    /** Sets the year wheel of the shown solar date picker (month and day stay on today's) and presses OK. */
    private void pick(int years) {
        // Lets the picker dialog appear before the latest dialog is read.
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The year wheel is taken as the first NumberPicker in the dialog's tree; for today
        // Y-MM-DD and years = 1 it is set to Y + 1.
        NumberPicker year = views(picker.getWindow().getDecorView(), NumberPicker.class).get(0);
        year.setValue(Integer.parseInt(today.substring(0, 4)) + years);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Saves a note at 9:5 with empty reminder and attachment JSON and a fresh GUID; the saved
     * object is returned so its generated id can be read.
     */
    private static NoteDto note(String date, String message, int typeUser) {
        NoteDto note = new NoteDto();
        note.setDate(date);
        note.setTime("9:5");
        note.setMessage(message);
        note.setNoteTypeUser(typeUser);
        note.setGUID(AndroidUtilities.getGUID());
        note.setReminderJson("");
        note.setAttachmentsJson("");
        note.save();
        return note;
    }

    /**
     * Converts the Gregorian fields to the solar calendar and formats them with the app's own date
     * formatter, so test strings equal stored dates exactly.
     */
    private static String solar(DateTime t) {
        PersianDate p = DateConverter.civilToPersian(new CivilDate(t.getYear(), t.getMonthOfYear(), t.getDayOfMonth()));
        return AndroidUtilities.getDateStandardFormat(p.getYear() + "-" + p.getMonth() + "-" + p.getDayOfMonth(), "-");
    }

    /**
     * Reverses UTF-16 units, which suits Persian letters since each is a single unit.
     */
    private static String rtl(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every TextView's text under root in depth-first order, so a row's fields read as one
     * line.
     */
    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : views(root, TextView.class, new ArrayList<TextView>()))
            out.append(view.getText()).append(' ');
        return out.toString();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        return views(root, type, new ArrayList<T>());
    }

    /**
     * Depth-first with each parent before its children, so get(0) in callers is the outermost,
     * earliest view of the type.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views(((ViewGroup) view).getChildAt(i), type, out);
        return out;
    }
}
