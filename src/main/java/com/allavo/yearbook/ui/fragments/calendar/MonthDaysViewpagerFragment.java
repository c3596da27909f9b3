/*
 * Builds one pager page holding a full month grid. onCreateView reads a parcelable list of
 * MonthDayModel under the "days" argument, wraps it in a RealMonthView and adds it to the sec1
 * container. Single taps on a date go to the host MonthActivity's onClick, and double taps go to
 * its onDoubleClick. That activity is stored in onAttach.
 */
package com.allavo.yearbook.ui.fragments.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.RealMonthView;
import com.allavo.yearbook.interfaces.MonthViewOnClick;
import com.allavo.yearbook.interfaces.MonthViewOnDoubleClick;
import com.allavo.yearbook.ui.activities.MonthActivity;

import java.util.ArrayList;

public class MonthDaysViewpagerFragment extends Fragment {
    private Bundle bundle;
    private View layoutView;
    private RealMonthView monthView;
    private ArrayList<MonthDayModel> monthDayModels;
    private LinearLayout sec;
    private LinearLayout.LayoutParams layoutParams;
    private MonthActivity monthActivity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any Activity host is cast to MonthActivity, so another host activity throws
            // ClassCastException.
            this.monthActivity = (MonthActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bundle = getArguments();
        layoutView = inflater.inflate(R.layout.fragment_month_days_viewpager_view, container, false);
        sec = layoutView.findViewById(R.id.sec1);
        // The list arrives ready-made in the arguments, and nothing here computes days. A missing
        // arguments bundle makes this read throw a NullPointerException.
        monthDayModels = bundle.getParcelableArrayList("days");

        monthView = new RealMonthView(getContext(), monthDayModels);
        monthView.setOnClickListener(new MonthViewOnClick() {
            @Override
            public void onClick(PersianDate date) {
                // Both listeners check for a stored activity, so taps without a MonthActivity host
                // are dropped.
                if (monthActivity != null)
                    monthActivity.onClick(date);
            }
        });

        monthView.setOnDoubleClickListener(new MonthViewOnDoubleClick() {
            @Override
            public void onDoubleClick(PersianDate date) {
                if (monthActivity != null)
                    monthActivity.onDoubleClick(date);
            }
        });

        // Unlike the week strip, the month grid takes the full width but only the height it needs,
        // with weight 1.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        sec.addView(monthView, layoutParams);

        return layoutView;
    }
}
