/*
 * Shows a static about page: the base class inflates the layout from getLayoutResourceId inside
 * super.onCreate, and then the title, the body font and a link button are wired up. Tapping the
 * link opens the address stored in a string resource through an ACTION_VIEW intent, so the system
 * picks the app that handles it.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.customs.JustifiedTextView;
import com.allavo.yearbook.utilities.FontCache;

public class AboutUsActivity extends BaseNotMenuActivity {


    private JustifiedTextView mAboutUsText;
    private TextView mTitle,mGetSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run before the lookups below, because the base class sets the content view
        // here and findViewById would find nothing without it.
        super.onCreate(savedInstanceState);

        mGetSite = (TextView) findViewById(R.id.getsite);
        mAboutUsText = (JustifiedTextView) findViewById(R.id.activity_main_jtv);
        mTitle = (TextView) findViewById(R.id.title);

        mTitle.setText(R.string.aboutus_page_title);
        mAboutUsText.setTypeFace(FontCache.get("fonts/IRANSans_Light.ttf", this));

        mGetSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.about_us_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_aboutus;
    }

}
