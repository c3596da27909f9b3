/*
 * Common base for activities without a menu: onCreate starts Crashlytics through Fabric and then
 * inflates the layout each subclass supplies through getLayoutResourceId, so subclasses must call
 * super.onCreate before looking up views. It also owns one progress dialog, built lazily and
 * shared by showLoading and hideLoading. The base context is wrapped with Calligraphy so inflated
 * views get its font handling.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseNotMenuActivity extends AppCompatActivity {

    private SweetAlertDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(getLayoutResourceId());

    }

    protected abstract int getLayoutResourceId();

    public void showLoading() {

        // The dialog is built once and then reused, so later calls to showLoading only show it
        // again.
        if (pDialog == null) {

            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("لطفا صبر کنید...");
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    public void hideLoading() {
        if (pDialog != null) {
            pDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // hideLoading only hides the dialog, which keeps its window until dismissed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
