/*
 * Drives the main screens under Robolectric: the intro buttons and the splash route, the day
 * header and prayer times as days are tapped, swiped or reset to today, quick notes kept in the
 * note store, the right-hand menu rows, and the back-button rule. Each test builds a screen, then
 * acts on it with clicks, synthetic touches and pager moves. The helpers at the end find views,
 * build the header string and advance the main looper. settle follows most actions because drawer
 * slides and list layout run as posted work, and it draws the decor every frame so custom views
 * learn their sizes.
 */
package com.allavo.yearbook.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.RightMenuAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.activities.AboutUsActivity;
import com.allavo.yearbook.ui.activities.EditNoteActivity;
import com.allavo.yearbook.ui.activities.EventsActivity;
import com.allavo.yearbook.ui.activities.ExitActivity;
import com.allavo.yearbook.ui.activities.IntroActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.ui.activities.NotificationsActivity;
import com.allavo.yearbook.ui.activities.SearchActivity;
import com.allavo.yearbook.ui.activities.SettingActivity;
import com.allavo.yearbook.ui.activities.SplashActivity;
import com.allavo.yearbook.ui.activities.WeekActivity;
import com.allavo.yearbook.ui.activities.YearActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.EventsUtilities;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the intro, the main day screen, its quick notes, the right-hand menu and back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void introSkipAndDoneOpenMainAndAreNotShownAgain() {
        // Runs once per button, skip from the first slide and done from the last, so each button
        // must set the stored start flag and open the main screen.
        for (int button : new int[]{R.id.skip, R.id.done}) {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            assertEquals(9, intro.getSlides().size());
            // done jumps to index 8, the ninth and last slide; skip stays on index 0, and the
            // title checked next follows the same choice.
            int last = button == R.id.done ? 8 : 0;
            intro.getPager().setCurrentItem(last, false);
            // Idling with zero time runs the work the page change posted before the slide view is
            // read.
            idle(0);
            assertEquals(intro.getString(last == 8 ? R.string.intro9_title : R.string.intro1_title),
                    text(intro.getSlides().get(last).getView(), R.id.title));
            intro.findViewById(button).performClick();
            assertEquals(1, Prefs.getInt("Start", 0));
            assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
            assertTrue(intro.isFinishing());
            // Resetting the flag to 0 lets the second pass prove that its own button sets it to 1.
            Prefs.putInt("Start", 0);
        }
        Prefs.putInt("Start", 1);   // the next start, of a signed-in user with the store filled
        Prefs.putString("user", "{}");
        Prefs.putInt("eventsInit", 1);
        Prefs.putInt("dateFormatStandard", 1);
        // With Start at 1 and the other keys set, the splash goes straight to the main screen, so
        // the intro is not shown again.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerFollowsTheTappedSwipedAndTodayDay() throws Exception {
        // Events are loaded before the screen is built, since the first day's events line is
        // checked below.
        new EventsUtilities().init(RuntimeEnvironment.getApplication());
        MainActivity main = mainOn(1403, 1, 1);
        View root = main.getWindow().getDecorView();
        // The expected string joins weekday, day number, month and year, then the lunar and the
        // Gregorian dates, in the order header builds them.
        assertEquals("چهارشنبه ۱ فروردین ۱۴۰۳ | ۱۰ رمضان ۱۴۴۵ | 20 March 2024", header(root));
        assertTrue(text(root, R.id.eventsTxt).contains("نوروز"));
        // Each of the six prayer times must read as one or two Persian digits, a colon and two
        // more, such as ۵:۴۲.
        for (int id : new int[]{R.id.azansobh, R.id.toloe, R.id.azan_zohr, R.id.ghrob, R.id.azan_maghreb, R.id.nime_shab})
            assertTrue(text(root, id).matches("[۰-۹]{1,2}:[۰-۹]{2}"));
        // The today button shows because the chosen day is not the current date.
        assertEquals(View.VISIBLE, main.findViewById(R.id.today).getVisibility());

        // tapDay counts 1 as Saturday, so this selects the Saturday that opens the shown week.
        tapDay(main, 1);   // Saturday of the same week
        assertEquals("شنبه ۲۶ اسفند ۱۴۰۲ | ۶ رمضان ۱۴۴۵ | 16 March 2024", header(root));
        assertFalse(text(root, R.id.eventsTxt).contains("نوروز"));

        ViewPager days = main.findViewById(R.id.days_pager);
        days.setCurrentItem(days.getCurrentItem() + 1, false);   // swipe to the week before
        // 7 is Friday, the last day of that earlier week.
        tapDay(main, 7);
        assertEquals("جمعه ۲۵ اسفند ۱۴۰۲ | ۵ رمضان ۱۴۴۵ | 15 March 2024", header(root));

        main.findViewById(R.id.today).performClick();
        PersianDate today = DateConverter.civilToPersian(new CivilDate());
        // Days are compared by Julian day number, so only the date has to match, not the object.
        assertEquals(DateConverter.persianToJdn(today), DateConverter.persianToJdn(main.mSelectedDay));
        assertEquals(AndroidUtilities.formatNumber(today.getDayOfMonth() + "", Consts.PERSIAN_DIGITS), text(root, R.id.daynum));
        // Once today is selected the button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.today).getVisibility());
    }

    @Test
    public void quickNoteIsSavedForTheDayListedKeptAndOpened() {
        MainActivity main = mainOn(1403, 1, 1);
        EditText box = main.findViewById(R.id.message);
        // With the box empty, the add button only shows a SweetAlertDialog; the count check proves
        // no note was stored.
        main.findViewById(R.id.add_message).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, NoteDto.count(NoteDto.class));

        box.setText("خرید نان");
        main.findViewById(R.id.add_message).performClick();
        // A saved note empties the box and becomes the first row of the list.
        assertEquals("", box.getText().toString());
        assertEquals("خرید نان", firstRow(main));
        assertEquals("خرید نان", AndroidUtilities.getNotesByDate(new PersianDate(1403, 1, 1), main).get(0).getMessage());
        // Another day's lookup yields a first entry that reports empty, so notes stay tied to
        // their own date.
        assertTrue(AndroidUtilities.getNotesByDate(new PersianDate(1403, 1, 2), main).get(0).isEmpty());

        // Building the screen again shows that the note comes from the store, not from the earlier
        // screen's state.
        main = mainOn(1403, 1, 1);   // the screen started again
        assertEquals("خرید نان", firstRow(main));
        RecyclerView list = main.findViewById(R.id.notes_list);
        View row = list.getChildAt(0);
        // A down and an up at the row's centre, 50 ms apart, make a tap that the list turns into
        // an edit request.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        // The started intent carries the note's id as note_id; the lookup gets -1 if it is
        // missing.
        NoteDto note = NoteDto.findById(NoteDto.class, edit.getLongExtra("note_id", -1));
        note.setMessage("خرید شیر");   // as the edit screen saves it
        note.save();
        // Returning RESULT_OK to the screen makes it reload the list, so the edited text shows in
        // the first row.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("خرید شیر", firstRow(main));
    }

    @Test
    public void menuRowsOpenTheirScreensOrCloseOnTheirOwn() {
        // One unread notification is stored before the screen starts, so the menu's badge count is
        // 1.
        NotificationModel unread = new NotificationModel();
        unread.setIsSee(false);
        unread.setMessage("پیام");
        unread.save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.list_right_menu);
        // Row 6 is the messages row; its badge view must be visible while an unread message
        // exists.
        assertEquals(View.VISIBLE, menu.getAdapter().getView(6, null, menu).findViewById(R.id.message_badge).getVisibility());
        assertEquals(1, ((RightMenuAdapter) menu.getAdapter()).getBadgeCount(main));

        // Each index is a menu row and its expected screen; null marks row 0, which starts
        // nothing.
        Class<?>[] opens = {null, SearchActivity.class, WeekActivity.class, MonthActivity.class, YearActivity.class,
                EventsActivity.class, NotificationsActivity.class, AboutUsActivity.class, SettingActivity.class,
                IntroActivity.class, ExitActivity.class};
        for (int row = 0; row < opens.length; row++) {
            Intent started = clickRow(main, row);
            assertEquals(opens[row] == null ? null : opens[row].getName(), started == null ? null : started.getComponent().getClassName());
            // The about screen is built from the started intent; its text must be filled and its
            // site button must start a view of the about_us_link string.
            if (opens[row] == AboutUsActivity.class) {
                AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();
                assertTrue(text(about.getWindow().getDecorView(), R.id.activity_main_jtv).length() > 0);
                about.findViewById(R.id.getsite).performClick();
                assertEquals(about.getString(R.string.about_us_link), shadowOf(about).getNextStartedActivity().getDataString());
            }
        }
        // On the week, month and year screens, rows 2, 3 and 4 name the screen already open, so
        // clickRow must return null for row k + 2.
        Class<?>[] own = {WeekActivity.class, MonthActivity.class, YearActivity.class};
        for (int k = 0; k < own.length; k++)
            assertNull(clickRow((Activity) Robolectric.buildActivity(own[k].asSubclass(Activity.class)).setup().get(), k + 2));
    }

    @Test
    public void backClosesTheMenuThenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.DrawerLayout);
        // Opening without animation makes the drawer open at once, so the first back press has a
        // menu to close.
        drawer.openDrawer(Gravity.RIGHT, false);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        // The second press only shows the prompt toast and the screen stays.
        main.onBackPressed();
        assertEquals("لطفا کلید بازگشت را مجددا فشار دهید", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100);   // the rule reads the wall clock
        // After more than two seconds this press counts as a first one again, so the screen still
        // stays; the next press, within the window, finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Starts the main screen on the given Persian year, month and day, passed as intent extras,
     * and settles it so the day strip and notes are drawn.
     */
    private static MainActivity mainOn(int year, int month, int day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("year", year).putExtra("month", month).putExtra("day", day);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(main);
        return main;
    }

    /** Opens the menu, taps a row and returns the screen it started, if any; the menu must then be closed. */
    private static Intent clickRow(Activity activity, int row) {
        DrawerLayout drawer = activity.findViewById(R.id.DrawerLayout);
        drawer.openDrawer(Gravity.RIGHT, false);
        ListView menu = activity.findViewById(R.id.list_right_menu);
        // The row view comes from the adapter itself, and the row index is passed both as position
        // and as id.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        settle(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The drawer must be closed after any row that started nothing and after rows 0 to 6; rows
        // from 7 on that start a screen may leave it open.
        if (started == null || row < 7) assertFalse("row " + row, drawer.isDrawerOpen(Gravity.RIGHT));
        return started;
    }

    /** Taps the weekday column (1 Saturday .. 7 Friday) of the strip page on show. */
    private static void tapDay(MainActivity main, int dayOfWeek) {
        ViewPager days = main.findViewById(R.id.days_pager);
        // instantiateItem returns the fragment the pager already holds for the current position,
        // so its view is the strip on show.
        Fragment page = (Fragment) days.getAdapter().instantiateItem(days, days.getCurrentItem());
        View week = ((ViewGroup) page.getView().findViewById(R.id.sec_days)).getChildAt(0);
        settle(main);   // WeekDays learns its column width when drawn
        // Columns run right to left: with a 700 px width, Saturday (1) gives 700 / 7 × 6.5 = 650,
        // the centre of the right column, and Friday (7) gives 50.
        float x = week.getWidth() / 7f * (7.5f - dayOfWeek);
        // A down then an up 20 ms apart at mid column, 10 px from the top, is read as a tap on
        // that day.
        week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 10, 0));
        settle(main);
    }

    private static String header(View root) {
        // Parts are joined with spaces, and the lunar and Gregorian dates each follow a " | ".
        return text(root, R.id.weekdayname) + " " + text(root, R.id.daynum) + " " + text(root, R.id.tvmonth) + " "
                + text(root, R.id.year_number) + " | " + text(root, R.id.gamary_textview) + " | " + text(root, R.id.milady_textview);
    }

    private static String firstRow(MainActivity main) {
        // Settling first lets the list lay out its rows; getChildAt(0) is null if no row was laid
        // out.
        settle(main);
        RecyclerView list = main.findViewById(R.id.notes_list);
        return text(list.getChildAt(0), R.id.noteTxt);
    }

    private static String text(View root, int id) {
        // The id must name a TextView under root, or the lookup or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets posted work, animations and drawer slides finish, drawing the screen each frame. */
    private static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the decor must already be laid out with a non-zero
        // width and height or createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames of 50 ms move the clock a full second, enough for the drawer slides and
        // posted work the tests wait on.
        for (int frame = 0; frame < 20; frame++) {
            idle(50);
            root.draw(canvas);
        }
    }
}
