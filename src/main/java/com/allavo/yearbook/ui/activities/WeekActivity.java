/*
 * Shows a week calendar as a swipeable pager of fragments that opens at page 500. Header texts
 * jump to the month or year view, and a back button closes the screen. The pager is built once in
 * onCreate; after that the activity only reacts to taps.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.calendar.WeekViewPagerAdapter;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;

public class WeekActivity extends BaseActivity {

    // Variables
    private TextView mTextViewMonthActivity;
    private TextView mTextViewYearActivity;

    // ViewPager
    private WeekViewPagerAdapter mWeekViewPagerAdapter;
    private ViewPagerCustomDuration mViewPagerWeekView;

    // Back btn
    private ImageButton mBackBtn;


    //############################### Method ###########################################

    //================================= POST Oncreate ======================================
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // These views come from activity_week, the layout returned by getLayoutResourceId.
        mTextViewMonthActivity = findViewById(R.id.text_month_activity);
        mTextViewYearActivity = findViewById(R.id.text_year_activity);

        mTextViewMonthActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeekActivity.this , MonthActivity.class);
                // With CLEAR_TOP, if a MonthActivity is already in the task, the screens above it,
                // this one included, are closed before it is shown, so switching views does not
                // keep growing the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mTextViewYearActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeekActivity.this , YearActivity.class);
                // Same flag and effect as for the month view, applied to YearActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setUpWeekViewPager();

        mBackBtn = findViewById(R.id.back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this activity is closed; whatever lies beneath it in the task is shown
                // again.
                finish();
            }
        });

    }
    //======================================================================================




    //======================================GET LAYOUT===============================
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_week;
    }



    //======================================SETUP WEEK VIEWPAGER=====================
    private void setUpWeekViewPager(){

        // The pages are fragments managed by this activity's support fragment manager.
        mWeekViewPagerAdapter = new WeekViewPagerAdapter(getSupportFragmentManager());

        mViewPagerWeekView = findViewById(R.id.pager);
        mViewPagerWeekView.setAdapter(mWeekViewPagerAdapter);
        // Starting at index 500 instead of 0 puts indices 0 to 499 before the first shown page, so
        // the user can swipe backward as well as forward, as far as the adapter's count allows.
        mViewPagerWeekView.setCurrentItem(500);

    }


    //######################################################################################

}
