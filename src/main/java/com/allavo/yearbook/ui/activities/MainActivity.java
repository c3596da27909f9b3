/*
 * Runs the main day screen of a Persian-calendar app. It keeps a selected date, lists that day's
 * notes, and shows a three-page header pager with events, day details and prayer times. The header
 * pager's height grows and shrinks with animation. onCreate sends a broadcast, subscribes to a
 * messaging topic, starts a service, takes an optional date from the intent extras and wires every
 * view. The selected date is shared by several paths: week-day taps, the today button and
 * returning screens reload the notes and call notifyDataSetChanged. That call reaches
 * getItemPosition, which pushes the new day into each header fragment. A local broadcast receiver
 * reloads the notes, but only between onStart and onStop.
 */
package com.allavo.yearbook.ui.activities;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.MainDaysNumViewPagerAdapter;
import com.allavo.yearbook.adapters.NotesAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.OnDragEventsFragment;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.interfaces.WeekDaysViewOnClick;
import com.allavo.yearbook.service.NotifiService;
import com.allavo.yearbook.ui.fragments.DayFragment;
import com.allavo.yearbook.ui.fragments.EventsFragment;
import com.allavo.yearbook.ui.fragments.PrayersTimeFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives week-day taps through onClickWeekDays and drag heights from the events page through
 * onDragEventsFragment.
 */
public class MainActivity extends BaseActivity implements WeekDaysViewOnClick, OnDragEventsFragment {

    private TextView year_view, month_view, week_view, DateChange;
    private ViewPager DaysNumber, HeaderViewPager;
    private EditText message;
    private ImageView add_msg, mLogo;
    /**
     * Static, so it outlives a single instance. It starts at 0, so the first press always shows
     * the toast, because 0 + 2000 is below the current clock.
     */
    private static long back_pressed;
    private static final int TIME_DELAY = 2000;
    private MainDaysNumViewPagerAdapter mainDaysNumViewPagerAdapter;
    /**
     * The date whose notes and header pages are shown. onClickWeekDays always replaces it with a
     * new object instead of changing it in place.
     */
    public PersianDate mSelectedDay;
    /**
     * Computed once in onCreate from the current civil date.
     */
    private PersianDate mPersianDateToday;
    private RecyclerView recyclerView;
    private NotesAdapter notesAdapter;
    private AlertDialog.Builder alertDialogBuilder;
    private Bundle bundle;
    /**
     * Built in onCreate, which runs before onStart registers it.
     */
    BroadcastReceiver receiver = null;
    /**
     * Row clicks index this list, so each reload assigns the same list to it and to the adapter to
     * keep positions matching the rows.
     */
    private List<NoteDto> noteDtoList = new ArrayList<>();
    /**
     * The last height the header pager was animated to for the events page. Drag animations start
     * from this value.
     */
    public int endHeight = 0;

    AnimatorSet set;
    /**
     * Set on the first day-page selection, so the initial setCurrentItem(1) does not start a
     * collapse.
     */
    boolean firtRun = false;
    ValueAnimator slideAnimator;

    /**
     * Page 0 is events, 1 is the day and 2 is prayer times. Each page is built from the Julian day
     * number of mSelectedDay, so mSelectedDay must be set before the pager asks for pages.
     */
    private FragmentPagerAdapter DayHeaderViewpager = new FragmentPagerAdapter(getSupportFragmentManager()) {


        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = null;

            switch (position) {
                case 0:
                    // The events page is cached in fragmentEvents so its height can be read by the
                    // animations. It is reused rather than rebuilt.
                    if (fragmentEvents == null)
                        fragmentEvents = EventsFragment.newInstance(DateConverter.persianToJdn(mSelectedDay));
                    // Copies the cached page's height so the next drag animation starts from it.
                    if (fragmentEvents != null)
                        endHeight = fragmentEvents.height;
                    item = fragmentEvents;
                    break;
                case 1:
                    // The day and prayer pages get a new instance on each call.
                    item = DayFragment.newInstance(DateConverter.persianToJdn(mSelectedDay));
                    break;
                case 2:
                    item = PrayersTimeFragment.newInstance(DateConverter.persianToJdn(mSelectedDay));
                    break;
            }
            return item;
        }

        // A recreated screen gets its events page back from the fragment manager without getItem,
        // so fragmentEvents is pointed at the page the pager really shows.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0)
                fragmentEvents = (EventsFragment) item;
            return item;
        }

        @Override
        public int getItemPosition(Object object) {
            // Runs for each live page on notifyDataSetChanged. Instead of replacing the page, it
            // hands the page the new day through cNotify. It then returns the default result
            // (unchanged), so the pager keeps the existing fragments.
            if (object instanceof DayFragment) {
                ((DayFragment) object).cNotify(DateConverter.persianToJdn(mSelectedDay));
            } else if (object instanceof EventsFragment) {
                ((EventsFragment) object).cNotify(DateConverter.persianToJdn(mSelectedDay));
            } else if (object instanceof PrayersTimeFragment) {
                ((PrayersTimeFragment) object).cNotify(DateConverter.persianToJdn(mSelectedDay));
            }
            return super.getItemPosition(object);
        }
    };
    /**
     * The events page whose height field drives every height animation. It is assigned in getItem,
     * in instantiateItem and at the end of onCreate.
     */
    private EventsFragment fragmentEvents = null;
    /**
     * The collapsed height of the header pager, measured after the first layout. It is 0 until the
     * posted runnable in onCreate runs.
     */
    int headerHeight = 0;



    /**
     * Shows the update dialog only while the "update_9" preference is 0.
     */
    public void ShowUpdateChangesAlert() {
        int val = Prefs.getInt("update_9", 0);
        if (val == 0) {
            alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

            alertDialogBuilder.setTitle(getString(R.string.latest_updates_title));
            alertDialogBuilder.setMessage(getString(R.string.latest_updates_message));
            alertDialogBuilder.setPositiveButton(getString(R.string.alert_ok_btn_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        // Written whether or not the dialog was shown, so the dialog appears at most once for the
        // stored preferences.
        Prefs.putInt("update_9", 1);
    }

    public void initIslamicDate() {
        // Called on every onCreate, so these three keys are overwritten with the same fixed values
        // each launch.
        Prefs.putInt("1438-1", 1);
        Prefs.putInt("1437-6", 5);
        Prefs.putInt("1437-9", 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results to the grant library so its pending requests get their answers.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    /**
     * Animates the header pager between headerHeight and the events page height over 250 ms, and
     * only while the events page is current. For example, with headerHeight 300 and events height
     * 520, expand runs 300→520 and collapse runs 520→300.
     */
    public void setEventHeightAnim(int height, boolean expand) {
        if (HeaderViewPager.getCurrentItem() != 0)
            return;
        if (expand) {

            // Both directions stop here when the events content is not taller than the collapsed
            // header.
            if (fragmentEvents.height <= headerHeight)
                return;


            slideAnimator = ValueAnimator
                    .ofInt(headerHeight, fragmentEvents.height)
                    .setDuration(250L);
        } else {

            if (fragmentEvents.height <= headerHeight)
                return;


            slideAnimator = ValueAnimator
                    .ofInt(fragmentEvents.height, headerHeight)
                    .setDuration(250L);
        }

        // Each frame writes the animated value into the pager's layout params and requests layout,
        // which is what resizes the pager.
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                HeaderViewPager.getLayoutParams().height = value;
                HeaderViewPager.requestLayout();
            }
        });
        set = new AnimatorSet();
        set.play(slideAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    @Override
    public void onClickWeekDays(PersianDate pDate) {
        // Copies the date into a new object, so the selection does not share the caller's
        // instance.
        mSelectedDay = new PersianDate(pDate.getYear(), pDate.getMonth(), pDate.getDayOfMonth());

        // The today button appears only when the selected day differs from today, compared by
        // year, month and day.
        if (mPersianDateToday.getYear() == pDate.getYear() && mPersianDateToday.getMonth() == pDate.getMonth() && mPersianDateToday.getDayOfMonth() == pDate.getDayOfMonth()) {
            DateChange.setVisibility(View.GONE);
        } else {
            DateChange.setVisibility(View.VISIBLE);
        }

        noteDtoList = new ArrayList<>();
        // The new empty list is replaced straight away. The reloaded list goes both here and to
        // the adapter.
        noteDtoList = AndroidUtilities.getNotesByDate(mSelectedDay, MainActivity.this);
        notesAdapter.setList(noteDtoList);
        notesAdapter.notifyDataSetChanged();

        // Causes getItemPosition to run for each header page, which passes the new date into them.
        DayHeaderViewpager.notifyDataSetChanged();
    }

    /**
     * Handles a new drag height from the events page. Off the events page it only records the
     * page's height in endHeight and does not animate.
     */
    @Override
    public void onDragEventsFragment(int draggedHeight) {
        if (fragmentEvents == null)
            return;
        if (HeaderViewPager.getCurrentItem() != 0) {
            endHeight = fragmentEvents.height;
            return;
        }
        // Collapse back to the header height, or animate to the new dragged height
        if (draggedHeight <= headerHeight) {

            // No animation is needed when the pager is already at the collapsed height.
            if (endHeight > headerHeight){
                slideAnimator = ValueAnimator
                        .ofInt(endHeight, headerHeight)
                        .setDuration(250L);
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        HeaderViewPager.getLayoutParams().height = value;

                        HeaderViewPager.requestLayout();
                    }
                });
                set = new AnimatorSet();
                set.play(slideAnimator);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.start();
            }
            // endHeight is set at once rather than when the animation ends, so the next drag
            // starts from this target.
            endHeight = headerHeight;
        } else {
            slideAnimator = ValueAnimator
                    .ofInt(endHeight, draggedHeight)
                    .setDuration(250L);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer value = (Integer) valueAnimator.getAnimatedValue();

                    HeaderViewPager.getLayoutParams().height = value;
                    HeaderViewPager.requestLayout();
                }
            });
            set = new AnimatorSet();
            set.play(slideAnimator);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();

            endHeight = draggedHeight;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens only for this local action, and only while the screen is started, so note
        // reloads happen while it is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter("com.allavo.yearbook.newmsgbrodcast"));
    }

    @Override
    protected void onStop() {
        // Unregisters the same receiver instance that onStart registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes to the "all" messaging topic on every create.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        Intent intent = new Intent();
        // Sends a global broadcast, not a local one, with this action and no extras.
        intent.setAction("com.allavo.SendCode");
        sendBroadcast(intent);

        mSelectedDay = DateConverter.civilToPersian(new CivilDate());
        mPersianDateToday = DateConverter.civilToPersian(new CivilDate());

        bundle = getIntent().getExtras();

        if (bundle != null) {
            // getInt returns 0 for a missing key. Extras that lack any of year, month or day
            // therefore leave the selection on today.
            if (bundle.getInt("year") != 0 && bundle.getInt("month") != 0 && bundle.getInt("day") != 0) {
                mSelectedDay = new PersianDate(bundle.getInt("year"), bundle.getInt("month"), bundle.getInt("day"));
            }
        }

        startService(new Intent(MainActivity.this, NotifiService.class));

        initIslamicDate();


        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Only the "note" type is handled. It reloads the notes for a copy of the selected
                // day.
                String type = intent.getStringExtra("type");
                if (type.equals("note")) {

                    PersianDate pDate = new PersianDate(mSelectedDay.getYear(), mSelectedDay.getMonth(), mSelectedDay.getDayOfMonth());
                    noteDtoList = new ArrayList<>();
                    noteDtoList = AndroidUtilities.getNotesByDate(pDate, MainActivity.this);
                    notesAdapter.setList(noteDtoList);
                    notesAdapter.notifyDataSetChanged();
                }
            }
        };

        NoteDto.findWithQuery(NoteDto.class, "Select * from Note_Dto");

        recyclerView = (RecyclerView) findViewById(R.id.notes_list);

        mLogo = (ImageView) findViewById(R.id.app_logo);
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link stored in the string resources with an ACTION_VIEW intent.
                String url = getString(R.string.main_min_logo_link);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        message = (EditText) findViewById(R.id.message);
        add_msg = (ImageView) findViewById(R.id.add_message);
        DateChange = (TextView) findViewById(R.id.today);
        DateChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getToday();
            }
        });
        add_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows an error dialog instead of saving.
                if (message.getText().length() > 0) {
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);
                    PersianDate pDate = new PersianDate(mSelectedDay.getYear(), mSelectedDay.getMonth(), mSelectedDay.getDayOfMonth());


                    NoteDto note = new NoteDto();
                    // The date is built as "year-month-day", for example 1399-7-5, and given to
                    // the formatter with "-" as the separator.
                    note.setDate(AndroidUtilities.getDateStandardFormat(pDate.getYear() + "-" + pDate.getMonth() + "-" + pDate.getDayOfMonth(), "-"));
                    note.setGUID(AndroidUtilities.getGUID());
                    note.setNoteType(0);
                    note.setMessage(message.getText().toString());
                    note.setReminderJson("");
                    // Uses the current clock. For example, 9:05 is passed as "9:5" before
                    // formatting.
                    note.setTime(AndroidUtilities.getTimeStringFormat(hour + ":" + minute, ":", false));
                    // The remaining fields get fixed defaults: user type 2, black colour,
                    // unchecked and empty JSON strings.
                    note.setNoteTypeUser(2);
                    note.setColor("#000000");
                    note.setChecked(0);
                    note.setAttachmentsJson("");
                    // The note is saved first, so the reload that follows returns it with the
                    // day's other notes.
                    note.save();
                    noteDtoList = new ArrayList<>();
                    noteDtoList = AndroidUtilities.getNotesByDate(pDate, MainActivity.this);
                    notesAdapter.setList(noteDtoList);
                    message.setText("");
                    // Hides the soft keyboard, but only when some view has focus.
                    View focusedView = MainActivity.this.getCurrentFocus();
                    if (focusedView != null) {
                        InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                } else {
                    new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setConfirmText(getString(R.string.ok_txt))
                            .setTitleText(getString(R.string.please_enter_note_txt)).show();
                }
            }
        });
        month_view = (TextView) findViewById(R.id.month_view);
        year_view = (TextView) findViewById(R.id.year_view);
        week_view = (TextView) findViewById(R.id.week_view);
        week_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WeekActivity.class);
                // CLEAR_TOP closes any activities above an existing instance of the target screen
                // in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        month_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MonthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        year_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), YearActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        HeaderViewPager = (ViewPager) findViewById(R.id.headerviewpager);
        HeaderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting events expands the header. Moving to the day page from events, or on
                // first selection, collapses it. Moving to or from the prayer page leaves the
                // height alone.
                if (position == 0 || position == 2 || headerPosition == 2) {
                    if (position == 0)
                        setEventHeightAnim(headerHeight, true);
                } else {
                    // The first selection comes from the initial setCurrentItem
                    if (!firtRun) {
                        firtRun = true;
                        return;
                    }
                    if (fragmentEvents.height <= headerHeight)
                        return;
                    slideAnimator = ValueAnimator
                            .ofInt(fragmentEvents.height,headerHeight)
                            .setDuration(250L);

                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            Integer value = (Integer) valueAnimator.getAnimatedValue();
                            HeaderViewPager.getLayoutParams().height = value;
                            HeaderViewPager.requestLayout();
                        }
                    });
                    set = new AnimatorSet();
                    set.play(slideAnimator);
                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                    set.start();
                }
                // Stored after handling, so the next selection can see the previous page.
                headerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Initial load for the selected day, which is today or the date from the extras.
        noteDtoList = AndroidUtilities.getNotesByDate(mSelectedDay, MainActivity.this);

        notesAdapter = new NotesAdapter(noteDtoList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(notesAdapter);
        notesAdapter.notifyDataSetChanged();


        // A tap opens the note editor with the note's id under request code 500. The bounds and
        // null-id checks make a stale position do nothing.
        recyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(getApplicationContext(), recyclerView, new RecycleViewItemClick() {
            @Override
            public void onClick(View view, int position) {
                try {
                    if (noteDtoList != null && position >= 0 && position < noteDtoList.size() && noteDtoList.get(position).getId() != null) {
                        Intent intent = new Intent(MainActivity.this, EditNoteActivity.class);
                        intent.putExtra("note_id", noteDtoList.get(position).getId());
                        startActivityForResult(intent, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));


        // Sets the today button's visibility for the starting date.
        if (mSelectedDay.getDayOfMonth() == mPersianDateToday.getDayOfMonth() && mSelectedDay.getMonth() == mPersianDateToday.getMonth() && mSelectedDay.getYear() == mPersianDateToday.getYear()) {
            DateChange.setVisibility(View.GONE);
        } else {
            DateChange.setVisibility(View.VISIBLE);
        }

        HeaderViewPager.setAdapter(DayHeaderViewpager);
        // The offscreen limit of 3 keeps all three pages alive, so notifyDataSetChanged reaches
        // each one through getItemPosition. The day page is shown first.
        HeaderViewPager.setOffscreenPageLimit(3);
        HeaderViewPager.setCurrentItem(1);
        // Posted so that it runs after layout, when the measured height is real.
        HeaderViewPager.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = HeaderViewPager.getMeasuredHeight();
            }
        });

        DaysNumber = (ViewPager) findViewById(R.id.days_pager);
        // The day-number pager is given the selected day for both date arguments.
        mainDaysNumViewPagerAdapter = new MainDaysNumViewPagerAdapter(getSupportFragmentManager(), mSelectedDay, mSelectedDay);
        DaysNumber.setAdapter(mainDaysNumViewPagerAdapter);
        DaysNumber.setCurrentItem(500);

        // Replaces the cached events page with a fresh one. instantiateItem later points it back
        // at the page the pager actually holds.
        fragmentEvents = EventsFragment.newInstance(DateConverter.persianToJdn(mSelectedDay));



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 refreshes the header pages. Every result, including 500 from the
        // note editor, reloads the notes for the selected day.
        if (requestCode == 1) {
            DayHeaderViewpager.notifyDataSetChanged();
        }
        PersianDate pDate = new PersianDate(mSelectedDay.getYear(), mSelectedDay.getMonth(), mSelectedDay.getDayOfMonth());
        noteDtoList = new ArrayList<>();
        noteDtoList = AndroidUtilities.getNotesByDate(pDate, MainActivity.this);
        notesAdapter.setList(noteDtoList);
        notesAdapter.notifyDataSetChanged();
    }


    /**
     * Resets the day-number pager and then reuses onClickWeekDays with today's date. That call
     * updates the selection, the notes and the header pages, and the day page is then shown.
     */
    public void getToday() {
        DateChange.setVisibility(View.GONE);
        mainDaysNumViewPagerAdapter.set_default();
        mainDaysNumViewPagerAdapter.notifyDataSetChanged();
        onClickWeekDays(mPersianDateToday);
        HeaderViewPager.setCurrentItem(1);
    }

    @Override
    public void onBackPressed() {

        // An open right-side menu is closed first and does not count toward the double-press exit.
        if (mRightMenu.isOpen())
            mRightMenu.closeMenu();
        else {
            // Exit only when back is pressed twice within TIME_DELAY
            if (back_pressed + TIME_DELAY > System.currentTimeMillis())
                super.onBackPressed();
            else
                Toast.makeText(getBaseContext(), "لطفا کلید بازگشت را مجددا فشار دهید", Toast.LENGTH_SHORT).show();
            // Updated after every press outside the menu. For example, a press at 10000 ms shows
            // the toast and stores 10000. A press at 11500 ms is within 10000 + 2000, so the
            // screen exits.
            back_pressed = System.currentTimeMillis();
        }
    }

    /**
     * The previous header page, used by onPageSelected. It starts at 1 to match setCurrentItem(1).
     */
    int headerPosition = 1;
}
