/*
 * Lists a year's events under a holidays-of-the-year title, for the Persian year passed as the
 * argument "year". On creation it loads that year's list, builds the adapter, sets a
 * smooth-scrolling layout manager with dividers, scrolls near the current Persian month and
 * attaches a touch listener. Tapping a row starts MainActivity with that row's day and month and
 * the shown year. eventsModelList is shared by the adapter and the click handler, so the position
 * the listener reports indexes the same list the adapter shows.
 */
package com.allavo.yearbook.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.EventsAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.LinearLayoutManagerWithSmoothScroller;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.ArrayList;
import java.util.List;

public class EventsViewPagerFragment extends Fragment {


    private RecyclerView mHoliDaysRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<EventModel> eventsModelList = new ArrayList<>();
    private EventsAdapter eventsAdapter;
    private View mLayoutView;
    private TextView mEventTitle;
    /**
     * The Persian year being shown, taken from the arguments; it need not be the current year.
     */
    private int mCurrentYear;
    private Bundle bundle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mLayoutView = inflater.inflate(R.layout.events_fragment, container, false);
        mEventTitle = (TextView) mLayoutView.findViewById(R.id.eventtitle);
        bundle = getArguments();
        // getInt gives 0 if "year" was not put in the arguments.
        mCurrentYear = bundle.getInt("year");
        mEventTitle.setText("تعطیلی های سال " + AndroidUtilities.formatNumber(mCurrentYear + "", Consts.PERSIAN_DIGITS));

        mHoliDaysRecyclerView = (RecyclerView) mLayoutView.findViewById(R.id.event_list);
        eventsModelList = AndroidUtilities.getYearEvents(mCurrentYear);
        eventsAdapter = new EventsAdapter(eventsModelList);
        mLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
        mHoliDaysRecyclerView.setLayoutManager(mLayoutManager);
        mHoliDaysRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHoliDaysRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mHoliDaysRecyclerView.setAdapter(eventsAdapter);

        // A result of 0 skips the scroll; that covers no match in the list and a first match at
        // index 0 or 1.
        if (getCurrentMonthPosition(eventsModelList) != 0)
            mHoliDaysRecyclerView.smoothScrollToPosition(getCurrentMonthPosition(eventsModelList));

        mHoliDaysRecyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(getContext(), mHoliDaysRecyclerView, new RecycleViewItemClick() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("day", eventsModelList.get(position).Day);
                intent.putExtra("month", eventsModelList.get(position).Month);
                intent.putExtra("year", mCurrentYear);
                // Clears activities above an existing MainActivity in the task, so repeated taps
                // do not stack new copies on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return mLayoutView;
    }


    // position just before the first event of the current Persian month
    private int getCurrentMonthPosition(List<EventModel> eventsModelList) {

        int pos = 0;
        // Converts the no-argument CivilDate to Persian so it can be compared with each event's
        // Year and Month fields.
        PersianDate pCurrent = DateConverter.civilToPersian(new CivilDate());

        // Year is matched as well, so a list for another year never matches and the method returns
        // 0.
        for (int i = 0; i < eventsModelList.size(); i++)
            if (eventsModelList.get(i).Year == pCurrent.getYear()
                    && eventsModelList.get(i).Month == pCurrent.getMonth()) {
                pos = i;
                break;
            }


        // Steps back one row so the row before the month stays in view; a first match at index 5
        // returns 4, while a match at index 0 stays 0.
        if (pos != 0)
            return pos - 1;
        return pos;
    }


}
