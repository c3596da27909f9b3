package com.allavo.yearbook.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

public class ExitActivity extends Activity {

    // finishes itself as soon as it is created or resumed
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        this.finish();
    }

    /**
     * That onCreate overload only runs for persistable activities, so onResume finishes every
     * other launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.finish();
    }
}
