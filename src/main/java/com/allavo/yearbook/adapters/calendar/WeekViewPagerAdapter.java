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
 * Pages weeks across 1000 positions. Each page's week depends on the order of getItem calls, not
 * on the position number.
 */
public class WeekViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<WeekDayModel> mWeekDays;

    private int mPageStatus = 0;
    private int mNextPosition = 0;
    private int mPrevPosition = 0;

    private PersianDate persianDate;
    private PersianDate rightPdt;
    private PersianDate leftPdt;

    public WeekViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mWeekDays = new ArrayList<>();

        // Today is taken once, at construction, so a pager left open past midnight keeps the old
        // anchor week.
        persianDate = DateConverter.civilToPersian(new CivilDate());

        mPrevPosition = 0;
        mNextPosition = 500;
    }


    @Override
    public Fragment getItem(int position) {
        mPrevPosition = mNextPosition;
        mNextPosition = position;

        // The first three pages are the current week and its two neighbours;
        // after that both edges shift by seven days in the paging direction.
        if (mPageStatus == 0) {
            // Every week is built from the getStartday result, so neighbouring pages are exactly 7
            // days apart.
            PersianDate pdt = AndroidUtilities.getStartday(persianDate);
            mWeekDays = new ArrayList<>();
            mWeekDays = AndroidUtilities.getWeekDays(pdt);
        } else if (mPageStatus == 1) {
            PersianDate pdt = AndroidUtilities.getStartday(persianDate);
            pdt = AndroidUtilities.plusPdt(7, pdt);
            leftPdt = pdt;
            mWeekDays = AndroidUtilities.getWeekDays(leftPdt);
        } else if (mPageStatus == 2) {
            PersianDate pdt = AndroidUtilities.getStartday(persianDate);
            pdt = AndroidUtilities.minusPdt(7, pdt);
            rightPdt = pdt;
            mWeekDays = AndroidUtilities.getWeekDays(rightPdt);
        }

        // From the fourth call on, a higher position moves both edges 7 days back and shows the
        // right one. A lower position moves both 7 days ahead and shows the left one.
        if (mNextPosition > mPrevPosition) {

            if (mPageStatus >= 3) {
                leftPdt = AndroidUtilities.minusPdt(7, leftPdt);

                rightPdt = AndroidUtilities.minusPdt(7, rightPdt);

                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(rightPdt);
            }

        } else {
            if (mPageStatus >= 3) {
                leftPdt = AndroidUtilities.plusPdt(7, leftPdt);

                rightPdt = AndroidUtilities.plusPdt(7, rightPdt);

                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(leftPdt);
            }

        }

        WeekViewPagerFragment weekViewPagerFragment = new WeekViewPagerFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("WeekDays",mWeekDays);
        // Counts calls rather than positions, which is why the first three calls are the only ones
        // that skip the edge shift.
        mPageStatus++;

        weekViewPagerFragment.setArguments(args);
        return weekViewPagerFragment;
    }

    @Override
    public int getCount() {
        return 1000;
    }


}
