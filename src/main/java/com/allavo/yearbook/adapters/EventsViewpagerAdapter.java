/*
 * Supplies a 1000-page pager where each page is an EventsViewPagerFragment that receives a Persian
 * year in its "year" argument. getItem works out that year from how many times it has been called
 * (mPageStatus) and from whether the requested position is above or below the previous request.
 * The years just outside the loaded pages are kept in mLeftYear and mRightYear.
 */
package com.allavo.yearbook.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.ui.fragments.EventsViewPagerFragment;

public class EventsViewpagerAdapter extends FragmentStatePagerAdapter {
    private int mRightYear = 0,mLeftYear = 0,mPageStatus = 0,mNextPosition = 0,mPrevPosition = 0,mCurrentYear = 0,mYear = 0;
    private EventsViewPagerFragment mEventsViewPagerFragment;



    public EventsViewpagerAdapter(FragmentManager fm) {
        super(fm);
        // The current Persian year, converted from today's civil date once, at construction.
        this.mCurrentYear = DateConverter.civilToPersian(new CivilDate()).getYear();
    }
    @Override
    public Fragment getItem(int position) {
        mPrevPosition = mNextPosition;
        mNextPosition = position;
        // The first three calls give this year, next year and last year. With current year Y they
        // yield Y, then Y+1 (stored as the left edge), then Y-1 (stored as the right edge).
        if(mPageStatus == 0){
            mYear = this.mCurrentYear;
        }else if(mPageStatus == 1){
            mYear = this.mCurrentYear+1;
            this.mLeftYear = this.mYear;
        }else if(mPageStatus == 2){
            mYear = this.mCurrentYear-1;
            this.mRightYear = this.mYear;
        }
        // if next page is right
        if (mNextPosition > mPrevPosition) {
            if(mPageStatus >= 3){
                this.mRightYear--;
                this.mLeftYear-- ;
                mYear = mRightYear;
            }
        }
        // else the next page is left
        else {
            if(mPageStatus >= 3){
                this.mRightYear++;
                this.mLeftYear++ ;
                mYear = mLeftYear ;
            }
        }




        this.mPageStatus++ ;
        this.mEventsViewPagerFragment = new EventsViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", mYear);
        this.mEventsViewPagerFragment.setArguments(bundle);

        return this.mEventsViewPagerFragment;




    }

    @Override
    public int getCount() {
        return 1000;
    }


}
