/*
 * Shows one day in three calendars. A Julian day number passed as the argument "dt" is converted
 * to a Persian date, which fills the weekday name, day number, month name and year views, and is
 * also converted to Islamic and civil dates for two more text views. newInstance stores the number
 * in the arguments, and onCreateView binds the views through initWidgets before calling cNotify,
 * which writes to those fields. cNotify is public and needs only the bound views, so it can redraw
 * the same views for another day.
 */
package com.allavo.yearbook.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

public class DayFragment extends Fragment {

    /**
     * Null until initWidgets runs, so cNotify must not be called before onCreateView has bound
     * them.
     */
    TextView mShamsiDayName, mShamsiDayNumber,
            mShamsiMonthName, mShamsiYearNumber,
            mGhamaryDate, mMiladyDate;
    private PersianDate mPersianDate;


    /**
     * The day number goes into the arguments Bundle rather than a field, so the framework keeps it
     * when it recreates the fragment.
     */
    public static DayFragment newInstance(long dt) {
        Bundle args = new Bundle();
        args.putLong("dt", dt);
        DayFragment fragment = new DayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day, container, false);
        initWidgets(rootView);
        // Reads back the value stored by newInstance; getLong gives 0 if the key is absent.
        Long dt = getArguments().getLong("dt");
        cNotify(dt);
        return rootView;
    }

    public void initWidgets(View view) {
        mGhamaryDate = (TextView) view.findViewById(R.id.gamary_textview);
        mMiladyDate = (TextView) view.findViewById(R.id.milady_textview);
        mShamsiDayName = (TextView) view.findViewById(R.id.weekdayname);
        mShamsiYearNumber = (TextView) view.findViewById(R.id.year_number);
        mShamsiDayNumber = (TextView) view.findViewById(R.id.daynum);
        mShamsiMonthName = (TextView) view.findViewById(R.id.tvmonth);

    }

    public void cNotify(long dt) {
        mPersianDate = DateConverter.jdnToPersian(dt);
        // The weekday index is derived from the Persian date first and then mapped to its display
        // name.
        mShamsiDayName.setText(AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(mPersianDate)));
        // The year is turned into a string with + "" so formatNumber can swap its digits for the
        // Persian digit set.
        mShamsiYearNumber.setText(AndroidUtilities.formatNumber(mPersianDate.getYear() + "", Consts.PERSIAN_DIGITS));
        mShamsiDayNumber.setText(AndroidUtilities.formatNumber(mPersianDate.getDayOfMonth() + "", Consts.PERSIAN_DIGITS));
        mShamsiMonthName.setText(AndroidUtilities.getMonthName(mPersianDate));
        // The Islamic date uses Persian digits and the civil date below uses English digits, each
        // converted from the same Persian date.
        mGhamaryDate.setText(AndroidUtilities.dateToString(DateConverter.persianToIslamic(mPersianDate), Consts.PERSIAN_DIGITS));
        mMiladyDate.setText(AndroidUtilities.dateToString(DateConverter.persianToCivil(mPersianDate), Consts.ENGLISH_DIGITS));
    }


}
