package com.allavo.yearbook.adapters.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.ui.fragments.calendar.YearViewpagerFragment;

/**
 * Pages years across 1000 positions. The year comes from the call order, starting at the current
 * Persian year and its neighbours.
 */
public class YearViewPagerAdapter extends FragmentStatePagerAdapter {

    private YearViewpagerFragment mYearViewpagerFragment;

    private int mRightYear = 0;
    private int mLeftYear = 0;
    private int mPageStatus = 0;
    private int mNextPosition = 0;
    private int mPrevPosition = 0;
    private int mCurrentYear = 0;
    private int mYear = 0;


    public YearViewPagerAdapter(FragmentManager fm) {
        super(fm);
        // Read once here. For example, 1402 gives a first page of 1402, then 1403 for the left
        // edge and 1401 for the right.
        mCurrentYear = DateConverter.civilToPersian(new CivilDate()).getYear();
    }

    @Override
    public Fragment getItem(int position) {
        mPrevPosition = mNextPosition;
        mNextPosition = position;

        // The first three pages are the current year and its two neighbours;
        // after that both edges shift by one year in the paging direction.
        if (mPageStatus == 0) {
            mYear = mCurrentYear;
        } else if (mPageStatus == 1) {
            mYear = mCurrentYear + 1;
            mLeftYear = mYear;
        } else if (mPageStatus == 2) {
            mYear = mCurrentYear - 1;
            mRightYear = mYear;
        }


        // From the fourth call on, a higher position lowers both edges by one and shows the right
        // one. A lower position raises both and shows the left one.
        if (mNextPosition > mPrevPosition) {

            if (mPageStatus >= 3) {
                mRightYear--;
                mLeftYear--;
                mYear = mRightYear;
            }

        } else {
            if (mPageStatus >= 3) {
                mRightYear++;
                mLeftYear++;
                mYear = mLeftYear;
            }

        }

        mPageStatus++;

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
