/*
 * Shows events in a swipeable pager: the back button finishes the activity, and an
 * EventsViewpagerAdapter tied to this activity's support fragment manager feeds the pages.
 */
package com.allavo.yearbook.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.EventsViewpagerAdapter;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;

public class EventsActivity extends BaseNotMenuActivity {


    private ImageButton mBackBtn;
    private TextView mTitle;
    private ViewPagerCustomDuration mEventViewPager;
    private EventsViewpagerAdapter mEventsViewpagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mTitle = (TextView) findViewById(R.id.title);

        mTitle.setText(R.string.events_page_title);

        // Finishing returns to whichever activity launched this one.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsActivity.this.finish();
            }
        });

        mEventsViewpagerAdapter = new EventsViewpagerAdapter(getSupportFragmentManager());
        mEventViewPager = (ViewPagerCustomDuration) findViewById(R.id.pager);
        mEventViewPager.setAdapter(mEventsViewpagerAdapter);
        // The pager opens on page index 500 instead of 0. setAdapter must come first, because the
        // index is applied to the adapter's pages.
        mEventViewPager.setCurrentItem(500);


    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_events;
    }

}
