/*
 * Exercises the week, month and year pagers, the holidays list and the links between screens
 * through real activities, checking day models, header texts and the intents each tap starts.
 * Pagers start at position 500, and a lower position is later: 499 moves one week, month or year
 * forward and 501 one back. Helpers collect views by type depth-first and read the current page
 * through the pager's adapter. They tap month cells at points worked out from the grid's size
 * after drawing it, and compare opened screens and dates as one string.
 */
package com.allavo.yearbook.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.*;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.*;
import com.allavo.yearbook.customs.calendar.*;
import com.allavo.yearbook.ui.activities.*;
import com.allavo.yearbook.utilities.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The week, month and year views and the holidays screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewsTest {
    /**
     * Taken once per test from the current clock, so expectations follow the day the test runs.
     */
    private final PersianDate today = DateConverter.civilToPersian(new CivilDate());

    @Before
    public void fillHolidays() throws Exception {
        new EventsUtilities().init(RuntimeEnvironment.getApplication());   // as the splash does
    }

    @Test
    public void weekViewShowsTheWeekWithTodaysNotesAndSwipesByWeeks() {
        // Each code packs NoteTypeUser in the tens and Checked in the ones: 11 is type 1 checked,
        // 10 type 1 unchecked, 20 and 21 type 2 unchecked and checked.
        for (int kind : new int[]{11, 10, 10, 20, 21, 20}) {   // NoteTypeUser, Checked
            NoteDto note = new NoteDto();
            note.setDate(String.format("%04d-%02d-%02d", today.getYear(), today.getMonth(), today.getDayOfMonth()));
            note.setNoteTypeUser(kind / 10);
            note.setChecked(kind % 10);
            note.save();
        }
        WeekActivity week = start(WeekActivity.class, null);
        ViewPager pager = week.findViewById(R.id.pager);
        // dayOfWeek is 1 on Saturday, so subtracting it and adding one lands on the week's
        // Saturday: a day with dayOfWeek 3 gives its Julian day minus 2.
        long saturday = DateConverter.persianToJdn(today) - AndroidUtilities.getDayOfWeek(today) + 1;
        int seen = 0;
        for (WeekBox box : all(page(pager), WeekBox.class)) {
            WeekDayModel d = box.getDay();
            long jdn = DateConverter.persianToJdn(date(d));
            boolean isToday = jdn == DateConverter.persianToJdn(today);
            // Bit n marks weekday n; all seven days 1 to 7 give 0xFE, with bit 0 never set.
            seen |= 1 << d.dayOfWeek;
            assertEquals(jdn - saturday + 1, d.dayOfWeek);
            assertEquals(isToday ? 1 : 0, d.isToday);
            // Day 7 must always be flagged as a holiday.
            assertTrue(d.dayOfWeek < 7 || d.isHoliday == 1);
            // Today's box counts one done and two undone type-1 notes and three type-2 notes;
            // every other day counts none.
            assertEquals(isToday ? "1 2 3" : "0 0 0", d.numDoneNote + " " + d.numUnDoneNote + " " + d.numNote);
        }
        assertEquals(0xFE, seen);

        // From the start page 500, position 499 is the next week.
        swipe(pager, 499);
        assertEquals(saturday + 7, DateConverter.persianToJdn(date(box(pager, 1).getDay())));
        // Back through 500 to 501, the week before the current one.
        swipe(pager, 500);
        swipe(pager, 501);
        WeekBox first = box(pager, 1);
        assertEquals(saturday - 7, DateConverter.persianToJdn(date(first.getDay())));
        first.performClick();
        assertOpened(week, MainActivity.class, date(first.getDay()));
        // The month link opens the month of the week's last day at its first day, so a week
        // spanning two months opens the later one.
        all(page(pager), MonthView.class).get(0).performClick();
        WeekDayModel friday = box(pager, 7).getDay();
        assertOpened(week, MonthActivity.class, new PersianDate(friday.year, friday.month, 1));
    }

    @Test
    public void monthViewTapShowsTheDateDoubleTapOpensItAndSwipesAcrossTheYearEnd() {
        // The extras set the first date shown; the header shows it in Persian and Gregorian.
        MonthActivity month = start(MonthActivity.class, new Intent(RuntimeEnvironment.getApplication(), MonthActivity.class)
                .putExtra("year", 1404).putExtra("month", 12).putExtra("day", 10));
        View screen = month.getWindow().getDecorView();
        assertEquals("یکشنبه ۱۰ اسفند ۱۴۰۴|1 March 2026", text(screen, R.id.shamsi_txt) + "|" + text(screen, R.id.miladi_txt));
        ViewPager pager = month.findViewById(R.id.months_pager);
        // One page forward from the last Persian month crosses into the next year.
        swipe(pager, 499);
        RealMonthView grid = all(page(pager), RealMonthView.class).get(0);
        // A single tap only updates the three date texts; nothing is started.
        tapDay(grid, new PersianDate(1405, 1, 1), 1);
        assertEquals("شنبه ۱ فروردین ۱۴۰۵|21 March 2026", text(screen, R.id.shamsi_txt) + "|" + text(screen, R.id.miladi_txt));
        assertTrue(text(screen, R.id.ghamari_txt).endsWith("شوال ۱۴۴۷"));
        assertNull(shadowOf(month).getNextStartedActivity());
        tapDay(grid, new PersianDate(1405, 1, 1), 2);   // a quick pair, whatever the time since the first tap
        assertOpened(month, MainActivity.class, new PersianDate(1405, 1, 1));

        swipe(pager, 500);
        // Two pages back from the start month.
        swipe(pager, 501);
        tapDay(all(page(pager), RealMonthView.class).get(0), new PersianDate(1404, 11, 30), 1);
        assertEquals("پنجشنبه ۳۰ بهمن ۱۴۰۴", text(screen, R.id.shamsi_txt));
    }

    @Test
    public void yearViewSwipesByYearsShowsASeasonsHolidaysAndOpensAMonth() {
        YearActivity year = start(YearActivity.class, null);
        ViewPager pager = year.findViewById(R.id.pager);
        // The first page shows the current Persian year in Persian digits.
        assertEquals(persian(today.getYear()), text(page(pager), R.id.year_number));
        swipe(pager, 499);
        int next = today.getYear() + 1;
        View page = page(pager);
        assertEquals(persian(next) + "|" + DateConverter.persianToCivil(new PersianDate(next, 1, 1)).getYear(),
                text(page, R.id.year_number) + "|" + text(page, R.id.miladi_year));
        // The season box opens a dialog listing that season's holidays of the year shown.
        page.findViewById(R.id.bahar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String holidays = text(dialog.getWindow().getDecorView(), R.id.events_txt);
        assertTrue(dialog.isShowing());
        assertTrue(holidays, holidays.contains("۱ فروردین " + persian(next) + " جشن نوروز") && !holidays.contains("مرداد"));
        for (MonthView m : all(page, MonthView.class))
            if (m.getDate().getMonth() == 4) m.performClick();
        assertOpened(year, MonthActivity.class, new PersianDate(next, 4, 1));
    }

    @Test
    public void weekMonthAndYearPagesKeepTheirDatesAfterTheScreenIsRecreated() {
        long saturday = DateConverter.persianToJdn(today) - AndroidUtilities.getDayOfWeek(today) + 1;
        // Counting months from zero, month + 2 is three months on: for month 11 of year Y, Y*12+13
        // gives year Y+1, month 2.
        int months = today.getYear() * 12 + today.getMonth() + 2;   // three months on, zero-based month
        PersianDate inThreeMonths = new PersianDate(months / 12, months % 12 + 1, 1);
        for (Class<? extends Activity> type : new Class[]{WeekActivity.class, MonthActivity.class, YearActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            int pagerId = type == MonthActivity.class ? R.id.months_pager : R.id.pager;
            // One page forward before recreating, so the pager is off its start page when its
            // state is saved.
            swipe((ViewPager) controller.get().findViewById(pagerId), 499);
            controller.recreate();   // as on rotation: the pager brings its pages back
            Activity screen = controller.get();
            ViewPager pager = screen.findViewById(pagerId);
            // Three pages on from the start, checked against dates computed from today, so the
            // restored pager must still count from the same base.
            swipe(pager, 497);   // a page the pager builds anew
            if (type == WeekActivity.class)
                assertEquals(saturday + 21, DateConverter.persianToJdn(date(box(pager, 1).getDay())));
            else if (type == YearActivity.class)
                assertEquals(persian(today.getYear() + 3), text(page(pager), R.id.year_number));
            else {
                tapDay(all(page(pager), RealMonthView.class).get(0), inThreeMonths, 1);
                assertTrue(text(screen.getWindow().getDecorView(), R.id.shamsi_txt)
                        .endsWith(AndroidUtilities.dateToString(inThreeMonths, Consts.PERSIAN_DIGITS)));
            }
        }
    }

    @Test
    public void holidaysScreenStartsAtThisMonthOpensAHolidayAndSwipesByYears() {
        EventsActivity events = start(EventsActivity.class, null);
        ViewPager pager = events.findViewById(R.id.pager);
        assertEquals("تعطیلی های سال " + persian(today.getYear()), text(page(pager), R.id.eventtitle));
        RecyclerView list = page(pager).findViewById(R.id.event_list);
        List<EventModel> all = AndroidUtilities.getYearEvents(today.getYear());
        int header = 0;   // this month's header, else the top
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).Type == 2 && all.get(i).Month == today.getMonth()) header = i;
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // The list must have scrolled so that header is on screen.
        assertTrue(layout.findFirstVisibleItemPosition() <= header && header <= layout.findLastVisibleItemPosition());
        int row = 0;
        while (all.get(list.getChildAdapterPosition(list.getChildAt(row))).Type != 1) row++;
        EventModel holiday = all.get(list.getChildAdapterPosition(list.getChildAt(row)));
        // Taps 10 pixels in, halfway down the row, through the list's touch handling rather than a
        // click on the row.
        tap(list, 10, list.getChildAt(row).getTop() + list.getChildAt(row).getHeight() / 2f);
        assertOpened(events, MainActivity.class, new PersianDate(holiday.Year, holiday.Month, holiday.Day));
        // One page back gives the previous year.
        swipe(pager, 501);
        assertEquals("تعطیلی های سال " + persian(today.getYear() - 1), text(page(pager), R.id.eventtitle));
    }

    @Test
    public void mainScreenAndEachViewLinkToTheViewsAndBackCloses() {
        // Entry i of the three tables reads: on screen from[i], clicking ids[i] must open to[i]; a
        // null target means that button closes the screen.
        Class<?> m = MainActivity.class, w = WeekActivity.class, mo = MonthActivity.class, y = YearActivity.class;
        Class<?>[] from = {m, m, m, w, w, w, mo, mo, mo, y, y, y, EventsActivity.class};
        int[] ids = {R.id.week_view, R.id.month_view, R.id.year_view, R.id.text_month_activity, R.id.text_year_activity, R.id.back_btn,
                R.id.week_view, R.id.year_view, R.id.back_btn, R.id.week_view, R.id.month_view, R.id.back_btn, R.id.back_btn};
        Class<?>[] to = {w, mo, y, mo, y, null, w, y, null, w, mo, null, null};
        Activity a = null;
        for (int i = 0; i < ids.length; i++) {
            // A screen is reused while the next entry has the same class; each back entry is the
            // last for its class, so a finished screen is never reused.
            if (a == null || a.getClass() != from[i]) a = start(from[i].asSubclass(Activity.class), null);
            a.findViewById(ids[i]).performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(to[i] == null ? null : to[i].getName(), started == null ? null : started.getComponent().getClassName());
            // Opening another view leaves the current screen open; only back finishes it.
            assertEquals(to[i] == null, a.isFinishing());
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that setup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void swipe(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        // Advances the main looper a second so the page change and the fragment it builds are
        // done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View page(ViewPager pager) {
        // For a position already built, instantiateItem hands back the existing fragment, whose
        // view is the page on screen.
        return ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first, each view before its children, so results follow layout order.
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    private static WeekBox box(ViewPager pager, int dayOfWeek) {
        WeekBox found = null;
        // Keeps the last box whose day matches; null when none does.
        for (WeekBox box : all(page(pager), WeekBox.class)) found = box.getDay().dayOfWeek == dayOfWeek ? box : found;
        return found;
    }

    private static PersianDate date(WeekDayModel d) {
        return new PersianDate(d.year, d.month, d.day);
    }

    private static String persian(int number) {
        return AndroidUtilities.formatNumber("" + number, Consts.PERSIAN_DIGITS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        // A down and an up 50 ms apart at one point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Draws the grid (it learns its cell size when drawn), then taps the day. */
    private static void tapDay(RealMonthView grid, PersianDate day, int taps) {
        // Days are indexed in month order, day n at index n-1.
        List<MonthDayModel> days = AndroidUtilities.getMonthDays(new PersianDate(day.getYear(), day.getMonth(), 1));
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        MonthDayModel cell = days.get(day.getDayOfMonth() - 1);
        // The row count is the last day's zero-based weekNumber plus one.
        float w = grid.getWidth() / 7f, h = grid.getHeight() / (days.get(days.size() - 1).weekNumber + 1f);
        // Columns run right to left, dayOfWeek 1 in the rightmost: with a 700-pixel grid, w is 100
        // and Saturday's x is 650.
        for (int i = 0; i < taps; i++) tap(grid, w * (7 - cell.dayOfWeek) + w / 2, h * cell.weekNumber + h / 2);
    }

    private static void assertOpened(Activity from, Class<?> target, PersianDate d) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Class and date are compared as one string so a failure shows both; missing extras read
        // as 0.
        assertEquals(target.getName() + " " + d.getYear() + "/" + d.getMonth() + "/" + d.getDayOfMonth(), i.getComponent().getClassName()
                + " " + i.getIntExtra("year", 0) + "/" + i.getIntExtra("month", 0) + "/" + i.getIntExtra("day", 0));
    }
}
