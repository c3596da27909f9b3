/*
 * Shows the event text for one day and reports the text view's measured height to the hosting
 * MainActivity. The day arrives as a Julian day number in the arguments. onCreateView binds the
 * text view and then calls cNotify, which looks up the day's events, falls back to a fixed message
 * when there are none, and posts a runnable that reads the height after layout. The host activity
 * is captured in onAttach, before the view exists.
 */
package com.allavo.yearbook.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.OnDragEventsFragment;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;

public class EventsFragment extends Fragment {

    private PersianDate mPersianDate;
    private TextView mEventsTxt;

    /**
     * Last measured height of the events text; stays 0 until the posted runnable has run.
     */
    public int height = 0;
    private MainActivity mainActivity = null;

    private OnDragEventsFragment onDragEventsFragment;

    public void setOnDragEventsFragment(OnDragEventsFragment onDragEventsFragment) {
        this.onDragEventsFragment = onDragEventsFragment;
    }


    public static EventsFragment newInstance(long dt) {
        Bundle args = new Bundle();
        args.putLong("dt", dt);
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public EventsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any attaching Activity is cast to MainActivity; a context that is not an Activity leaves
        // mainActivity null, so the height report is skipped.
        if (context instanceof Activity) {

            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        initWidgets(rootView);
        Long dt = getArguments().getLong("dt");
        cNotify(dt);
        return rootView;
    }

    public void initWidgets(View view) {
        mEventsTxt = (TextView) view.findViewById(R.id.eventsTxt);
    }


    public void cNotify(long dt) {


        mPersianDate = DateConverter.jdnToPersian(dt);
        // Converts the Persian date back to a day number for the lookup, so the key is always
        // derived from the Persian form of dt.
        String events = AndroidUtilities.getEvents(DateConverter.persianToJdn(mPersianDate)) ;
        String noEventsText = "رویدادی در این روز وجود ندارد!";

       // With no events, events is empty, so the fixed message is shown on its own.
       if (events.length()>0)
           mEventsTxt.setText(events);
       else
           mEventsTxt.setText(events+noEventsText);

        // report the measured text height to the activity once laid out
        mEventsTxt.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays this read until the view has been measured with the new text;
                // reading right after setText would give the previous or zero height.
                height = mEventsTxt.getMeasuredHeight();
                // Null when the host was not an Activity, in which case the height is only kept in
                // the field.
                if (mainActivity != null) {
                    mainActivity.onDragEventsFragment(height);
                }


            }
        });


    }


}
