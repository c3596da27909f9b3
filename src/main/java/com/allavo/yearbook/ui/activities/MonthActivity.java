/*
 * Shows a month pager centred on one Persian date, with three text lines giving that date in
 * Persian, Islamic and civil form. onCreate takes year, month and day from the launching intent's
 * extras, or uses the current civil date converted to Persian when there are no extras. It fills
 * the three lines and then builds the pager around that date. The month-view callbacks drive the
 * rest: onClick refreshes the three lines for the tapped date, and onDoubleClick opens
 * MainActivity with that date. The header labels open the week and year screens.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.calendar.MonthViewPagerAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;
import com.allavo.yearbook.interfaces.MonthViewOnClick;
import com.allavo.yearbook.interfaces.MonthViewOnDoubleClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

public class MonthActivity extends BaseActivity implements MonthViewOnDoubleClick, MonthViewOnClick {


    /**
     * The date the screen opens on; persianDate is the one handed to the pager and shown in the
     * text lines.
     */
    private CivilDate civilDate;
    private PersianDate persianDate;

    private ViewPagerCustomDuration mMonthViewPager;
    private MonthViewPagerAdapter mMonthViewPagerAdapter;
    private TextView mWeekView, mYearView, mPersianDate, mMiladiDate, mGhamariDate;
    private ImageButton mBackBtn;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // link to views
        mYearView = (TextView) findViewById(R.id.year_view);
        mWeekView = (TextView) findViewById(R.id.week_view);

        mPersianDate = (TextView) findViewById(R.id.shamsi_txt);
        mMiladiDate = (TextView) findViewById(R.id.miladi_txt);
        mGhamariDate = (TextView) findViewById(R.id.ghamari_txt);

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // click event for week view
        mWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeekActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
                // activities above it, this one included, rather than piling a second copy on the
                // stack.
                Intent intent = new Intent(getApplicationContext(), WeekActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // click event for year view
        mYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), YearActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        // Extras are read with getInt, so a bundle missing any of year, month or day supplies 0
        // for that part rather than falling back to today.
        bundle = getIntent().getExtras();

        if (bundle != null) {

            persianDate = new PersianDate(bundle.getInt("year"), bundle.getInt("month"), bundle.getInt("day"));
            civilDate = DateConverter.persianToCivil(persianDate);

        } else {
            civilDate = new CivilDate();
            persianDate = DateConverter.civilToPersian(civilDate);
        }

        // Persian and Islamic dates use Consts.PERSIAN_DIGITS and the civil date
        // Consts.ENGLISH_DIGITS; the day name comes from the weekday computed for persianDate.
        mPersianDate.setText(AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS));
        mGhamariDate.setText(AndroidUtilities.dateToString(DateConverter.persianToIslamic(persianDate), Consts.PERSIAN_DIGITS));
        mMiladiDate.setText(AndroidUtilities.dateToString(DateConverter.persianToCivil(persianDate), Consts.ENGLISH_DIGITS));

        initMonthViewPager();

    }

    private void initMonthViewPager() {
        mMonthViewPagerAdapter = new MonthViewPagerAdapter(getSupportFragmentManager(), persianDate);

        mMonthViewPager = (ViewPagerCustomDuration) findViewById(R.id.months_pager);
        mMonthViewPager.setAdapter(mMonthViewPagerAdapter);
        // Opens on page 500 rather than 0, so there are pages on both sides of the start to swipe
        // to; which month each page shows is up to MonthViewPagerAdapter, which was given
        // persianDate.
        mMonthViewPager.setCurrentItem(500);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.month_activity;
    }

    @Override
    public void onClick(PersianDate date) {
        // Same formatting as onCreate, applied to the tapped date; persianDate and the pager are
        // left as they were.
        mPersianDate.setText(AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(date)) + " " + AndroidUtilities.dateToString(date, Consts.PERSIAN_DIGITS));
        mGhamariDate.setText(AndroidUtilities.dateToString(DateConverter.persianToIslamic(date), Consts.PERSIAN_DIGITS));
        mMiladiDate.setText(AndroidUtilities.dateToString(DateConverter.persianToCivil(date), Consts.ENGLISH_DIGITS));
    }

    @Override
    public void onDoubleClick(PersianDate date) {
        Intent intent = new Intent(MonthActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Uses the same keys, as ints, that onCreate reads from its own extras.
        intent.putExtra("day", date.getDayOfMonth());
        intent.putExtra("month", date.getMonth());
        intent.putExtra("year", date.getYear());

        startActivity(intent);
    }
}
