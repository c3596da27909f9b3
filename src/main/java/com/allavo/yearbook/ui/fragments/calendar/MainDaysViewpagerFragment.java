/*
 * Builds one pager page holding a single-week strip from the fragment arguments: a parcelable list
 * under "WeekDays" and a selected year, month and day under "SelectedYear", "SelectedMonth" and
 * "SelectedDay". The list is wrapped in a WeekDays view, the selected date is marked through
 * setSelected, and taps on a day go to the hosting MainActivity. onAttach stores that activity
 * before the view exists. setSelected writes into the WeekDays view, so it only works after
 * onCreateView has built it.
 */
package com.allavo.yearbook.ui.fragments.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.WeekDays;
import com.allavo.yearbook.interfaces.WeekDaysViewOnClick;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class MainDaysViewpagerFragment extends Fragment {
    private WeekDays weekDays;
    private Bundle bundle;
    private View layoutView;
    private ArrayList<WeekDayModel> weekDaysList;
    private LinearLayout daysContainer;
    private LinearLayout.LayoutParams params;
    private PersianDate mSelectedDay;
    private MainActivity mainActivity = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle, because getArguments returns null
        // without one and the reads below would then throw a NullPointerException.
        bundle = getArguments();
        layoutView = inflater.inflate(R.layout.fragment_main_days_viewpager_view, container, false);
        weekDaysList = bundle.getParcelableArrayList("WeekDays");

        // Bundle.getInt returns 0 for a missing key, so an absent selection becomes year 0, month
        // 0, day 0 rather than an error.
        int sYear = bundle.getInt("SelectedYear");
        int sMonth = bundle.getInt("SelectedMonth");
        int sDay = bundle.getInt("SelectedDay");

        mSelectedDay = new PersianDate(sYear, sMonth, sDay);

        daysContainer = layoutView.findViewById(R.id.sec_days);

        // The week strip fills the container in both directions, with weight 1.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        weekDays = new WeekDays(getContext(), weekDaysList);

        // This call has to come after weekDays is constructed, since setSelected passes its model
        // straight to that view.
        setSelected(mSelectedDay);

        weekDays.setWeekDaysViewOnClick(new WeekDaysViewOnClick() {
            @Override
            public void onClickWeekDays(PersianDate date) {
                // A tap that arrives while no MainActivity is stored is ignored instead of
                // throwing.
                if (mainActivity != null)
                    mainActivity.onClickWeekDays(date);
            }
        });

        daysContainer.addView(weekDays, params);

        return layoutView;
    }

    /**
     * Turns a PersianDate into a WeekDayModel, with zero counts and empty strings, and makes it
     * the selected day of the strip.
     */
    public void setSelected(PersianDate date) {

        WeekDayModel dayModel;

        // Today is the current civil date converted to the Persian calendar, so the comparison
        // below works in Persian year, month and day.
        PersianDate today = DateConverter.civilToPersian(new CivilDate());

        // The byte flag passed to WeekDayModel is 1 only when date matches today in year,
        // month and day, otherwise 0. Both branches set every other field the same way.
        if (date.getMonth() == today.getMonth()
                && date.getYear() == today.getYear()
                && date.getDayOfMonth() == today.getDayOfMonth()) {

            dayModel = new WeekDayModel(date.getDayOfMonth(), date.getMonth(),
                    date.getYear(), AndroidUtilities.getDayOfWeek(date), 0, 0,
                    "", "", ""
                    , (byte) 1, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(date)), 0);

        } else {
            dayModel = new WeekDayModel(date.getDayOfMonth(), date.getMonth(),
                    date.getYear(), AndroidUtilities.getDayOfWeek(date), 0, 0,
                    "", "", ""
                    , (byte) 0, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(date)), 0);
        }

        weekDays.setSelected(dayModel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any Activity host is cast to MainActivity, so hosting this fragment in a different
            // activity throws ClassCastException here.
            this.mainActivity = (MainActivity) context;
        }
    }
}
