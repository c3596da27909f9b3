/*
 * Shows a year calendar as a swipeable pager of fragments that opens at page 500. Texts switch to
 * the week or month view, and a back button closes the screen. All wiring happens in onCreate; the
 * activity keeps no other state.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.calendar.YearViewPagerAdapter;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;

public class YearActivity extends BaseActivity {
    

    //############################### Variables ###########################################

    // Month View Text
    private TextView mMonthView;
    // Week View Text
    private TextView mWeekView;

    // ViewPager
    private ViewPagerCustomDuration mYearViewPager;
    private YearViewPagerAdapter mYearViewPagerAdapter;

    // Back btn
    private ImageButton mBackBtn;

    //############################### Method ###########################################
    
    //================================= POST Oncreate ======================================
    @Override
    public void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // These views come from year_activity, the layout returned by getLayoutResourceId.
        mMonthView = findViewById(R.id.month_view);
        mWeekView = findViewById(R.id.week_view);

        mBackBtn = findViewById(R.id.back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initYearViewPager();

        mWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the application context. CLEAR_TOP closes any screens
                // above an existing WeekActivity in the task, this one included, so switching
                // views does not grow the back stack.
                Intent intent = new Intent(getApplicationContext(), WeekActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the week view, applied to MonthActivity.
                Intent intent = new Intent(getApplicationContext(), MonthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }
    //======================================================================================




    //======================================INIT YEAR VIEW PAGER=====================
    private void initYearViewPager(){

        // The pages are fragments managed by this activity's support fragment manager.
        mYearViewPagerAdapter = new YearViewPagerAdapter(getSupportFragmentManager());
        mYearViewPager = findViewById(R.id.pager);

        mYearViewPager.setAdapter(mYearViewPagerAdapter);

        // Starting at index 500 instead of 0 puts indices 0 to 499 before the first shown page, so
        // the user can swipe backward as well as forward, as far as the adapter's count allows.
        mYearViewPager.setCurrentItem(500);

    }


    //======================================GET LAYOUT===============================
    @Override
        protected int getLayoutResourceId() {
            // This layout must hold the month_view, week_view, back_btn and pager IDs looked up in
            // onCreate.
            return R.layout.year_activity;
        }


        //######################################################################################
    
}
