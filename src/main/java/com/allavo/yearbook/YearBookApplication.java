package com.allavo.yearbook;

import android.app.Application;
import android.content.ContextWrapper;

import com.allavo.yearbook.database.SnappyDb;
import com.orm.SugarContext;
import com.pixplicity.easyprefs.library.Prefs;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up, before any activity, service or receiver runs, the libraries that all of them use:
 * Prefs, Sugar ORM, Calligraphy's default font and the holiday store.
 */
public class YearBookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        SugarContext.init(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans_Light.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Opened once here and kept open: the calendar screens read it on the UI thread.
        SnappyDb.init(this);
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }
}
