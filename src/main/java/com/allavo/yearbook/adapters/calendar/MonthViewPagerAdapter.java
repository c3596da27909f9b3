package com.allavo.yearbook.adapters.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.calendar.MonthDaysViewpagerFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

/**
 * Pages months across 1000 positions. The month a page shows comes from its position, with the
 * given month at 500.
 */
public class MonthViewPagerAdapter extends FragmentStatePagerAdapter {

    private MonthDaysViewpagerFragment monthDaysViewpagerFragment;

    private ArrayList<MonthDayModel> monthDays;
    private PersianDate persianDate;


    /**
     * The caller's PersianDate is changed in place to day 1 of its month, and each page counts its
     * month from it.
     */
    public MonthViewPagerAdapter(FragmentManager fm, PersianDate today) {
        super(fm);

        this.persianDate=today;
        this.persianDate.setDayOfMonth(1);
    }

    @Override
    public Fragment getItem(int position) {
        // Page 500 is the given month; each position to the left is a month later and each to the
        // right a month earlier, so a page rebuilt later or after the screen is recreated keeps
        // its month.
        int months = persianDate.getYear() * 12 + persianDate.getMonth() - 1 + 500 - position;
        monthDays = AndroidUtilities.getMonthDays(new PersianDate(months / 12, months % 12 + 1, 1));

        monthDaysViewpagerFragment = new MonthDaysViewpagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("days",monthDays);
        monthDaysViewpagerFragment.setArguments(args);
        return monthDaysViewpagerFragment;
    }

    @Override
    public int getCount() {
        return 1000;
    }
}
