package com.allavo.yearbook.ui.activities;

import android.os.Bundle;

import com.allavo.yearbook.utilities.RightMenu;

/**
 * Base for screens with the right-hand drawer menu: BaseNotMenuActivity's set-up (layout, fonts,
 * crash reporter) plus the menu. The layout of each subclass must hold the views that
 * RightMenu.init looks up; subclasses look up their own views only after super.onCreate.
 */
public abstract class BaseActivity extends BaseNotMenuActivity {

    protected RightMenu mRightMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init needs the views of the layout set by super.onCreate.
        mRightMenu = new RightMenu();
        mRightMenu.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the menu rows so the unread messages badge is current.
        mRightMenu.notifyAdapter();
    }
}
