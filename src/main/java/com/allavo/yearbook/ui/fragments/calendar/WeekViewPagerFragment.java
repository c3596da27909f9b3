/*
 * Lays out one week as a four-row grid of WeekBox tiles built from the parcelable "WeekDays"
 * argument list, plus a small MonthView. The month view shows the month of the list's seventh
 * entry. Tapping a day tile goes through goToDay to open MainActivity at that date. Tapping the
 * month view opens MonthActivity with the month view's date. Both launches use
 * FLAG_ACTIVITY_CLEAR_TOP and the extras "day", "month" and "year".
 */
package com.allavo.yearbook.ui.fragments.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.MonthView;
import com.allavo.yearbook.customs.calendar.WeekBox;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class WeekViewPagerFragment extends Fragment {
    private Bundle bundle;
    private LinearLayout linear1, linear2, linear3, linear4;
    private LinearLayout.LayoutParams params;
    private ArrayList<WeekDayModel> weekDaysList;
    private int rowHeight = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bundle = getArguments();
        View v = inflater.inflate(R.layout.fragment_week_days_viewpager_view, container, false);
        // Indexes 0 to 6 are read below, so a list with fewer than seven entries throws
        // IndexOutOfBoundsException.
        weekDaysList = bundle.getParcelableArrayList("WeekDays");

        // Each row is a quarter of the screen height. For example, 1920 px gives rowHeight = 480 px, and
        // integer division drops any remainder.
        rowHeight = AndroidUtilities.getDisplayMetrics(getContext()).heightPixels;
        rowHeight = rowHeight / 4;

        linear1 = v.findViewById(R.id.m1);
        linear2 = v.findViewById(R.id.m2);
        linear3 = v.findViewById(R.id.m3);
        linear4 = v.findViewById(R.id.m4);

        // The same LayoutParams instance is shared by every tile and the month view, so all of
        // them get full width, rowHeight pixels of height and weight 1.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, 1);

        // In each row the higher index is added first, so the child order is 1 then 0 in the first
        // row, 3 then 2 in the second, and 5 then 4 in the third.
        final WeekBox sunday = new WeekBox(getContext(), weekDaysList.get(1));
        linear1.addView(sunday, params);

        final WeekBox saturday = new WeekBox(getContext(), weekDaysList.get(0));
        linear1.addView(saturday, params);

        final WeekBox tuesday = new WeekBox(getContext(), weekDaysList.get(3));
        linear2.addView(tuesday, params);

        final WeekBox monday = new WeekBox(getContext(), weekDaysList.get(2));
        linear2.addView(monday, params);

        final WeekBox thursday = new WeekBox(getContext(), weekDaysList.get(5));
        linear3.addView(thursday, params);

        final WeekBox wednesday = new WeekBox(getContext(), weekDaysList.get(4));
        linear3.addView(wednesday, params);

        final WeekBox friday = new WeekBox(getContext(), weekDaysList.get(6));
        // The month view always starts from day 1 of the seventh entry's month. For example, an
        // entry of month 5, day 10 becomes month 5, day 1 before AndroidUtilities.getMonthDays
        // builds that month's day list.
        PersianDate date = new PersianDate(friday.getDay().year, friday.getDay().month, 1);
        ArrayList<MonthDayModel> daysList = AndroidUtilities.getMonthDays(date);
        final MonthView currentMonth = new MonthView(getContext(), daysList);

        // The month view is added before index 6, so it is the first child of the last row,
        // matching the higher-before-lower order of the other rows.
        linear4.addView(currentMonth, params);
        linear4.addView(friday, params);

        currentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras come from the month view's own date at tap time, not from the week
                // list. CLEAR_TOP closes any activities above an existing MonthActivity in the
                // task and delivers the intent to it.
                Intent intent = new Intent(getContext(), MonthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("day", currentMonth.getDate().getDayOfMonth());
                intent.putExtra("month", currentMonth.getDate().getMonth());
                intent.putExtra("year", currentMonth.getDate().getYear());

                getContext().startActivity(intent);
            }
        });

        // Each box rebuilds a PersianDate from its own day model and passes it to goToDay.
        sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianDate date = new PersianDate(sunday.getDay().year, sunday.getDay().month, sunday.getDay().day);
                goToDay(date);
            }
        });

        saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianDate date = new PersianDate(saturday.getDay().year, saturday.getDay().month, saturday.getDay().day);
                goToDay(date);
            }
        });

        thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianDate date = new PersianDate(thursday.getDay().year, thursday.getDay().month, thursday.getDay().day);
                goToDay(date);

            }
        });
        tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianDate date = new PersianDate(tuesday.getDay().year, tuesday.getDay().month, tuesday.getDay().day);
                goToDay(date);
            }
        });
        monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianDate date = new PersianDate(monday.getDay().year, monday.getDay().month, monday.getDay().day);
                goToDay(date);
            }
        });

        wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PersianDate date = new PersianDate(wednesday.getDay().year, wednesday.getDay().month, wednesday.getDay().day);
                goToDay(date);
            }
        });

        friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersianDate date = new PersianDate(friday.getDay().year, friday.getDay().month, friday.getDay().day);
                goToDay(date);
            }
        });
        return v;
    }

    /**
     * Packs the date into the same three extra keys that the month view uses, then starts
     * MainActivity with CLEAR_TOP. An existing MainActivity in the task therefore receives the
     * date, and the activities above it are closed.
     */
    private void goToDay(PersianDate date) {

        Intent i = new Intent(this.getContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("day", date.getDayOfMonth());
        i.putExtra("month", date.getMonth());
        i.putExtra("year", date.getYear());

        this.getContext().startActivity(i);
    }
}
