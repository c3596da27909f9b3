/*
 * Shows the current location setting as a one-line summary in the settings list. It shows a
 * not-selected message when setLocation is 0, latitude and longitude when locationType is not 1,
 * and otherwise the saved city name. The same preference checks run in onCreateView and again in
 * onActivityResult for request code 1, so the summary refreshes after returning from a screen
 * started with that code.
 */
package com.allavo.yearbook.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.pixplicity.easyprefs.library.Prefs;

public class SettingListFragment extends Fragment {

    LinearLayout locationSetting;
    TextView location;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.setting_list_fragment, container, false);

        locationSetting = (LinearLayout) view.findViewById(R.id.location);
        location = (TextView) view.findViewById(R.id.locationTXT);

        // setLocation defaults to 0, so the summary shows not-selected until a location has been
        // saved.
        if (Prefs.getInt("setLocation", 0) == 0) {
            location.setText("انتخاب نشده!");
        } else {
            if (Prefs.getInt("locationType", 1) != 1) {
                // The floats are concatenated as stored, for example "Lat:35.7 Lng:51.4"; a
                // missing value shows as 0.0.
                location.setText("Lat:" + Prefs.getFloat("lat", 0) + " Lng:" + Prefs.getFloat("lng", 0));
            } else {
                location.setText(Prefs.getString("citie", "تهران"));
            }
        }


        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; resultCode is ignored, so the summary is re-read even
        // when the other screen was cancelled.
        if (requestCode == 1) {
            if (Prefs.getInt("setLocation", 0) == 0) {
                location.setText("انتخاب نشده!");
            } else {
                if (Prefs.getInt("locationType", 1) != 1) {
                    location.setText("Lat:" + Prefs.getFloat("lat", 0) + " Lng:" + Prefs.getFloat("lng", 0));
                } else {
                    location.setText(Prefs.getString("citie", "تهران"));
                }
            }


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();


    }

}
