package com.allavo.yearbook.adapters.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.calendar.WeekViewPagerFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

/**
 * Pages weeks across 1000 positions. Each page's week comes from its position, with the current
 * week at 500.
 */
public class WeekViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<WeekDayModel> mWeekDays;

    private PersianDate persianDate;

    public WeekViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mWeekDays = new ArrayList<>();

        // Today is taken once, at construction, so a pager left open past midnight keeps the old
        // anchor week.
        persianDate = DateConverter.civilToPersian(new CivilDate());
    }


    @Override
    public Fragment getItem(int position) {
        // Page 500 is the current week; each position to the left is a week later and each to the
        // right a week earlier, so a page rebuilt later or after the screen is recreated keeps its
        // week. Every week is built from the getStartday result, so neighbouring pages are exactly
        // 7 days apart.
        mWeekDays = AndroidUtilities.getWeekDays(AndroidUtilities.plusPdt(7 * (500 - position), AndroidUtilities.getStartday(persianDate)));

        WeekViewPagerFragment weekViewPagerFragment = new WeekViewPagerFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("WeekDays",mWeekDays);

        weekViewPagerFragment.setArguments(args);
        return weekViewPagerFragment;
    }

    @Override
    public int getCount() {
        return 1000;
    }


}
