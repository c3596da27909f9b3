/*
 * Shows a nine-slide onboarding carousel built on AppIntro, with Calligraphy fonts applied to the
 * activity context. Pressing Done or Skip stores 1 under the preference key "Start", opens
 * MainActivity and finishes this screen. The two handlers hold identical code, so a change to one
 * needs the same change in the other.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.allavo.yearbook.R;
import com.allavo.yearbook.ui.fragments.intro.Slide;
import com.github.paolorotolo.appintro.AppIntro;
import com.pixplicity.easyprefs.library.Prefs;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends AppIntro {


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before it reaches super so that Calligraphy can apply its
        // fonts to every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides appear in the order they are added, and each slide takes a title, a description
        // and two drawables; only the first slide uses placeholder_intro1.
        addSlide(Slide.newInstance(R.string.intro1_title,R.string.intro1_description,R.drawable.intro0,R.drawable.placeholder_intro1));
        addSlide(Slide.newInstance(R.string.intro2_title,R.string.intro2_description,R.drawable.intro1,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro3_title,R.string.intro3_description,R.drawable.intro2,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro4_title,R.string.intro4_description,R.drawable.intro3,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro5_title,R.string.intro5_description,R.drawable.intro4,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro6_title,R.string.intro6_description,R.drawable.intro5,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro7_title,R.string.intro7_description,R.drawable.intro6,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro8_title,R.string.intro8_description,R.drawable.intro7,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro9_title,R.string.intro9_description,R.drawable.intro8,R.drawable.placeholder_intro2));

        // These labels are literal strings written in place, not string resources.
        setSkipText("رد شدن");
        setDoneText("ورود به برنامه");

        // Colors are parsed from hex at runtime; a malformed string would make parseColor throw
        // IllegalArgumentException.
        setBarColor(Color.parseColor("#206a15"));
        setSeparatorColor(Color.parseColor("#2196F3"));

        setFadeAnimation();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // The flag is written before navigating, so it is stored even though this activity then
        // finishes.
        Prefs.putInt("Start",1);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finish() drops the intro so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // Skipping has exactly the same effect as finishing the slides.
        Prefs.putInt("Start",1);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
