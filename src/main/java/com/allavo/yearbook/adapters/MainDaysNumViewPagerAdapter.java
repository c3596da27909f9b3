/*
 * Supplies a 1000-page pager of week strips, where each page is a MainDaysViewpagerFragment given
 * a WeekDayModel list plus the selected day's day, month and year. getItem counts its calls in
 * mPageStatus. The first three calls build the week for persianDate, the week after it and the
 * week before it. Later calls slide leftPdt and rightPdt by seven days in the direction of travel.
 * set_default restarts this sequence from today.
 */
package com.allavo.yearbook.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.calendar.MainDaysViewpagerFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class MainDaysNumViewPagerAdapter extends FragmentStatePagerAdapter {

    private PersianDate rightPdt,leftPdt;
    private int mPageStatus = 0,mNextPosition = 0,mPrevPosition = 0;
    private PersianDate persianDate;
    private PersianDate selectedDay;
    private MainDaysViewpagerFragment mainDaysViewpagerFragment;
    private ArrayList<WeekDayModel> mWeekDays = new ArrayList<>();


    /**
     * The given date is copied into a new PersianDate, so later changes to pdt do not move this
     * pager. mNextPosition starts at 500, so the first getItem compares the requested position
     * against 500.
     */
    public MainDaysNumViewPagerAdapter(FragmentManager fm, PersianDate pdt,PersianDate selectedDay) {
        super(fm);
        this.persianDate = new PersianDate(pdt.getYear(), pdt.getMonth(), pdt.getDayOfMonth());
        this.mPrevPosition = 0;
        this.mNextPosition = 500;

        this.selectedDay = selectedDay;



    }

    /**
     * Resets the call count and both dates to today, so the next getItem is handled as a first
     * call and builds the current week again.
     */
    public void set_default(){
        this.mPageStatus = 0;
        this.persianDate = DateConverter.civilToPersian(new CivilDate());

        this.mPrevPosition = 0;
        this.mNextPosition = 500;

        this.selectedDay = DateConverter.civilToPersian(new CivilDate());

    }



    @Override
    public Fragment getItem(int position) {
        mPrevPosition = mNextPosition;
        mNextPosition = position;


        PersianDate tempPersianDate = null;




        if(mPageStatus == 0){
                // All three initial pages are built from the date getCustomStartday returns for
                // persianDate, so they line up on that same day.
                tempPersianDate = AndroidUtilities.getCustomStartday(this.persianDate);
                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(tempPersianDate);

        }
        else if(mPageStatus == 1){
            // leftPdt is seven days after that day and rightPdt is seven days before it, matching
            // the second and third calls.
            this.leftPdt = AndroidUtilities.plusPdt(7,AndroidUtilities.getCustomStartday(this.persianDate));
            mWeekDays = AndroidUtilities.getWeekDays(this.leftPdt);

        }
        else if(mPageStatus == 2){
            this.rightPdt = AndroidUtilities.minusPdt(7,AndroidUtilities.getCustomStartday(this.persianDate));
            mWeekDays = AndroidUtilities.getWeekDays(this.rightPdt);
        }





        // if next page is right
        if (mNextPosition > mPrevPosition) {
            if(mPageStatus >= 3){
                this.leftPdt = AndroidUtilities.minusPdt(7, this.leftPdt);
                this.rightPdt = AndroidUtilities.minusPdt(7, this.rightPdt);
                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(this.rightPdt);

            }
        }
        // else the next page is left
        else {
            if(mPageStatus >= 3){
                this.leftPdt = AndroidUtilities.plusPdt(7, this.leftPdt);
                this.rightPdt = AndroidUtilities.plusPdt(7, this.rightPdt);
                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(this.leftPdt);


            }
        }


        this.mPageStatus++;
        mainDaysViewpagerFragment = new MainDaysViewpagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("WeekDays",mWeekDays);
        // The selected day is passed as three separate ints rather than as a PersianDate.
        bundle.putInt("SelectedDay",selectedDay.getDayOfMonth());
        bundle.putInt("SelectedMonth",selectedDay.getMonth());
        bundle.putInt("SelectedYear",selectedDay.getYear());
        mainDaysViewpagerFragment.setArguments(bundle);
        return mainDaysViewpagerFragment;



        
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing fragment as gone when
        // notifyDataSetChanged is called, so all pages are rebuilt through getItem.
        return POSITION_NONE;
    }
}
