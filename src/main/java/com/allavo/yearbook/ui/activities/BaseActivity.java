package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.allavo.yearbook.utilities.RightMenu;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base for screens with the right-hand drawer menu. The layout of each subclass must hold the
 * views that RightMenu.init looks up; subclasses look up their own views only after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected RightMenu mRightMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(getLayoutResourceId());

        // init needs the views of the layout set just above.
        mRightMenu = new RightMenu();
        mRightMenu.init(this);
    }

    protected abstract int getLayoutResourceId();

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the menu rows so the unread messages badge is current.
        mRightMenu.notifyAdapter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
