/*
 * Shows six daily prayer and sun times for one day, passed as the Julian day number "dt", with a
 * title naming either the chosen city or GPS. cNotify converts the day to a civil date. getPrayers
 * computes the times with PrayTimesCalculator at the coordinate from AndroidUtilities, formats
 * them with Persian digits, and returns them reversed, so cNotify maps index 0 to midnight through
 * index 5 to fajr. getPrayers depends on the shared fields ptc and clockIn24, which onCreateView
 * sets before its first cNotify call. cNotify rebuilds ptc on each call, so a changed calculation
 * method takes effect on the next redraw.
 */
package com.allavo.yearbook.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.praytimes.Clock;
import com.allavo.yearbook.praytimes.Coordinate;
import com.allavo.yearbook.praytimes.PrayTime;
import com.allavo.yearbook.praytimes.PrayTimesCalculator;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class PrayersTimeFragment extends Fragment {

    private Coordinate coord;
    private PrayTimesCalculator ptc;
    private boolean clockIn24;
    private Map<PrayTime, Clock> prayTimes;
    Date date;

    /**
     * Replaced with a new list on every getPrayers call, so callers get a fresh list each time.
     */
    ArrayList<String> Prayer_data;


    TextView AzanSobh,
            Toloe,
            AzanZohr,
            Ghrob,
            AanMaghreb,
            NimeShab,
            OghatTitle;
    PersianDate pdt;


    public static PrayersTimeFragment newInstance(long dt) {
        Bundle args = new Bundle();
        args.putLong("dt", dt);
        PrayersTimeFragment fragment = new PrayersTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    // returns the times in reverse order: midnight first, fajr last
    public ArrayList<String> getPrayers(CivilDate civilDate) {
        coord = AndroidUtilities.getCoordinate();
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so the civil month is reduced by one; civil month 3
        // becomes 2. The time of day is left as the current time from getInstance.
        c.set(civilDate.getYear(), civilDate.getMonth() - 1, civilDate.getDayOfMonth());
        date = c.getTime();
        // The result is keyed by PrayTime, so each time below is fetched by name and the list
        // order is set only by these add calls.
        prayTimes = ptc.calculate(date, coord);
        Prayer_data = new ArrayList<String>();
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.FAJR), Consts.PERSIAN_DIGITS, clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.SUNRISE), Consts.PERSIAN_DIGITS, clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.DHUHR), Consts.PERSIAN_DIGITS, clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.SUNSET), Consts.PERSIAN_DIGITS, clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.MAGHRIB), Consts.PERSIAN_DIGITS, clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.MIDNIGHT), Consts.PERSIAN_DIGITS, clockIn24));
        Collections.reverse(Prayer_data);
        return Prayer_data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prayers_time, container, false);

        // Fixed to 24-hour form here; getPrayers passes it to every formatted clock.
        clockIn24 = true;
        // getPrayers fetches the coordinate again on each call, so a changed location is used on
        // the next cNotify.
        coord = AndroidUtilities.getCoordinate();
        ptc = new PrayTimesCalculator(AndroidUtilities.getCalculationMethod());
        initWidgets(rootView);
        Long dt = getArguments().getLong("dt");
        cNotify(dt);


        return rootView;
    }

    public void initWidgets(View view) {


        AzanSobh = (TextView) view.findViewById(R.id.azansobh);
        Toloe = (TextView) view.findViewById(R.id.toloe);
        AzanZohr = (TextView) view.findViewById(R.id.azan_zohr);
        Ghrob = (TextView) view.findViewById(R.id.ghrob);
        AanMaghreb = (TextView) view.findViewById(R.id.azan_maghreb);
        NimeShab = (TextView) view.findViewById(R.id.nime_shab);
        OghatTitle = (TextView) view.findViewById(R.id.oghattitle);
    }

    public void cNotify(long dt) {
        // Rebuilt on each call so a calculation method changed in settings is used without
        // recreating the fragment.
        ptc = new PrayTimesCalculator(AndroidUtilities.getCalculationMethod());
        pdt = DateConverter.jdnToPersian(dt);
        ArrayList<String> prays = getPrayers(DateConverter.jdnToCivil(dt));
        // Because getPrayers reversed the list, index 0 is midnight and index 5 is fajr, the
        // reverse of the order in which they were added.
        NimeShab.setText(prays.get(0));
        AanMaghreb.setText(prays.get(1));
        Ghrob.setText(prays.get(2));
        AzanZohr.setText(prays.get(3));
        Toloe.setText(prays.get(4));
        AzanSobh.setText(prays.get(5));
        // A locationType other than 1 (the default is 1) is labelled as GPS; otherwise the title
        // names the saved city under "citie", with a default city name when none is stored.
        if (Prefs.getInt("locationType", 1) != 1) {
            OghatTitle.setText("اوقات شرعی برحسب GPS");
        } else {
            OghatTitle.setText("اوقات شرعی به افق " + Prefs.getString("citie", "تهران"));
        }

    }


}
