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
 * Pages months across 1000 positions. The month a page shows comes from the order of getItem
 * calls, not from its position number.
 */
public class MonthViewPagerAdapter extends FragmentStatePagerAdapter {

    private MonthDaysViewpagerFragment monthDaysViewpagerFragment;

    private ArrayList<MonthDayModel> monthDays;
    private PersianDate persianDate;

    private int positionStatus= 0;
    private int nextPosition= 0;
    private int prevPosition =0;

    private  PersianDate rightPdt;
    private  PersianDate leftPdt;


    /**
     * The caller's PersianDate is changed in place to day 1 of its month, and is later passed to
     * plusMonth and minusMonth.
     */
    public MonthViewPagerAdapter(FragmentManager fm, PersianDate today) {
        super(fm);

        this.persianDate=today;
        this.persianDate.setDayOfMonth(1);

        prevPosition=0;
        // This starting value only feeds the direction test, which is ignored for the first three
        // calls.
        nextPosition=500;
    }

    @Override
    public Fragment getItem(int position) {
        // Direction is judged against the previous getItem call. Fragments the pager restores from
        // saved state never pass through here and don't move the edges.
        prevPosition=nextPosition;
        nextPosition=position;

        // The first three pages are the current month and its two neighbours;
        // after that both edges shift by one month in the paging direction.
        if(positionStatus==0){
            monthDays=new ArrayList<>();
            monthDays = AndroidUtilities.getMonthDays(persianDate);

        }
        else if (positionStatus==1){
            PersianDate pdt = AndroidUtilities.plusMonth(persianDate);
            pdt.setDayOfMonth(1);
            leftPdt=pdt;
            monthDays=new ArrayList<>();
            monthDays = AndroidUtilities.getMonthDays(pdt);
        }
        else if (positionStatus==2){
            PersianDate pdt = AndroidUtilities.minusMonth(persianDate);
            pdt.setDayOfMonth(1);
            rightPdt=pdt;
            monthDays=new ArrayList<>();
            monthDays = AndroidUtilities.getMonthDays(pdt);
        }


        // From the fourth call on, a higher position steps both edges one month back and shows the
        // new right edge. A lower position steps both forward and shows the new left edge.
        if(nextPosition>prevPosition){

            if (positionStatus >= 3) {
                PersianDate pdt = AndroidUtilities.minusMonth(rightPdt);
                pdt.setDayOfMonth(1);
                rightPdt=pdt;

                pdt = AndroidUtilities.minusMonth(leftPdt);
                pdt.setDayOfMonth(1);
                leftPdt=pdt;

                monthDays=new ArrayList<>();
                monthDays = AndroidUtilities.getMonthDays(rightPdt);
            }

        }else {
            if (positionStatus >= 3) {
                PersianDate pdt = AndroidUtilities.plusMonth(rightPdt);
                pdt.setDayOfMonth(1);
                rightPdt = pdt;

                pdt = AndroidUtilities.plusMonth(leftPdt);
                pdt.setDayOfMonth(1);
                leftPdt = pdt;

                monthDays = new ArrayList<>();
                monthDays = AndroidUtilities.getMonthDays(leftPdt);
            }

        }

        // Counts getItem calls, not pages, so every call past the third moves the edges.
        positionStatus++;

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
