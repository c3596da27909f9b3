/*
 * Shows the same nine onboarding slides as a second AppIntro screen, with Calligraphy fonts, skip
 * and done labels taken from string resources and a different bar color. It overrides neither the
 * Done nor the Skip handler and writes no preference.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.allavo.yearbook.R;
import com.allavo.yearbook.ui.fragments.intro.Slide;
import com.github.paolorotolo.appintro.AppIntro;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroMenuActivity extends AppIntro {


    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before super so that Calligraphy fonts reach the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The slide order, texts and images match the first-run intro one for one; edits here
        // would need the same edits there to keep them consistent.
        addSlide(Slide.newInstance(R.string.intro1_title,R.string.intro1_description,R.drawable.intro0,R.drawable.placeholder_intro1));
        addSlide(Slide.newInstance(R.string.intro2_title,R.string.intro2_description,R.drawable.intro1,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro3_title,R.string.intro3_description,R.drawable.intro2,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro4_title,R.string.intro4_description,R.drawable.intro3,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro5_title,R.string.intro5_description,R.drawable.intro4,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro6_title,R.string.intro6_description,R.drawable.intro5,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro7_title,R.string.intro7_description,R.drawable.intro6,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro8_title,R.string.intro8_description,R.drawable.intro7,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro9_title,R.string.intro9_description,R.drawable.intro8,R.drawable.placeholder_intro2));

        // Labels come from resources, so they follow the device locale.
        setSkipText(getString(R.string.skip_txt));
        setDoneText(getString(R.string.done_splash_txt));

        // Only the bar color differs from the first-run intro.
        setBarColor(Color.parseColor("#dab10c"));
        setSeparatorColor(Color.parseColor("#2196F3"));

        setFadeAnimation();
    }
}
