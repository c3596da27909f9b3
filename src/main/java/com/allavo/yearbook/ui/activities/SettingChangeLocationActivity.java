/*
 * Lets the user choose a location for the app's settings, either by picking a province and then a
 * city from lists parsed out of a raw JSON resource, or by taking one GPS fix. onCreate wires
 * every view and listener, then restores the saved province and city into the two spinners. The
 * activity itself is the LocationListener, so the GPS button, the progress dialog's cancel button
 * and onLocationChanged all start or stop the same registration. The save button writes the result
 * through Prefs under the keys that onCreate reads back, and every way out reports RESULT_OK with
 * the extra "result" set to "1".
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.Models.City;
import com.allavo.yearbook.Models.Province;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class SettingChangeLocationActivity extends BaseNotMenuActivity implements LocationListener {


    Spinner ProvinceSpinner, Cities, LocationMethod;
    List<Province> provinceModels;
    List<City> citiesModels;
    /**
     * first counts province-spinner callbacks so the one caused by the selection made in onCreate
     * is skipped; spinnerPosition holds the index of the restored province.
     */
    int spinnerPosition = 0, first = 0;
    TextView LAT, LNG, saveBTN, backBTN, getLocationFromGPS;
    ProgressDialog GpsProgressDialog;
    LocationManager locationManager;
    ImageView mehr_logo;
    RelativeLayout location_box;
    LinearLayout province, cities, gps_box;
    double lat, lng;
    /**
     * Stays 0 until onLocationChanged stores a fix and sets it to 1; each press of the GPS button
     * resets it, so save only uses a fix taken after the latest request.
     */
    byte find_location = 0;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_change_location;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GpsProgressDialog != null) {
            GpsProgressDialog.dismiss();
        }
        // A fix still pending when the screen goes is no longer wanted.
        locationManager.removeUpdates(this);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "1");
        setResult(RESULT_OK, returnIntent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Only the GPS provider is checked, so a device with just network location enabled still gets
     * the "turn on GPS" toast.
     */
    public boolean checkGPS() {
        LocationManager lm = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProvinceSpinner = (Spinner) findViewById(R.id.provinceSpinner);
        Cities = (Spinner) findViewById(R.id.citiesSpinner);
        getLocationFromGPS = (TextView) findViewById(R.id.gps_findlocation);
        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        GpsProgressDialog = new ProgressDialog(this);
        GpsProgressDialog.setMessage("درحال دریافت موقعیت شما...");
        GpsProgressDialog.setCancelable(false);
        LAT = (TextView) findViewById(R.id.lat);
        LNG = (TextView) findViewById(R.id.lng);
        // Cancel stops the pending request without touching find_location, so a cancelled search
        // leaves nothing new to save.
        GpsProgressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                locationManager.removeUpdates(SettingChangeLocationActivity.this);


            }
        });


        location_box = (RelativeLayout) findViewById(R.id.location_box);
        province = (LinearLayout) findViewById(R.id.province);
        cities = (LinearLayout) findViewById(R.id.cities);
        gps_box = (LinearLayout) findViewById(R.id.gps);
        LocationMethod = (Spinner) findViewById(R.id.location_methods);
        // locationType is -1 when nothing is stored, 1 after a province/city save and 2 after a
        // GPS save; only type 2 selects the GPS entry and shows the stored coordinates.
        int type = Prefs.getInt("locationType", -1);
        if (type != -1) {
            if (type == 2) {
                LocationMethod.setSelection(1);
                LAT.setText("عرض جغرافیایی: " + Prefs.getFloat("lat", 0));
                LNG.setText("طول جغرافیایی: " + Prefs.getFloat("lng", 0));

            }
        }

        // Position 0 is the province/city method and any other position is GPS; the two input
        // areas are shown exclusively.
        LocationMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    gps_box.setVisibility(View.GONE);
                    province.setVisibility(View.VISIBLE);
                    cities.setVisibility(View.VISIBLE);
                } else {
                    gps_box.setVisibility(View.VISIBLE);
                    province.setVisibility(View.GONE);
                    cities.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do here
            }
        });


        // Each Province parsed here carries its own Cities list, which feeds the city spinner.
        provinceModels = AndroidUtilities.getJsonListObject(Province.class, R.raw.locations, this);


        mehr_logo = (ImageView) findViewById(R.id.mehr_logo);
        // The logo acts as a back button and returns the same result without saving anything.
        mehr_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "1");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        getLocationFromGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find_location=0;
                // Both fine and coarse permissions are requested; updates start only when they are
                // granted and the GPS provider is enabled.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SettingChangeLocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (checkGPS() == true) {
                            GpsProgressDialog.show();
                            // A minimum time of 5 ms and distance of 1 m asks for fixes as fast as
                            // possible; onLocationChanged unregisters on the first one, so in
                            // practice a single fix is taken.
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5, 1, SettingChangeLocationActivity.this);
                        } else {
                            Toast.makeText(SettingChangeLocationActivity.this, "لطفا ابتدا gps دستگاه خودرا روشن نمایید!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(SettingChangeLocationActivity.this, "برای استفاده از این بخش حتما باید دسترسی هارا قبول کنید!", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
        ProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // the first callback comes from the initial selection, not from the user
                if (first == 0) {
                    first++;
                } else {


                    // Replacing the adapter resets the city selection, so a user-chosen province
                    // always starts at its first city.
                    citiesModels = provinceModels.get(position).Cities;
                    ArrayAdapter<City> city_adapter = new ArrayAdapter<City>(SettingChangeLocationActivity.this, R.layout.support_simple_spinner_dropdown_item, citiesModels);
                    Cities.setAdapter(city_adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing to do here
            }
        });


        saveBTN = (TextView) findViewById(R.id.saveBTN);

        saveBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LocationMethod.getSelectedItemPosition()==0) {
                    // The city name is saved with CR and LF stripped, the same form onCreate
                    // compares against when restoring the city spinner.
                    Prefs.putString("state_id", provinceModels.get(ProvinceSpinner.getSelectedItemPosition()).Province);
                    Prefs.putString("citie", citiesModels.get(Cities.getSelectedItemPosition()).Name.replace("\r", "").replace("\n", ""));
                    Prefs.putFloat("lat", (float) citiesModels.get(Cities.getSelectedItemPosition()).Latitude);
                    Prefs.putFloat("lng", (float) citiesModels.get(Cities.getSelectedItemPosition()).Longitude);
                    Prefs.putInt("setLocation", 1);
                    Prefs.putInt("locationType", 1);
                }else {
                    // Without a new fix, an earlier saved GPS location (type 2) is kept and the
                    // screen closes unchanged; otherwise a toast asks for a fix and the screen
                    // stays open.
                    if (find_location == 0) {
                        int type = Prefs.getInt("locationType", -1);
                        if (type != -1) {
                            if (type == 2) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", "1");
                                setResult(RESULT_OK, returnIntent);
                                finish();
                                return;

                            }
                        }
                        Toast.makeText(SettingChangeLocationActivity.this, "لطفا ابتدا موقعیت خودرا پیدا کنید!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Casting to float keeps about seven significant digits: near 35 degrees the
                    // spacing is about 3.8 millionths of a degree, so 35.6891975 is stored within
                    // two millionths of it.
                    Prefs.putFloat("lat", (float) lat);
                    Prefs.putFloat("lng", (float) lng);
                    Prefs.putInt("setLocation", 1);
                    Prefs.putInt("locationType", 2);

                }
                // Reached by both branches after their Prefs writes, so a completed save always
                // ends the activity with the same result as the other exits.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "1");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        ArrayAdapter<Province> ProvinceSpinneradapter = new ArrayAdapter<Province>(this, R.layout.support_simple_spinner_dropdown_item, provinceModels);
        ProvinceSpinner.setAdapter(ProvinceSpinneradapter);
        // The defaults make a first run select Tehran, and "0" marks that no city has been saved
        // yet.
        String sharePrefProvince = Prefs.getString("state_id", "Tehran");
        String sharePrefCitie = Prefs.getString("citie", "0");


        // "tehran_province" and "Tehran" are treated as the same province, and the first list
        // entry with either key wins; if no entry matches in either branch, spinnerPosition stays
        // 0.
        if (sharePrefProvince.equals("tehran_province") || sharePrefProvince.equals("Tehran")) {
            for (int i = 0; i < provinceModels.size(); i++) {
                if (provinceModels.get(i).Province.equals("tehran_province") || provinceModels.get(i).Province.equals("Tehran")) {
                    spinnerPosition = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < provinceModels.size(); i++) {
                if (provinceModels.get(i).Province.equals(sharePrefProvince)) {
                    spinnerPosition = i;

                    break;
                }
            }


        }
        // This selection fires the listener's first callback, which the first counter skips, so
        // the city adapter built below is not replaced.
        ProvinceSpinner.setSelection(spinnerPosition);
        citiesModels = provinceModels.get(spinnerPosition).Cities;
        ArrayAdapter<City> city_adapter = new ArrayAdapter<City>(SettingChangeLocationActivity.this, R.layout.support_simple_spinner_dropdown_item, citiesModels);
        Cities.setAdapter(city_adapter);
        // If the saved city is not in the restored province's list, no selection is made and the
        // spinner keeps its default first item.
        if (!sharePrefCitie.equals("0")) {
            for (int i = 0; i < citiesModels.size(); i++) {
                if (citiesModels.get(i).Name.replace("\r", "").replace("\n", "").equals(sharePrefCitie)) {

                    Cities.setSelection(i);
                    break;
                }
            }
        } else {
            Cities.setSelection(0);
        }


    }

    @Override
    public void onLocationChanged(Location location) {
        // Unregistering before anything else ensures only this first fix is handled even if more
        // are already queued.
        locationManager.removeUpdates(SettingChangeLocationActivity.this);
        GpsProgressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "موقعیت شما با موفقیت پیدا شد!", Toast.LENGTH_SHORT).show();
        LNG.setVisibility(View.VISIBLE);
        LNG.setText("طول جغرافیایی: " + location.getLongitude());
        lat = location.getLatitude();
        lng = location.getLongitude();
        find_location=1;
        LAT.setVisibility(View.VISIBLE);
        LAT.setText("عرض جغرافیایی: " + location.getLatitude());

    }

    /**
     * The provider callbacks do nothing, so if GPS is turned off while waiting, the dialog stays
     * until the user presses cancel.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
