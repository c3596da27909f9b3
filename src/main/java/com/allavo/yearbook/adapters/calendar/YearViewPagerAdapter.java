package com.allavo.yearbook.adapters.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.ui.fragments.calendar.YearViewpagerFragment;

/**
 * Pages years across 1000 positions. The year comes from the position, with the current Persian
 * year at 500.
 */
public class YearViewPagerAdapter extends FragmentStatePagerAdapter {

    private YearViewpagerFragment mYearViewpagerFragment;

    private int mCurrentYear = 0;
    private int mYear = 0;


    public YearViewPagerAdapter(FragmentManager fm) {
        super(fm);
        // Read once here. For example, 1402 gives page 500 the year 1402, page 499 the year 1403
        // and page 501 the year 1401.
        mCurrentYear = DateConverter.civilToPersian(new CivilDate()).getYear();
    }

    @Override
    public Fragment getItem(int position) {
        // Page 500 is the current year; each position to the left is a year later and each to the
        // right a year earlier, so a page rebuilt later or after the screen is recreated keeps its
        // year.
        mYear = mCurrentYear + 500 - position;

        mYearViewpagerFragment = new YearViewpagerFragment();
        Bundle args = new Bundle();
        args.putInt("year", mYear);
        mYearViewpagerFragment.setArguments(args);
        return mYearViewpagerFragment;
    }

    @Override
    public int getCount() {
        return 1000;
    }
}
