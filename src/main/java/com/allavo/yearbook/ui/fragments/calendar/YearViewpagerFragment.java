/*
 * Builds one page of a year view: twelve MonthView grids for a single Persian year, taken from the
 * "year" argument, laid into eight row containers beside four season images. Each month view opens
 * MonthActivity for its own date through monthClick, while each season image fills one shared
 * events dialog with three months of events and shows it. The header shows the Persian year in
 * Persian digits, plus the Islamic and Gregorian years reached by converting a Persian date of
 * that year first to Islamic and then to civil. The dialog is created in onCreateView and
 * dismissed in onDestroyView, so the listeners and teardown depend on that order.
 */
package com.allavo.yearbook.ui.fragments.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.IslamicDate;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.MonthView;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

/**
 * Keeps references to the views it builds so the click listeners and onDestroyView can reach them
 * after onCreateView returns.
 */
public class YearViewpagerFragment extends Fragment
{
    private View layoutView;
    private Bundle bundle;
    /**
     * The numeral in each monthViewN name is not its month: creation swaps each odd/even pair, so
     * monthView1 holds month 2, monthView2 month 1, monthView3 month 4, and so on up to
     * monthView12 holding month 11.
     */
    private MonthView monthView1;
    private MonthView monthView2;
    private MonthView monthView3;
    private MonthView monthView4;
    private MonthView monthView5;
    private MonthView monthView6;
    private MonthView monthView7;
    private MonthView monthView8;
    private MonthView monthView9;
    private MonthView monthView10;
    private MonthView monthView11;
    private MonthView monthView12;
    private ImageView baharImageView;
    private ImageView paeezImageView;
    private ImageView zemestanImageView;
    private ImageView tabestanImageView;
    /**
     * Eight rows, two per season: linear0, linear2, linear4 and linear6 each take two months, and
     * the other four take one.
     */
    private LinearLayout linear0;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private LinearLayout linear5;
    private LinearLayout linear6;
    private LinearLayout linear7;
    private TextView shamsiYearTextView;
    private TextView miladiYearTextView;
    private TextView ghamarYeariTextView;
    /**
     * Screen width in pixels, used only to derive each month view's height.
     */
    private int width = 0;
    /**
     * Persian year shown on this page; it stays 0 until onCreateView reads the argument.
     */
    private int mYear = 0;
    /**
     * One dialog reused by all four season images; only its text changes between clicks.
     */
    private Dialog mHolidaysDialog;


    private TextView mTextViewDialogEvents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        layoutView = inflater.inflate(R.layout.fragment_year_days_viewpager_view, container, false);
        bundle = getArguments();

        width = AndroidUtilities.getDisplayMetrics(getContext()).widthPixels;
        // getInt gives 0 when the key is absent, so a page created without a "year" argument
        // builds year 0.
        mYear = bundle.getInt("year");

        // Built once per view creation and without a title bar, so each season click only has to
        // swap the text in events_txt.
        mHolidaysDialog=new Dialog(getContext());
        mHolidaysDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHolidaysDialog.setContentView(R.layout.events_dialog);
        mTextViewDialogEvents=(TextView)mHolidaysDialog.findViewById(R.id.events_txt);


        baharImageView = (ImageView) layoutView.findViewById(R.id.bahar);
        paeezImageView = (ImageView) layoutView.findViewById(R.id.paeez);
        zemestanImageView = (ImageView) layoutView.findViewById(R.id.zemestan);
        tabestanImageView = (ImageView) layoutView.findViewById(R.id.tabestan);

        linear0 = (LinearLayout) layoutView.findViewById(R.id.m1);
        linear1 = (LinearLayout) layoutView.findViewById(R.id.m2);
        linear2 = (LinearLayout) layoutView.findViewById(R.id.m3);
        linear3 = (LinearLayout) layoutView.findViewById(R.id.m4);
        linear4 = (LinearLayout) layoutView.findViewById(R.id.m5);
        linear5 = (LinearLayout) layoutView.findViewById(R.id.m6);
        linear6 = (LinearLayout) layoutView.findViewById(R.id.m7);
        linear7 = (LinearLayout) layoutView.findViewById(R.id.m8);
        shamsiYearTextView = (TextView) layoutView.findViewById(R.id.year_number);
        ghamarYeariTextView = (TextView) layoutView.findViewById(R.id.ghamari_year);
        miladiYearTextView = (TextView) layoutView.findViewById(R.id.miladi_year);

        // Today's date in the Persian calendar, used below to choose which date feeds the Islamic
        // and Gregorian year labels.
        PersianDate today = DateConverter.civilToPersian(new CivilDate());


        // The constructor's width is overwritten next: rows fill their parent's width, share space
        // by weight 1, and each month is half the screen width tall, e.g. 540 px on a 1080 px wide
        // display.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 0, 1);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = (width / 2);
        params.weight = 1;

        // Each view is built from the day list AndroidUtilities.getMonthDays returns for day 1 of
        // one month of mYear.
        monthView1 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 2, 1)) );
        monthView2 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 1, 1)) );
        monthView3 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 4, 1)) );
        monthView4 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 3, 1)) );
        monthView5 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 6, 1)) );
        monthView6 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 5, 1)) );
        monthView7 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 8, 1)) );
        monthView8 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 7, 1)) );
        monthView9 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 10, 1)) );
        monthView10 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 9, 1)) );
        monthView11 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 12, 1)) );
        monthView12 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 11, 1)));


        // Margins go on the shared params object before any addView, so every month view gets the
        // same 5 dp on all four sides.
        params.setMargins(AndroidUtilities.dpToPx(5,getContext()), AndroidUtilities.dpToPx(5,getContext()), AndroidUtilities.dpToPx(5,getContext()), AndroidUtilities.dpToPx(5,getContext()));

        // Two-month rows receive the later month first: linear0 gets month 2 then month 1, and
        // likewise months 5/4, 8/7 and 11/10; months 3, 6, 9 and 12 sit alone in the rows between
        // them.
        linear0.addView(monthView1, params);
        linear0.addView(monthView2, params);

        linear1.addView(monthView4, params);

        linear2.addView(monthView6, params);
        linear2.addView(monthView3, params);

        linear3.addView(monthView5, params);

        linear4.addView(monthView7, params);
        linear4.addView(monthView8, params);

        linear5.addView(monthView10, params);

        linear6.addView(monthView12, params);
        linear6.addView(monthView9, params);

        linear7.addView(monthView11, params);

        // Season art loads through Glide with a placeholder and cross-fade; DiskCacheStrategy.ALL
        // keeps cached copies on disk for later page loads.
        Glide.with(getContext()).load(R.drawable.bahar).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(baharImageView);
        Glide.with(getContext()).load(R.drawable.paeez).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(paeezImageView);
        Glide.with(getContext()).load(R.drawable.tabestan).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(tabestanImageView);
        Glide.with(getContext()).load(R.drawable.zemestan).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(zemestanImageView);



        // For the current Persian year, today's month and day are converted, so the Islamic and
        // Gregorian labels match today; both of those calendars change year partway through a
        // Persian year.
        if (today.getYear() == monthView12.getDate().getYear()) {
            IslamicDate islamicDate = DateConverter.persianToIslamic(new PersianDate(monthView12.getDate().getYear(), today.getMonth(), today.getDayOfMonth()));
            CivilDate civilDate = DateConverter.islamicToCivil(islamicDate);

            // The Gregorian year is shown with default digits, while the Islamic and Persian years
            // go through formatNumber with Persian digits.
            miladiYearTextView.setText("" + civilDate.getYear());
            ghamarYeariTextView.setText(AndroidUtilities.formatNumber("" + islamicDate.getYear(), Consts.PERSIAN_DIGITS));

        } else {
            // Any other year converts day 1 of month 1, so the labels give the Islamic and
            // Gregorian years in force when that Persian year begins.
            IslamicDate islamicDate = DateConverter.persianToIslamic(new PersianDate(monthView12.getDate().getYear(), 1, 1));
            CivilDate civilDate = DateConverter.islamicToCivil(islamicDate);


            miladiYearTextView.setText("" + civilDate.getYear());
            ghamarYeariTextView.setText(AndroidUtilities.formatNumber("" + islamicDate.getYear(), Consts.PERSIAN_DIGITS));
        }
        // The Persian year label is read back from monthView12's date rather than from mYear.
        shamsiYearTextView.setText(AndroidUtilities.formatNumber("" + monthView12.getDate().getYear(), Consts.PERSIAN_DIGITS));


        baharImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // baharImageView collects the events of months 1, 2 and 3 joined in that order;
                // the other images do the same for months 7–9, 10–12 and 4–6.
                String seasonEvents=AndroidUtilities.getSeasonEvents(1,mYear)+ AndroidUtilities.getSeasonEvents(2,mYear)+ AndroidUtilities.getSeasonEvents(3,mYear);
                // setText replaces the previous season's text, so the shared dialog never mixes
                // two seasons.
                mTextViewDialogEvents.setText(seasonEvents);

                mHolidaysDialog.show();

            }
        });
        paeezImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String seasonEvents=AndroidUtilities.getSeasonEvents(7,mYear)+ AndroidUtilities.getSeasonEvents(8,mYear)+ AndroidUtilities.getSeasonEvents(9,mYear);
                mTextViewDialogEvents.setText(seasonEvents);

                mHolidaysDialog.show();
            }
        });
        zemestanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String seasonEvents=AndroidUtilities.getSeasonEvents(10,mYear)+ AndroidUtilities.getSeasonEvents(11,mYear)+ AndroidUtilities.getSeasonEvents(12,mYear);
                mTextViewDialogEvents.setText(seasonEvents);
                mHolidaysDialog.show();

            }
        });
         tabestanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String seasonEvents=AndroidUtilities.getSeasonEvents(4,mYear)+ AndroidUtilities.getSeasonEvents(5,mYear)+ AndroidUtilities.getSeasonEvents(6,mYear);
                mTextViewDialogEvents.setText(seasonEvents);
                mHolidaysDialog.show();


            }
        });
        // Each month view passes the date it reports to monthClick, so a tap opens MonthActivity
        // at that month.
        monthView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                monthClick(monthView1.getDate());
            }
        });
        monthView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView2.getDate());

            }
        });
        monthView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView3.getDate());

            }
        });
         monthView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView4.getDate());

            }
        });
        monthView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView5.getDate());

            }
        });
        monthView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView6.getDate());

            }
        });

        monthView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView7.getDate());

            }
        });
        monthView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView8.getDate());

            }
        });
         monthView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView9.getDate());

            }
        });

         monthView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView10.getDate());

            }
        });
        monthView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView11.getDate());

            }
        });
        monthView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView12.getDate());

            }
        });



        return layoutView;
    }

    @Override
    public void onDestroyView() {
        // A season dialog still showing would keep the old screen's window.
        mHolidaysDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Hands the date to MonthActivity as three separate int extras under the keys day, month and
     * year; FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing MonthActivity
     * in the task before it is shown with this intent.
     */
    private void monthClick(PersianDate date)
    {
        Intent intent = new Intent(getContext(), MonthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("day", date.getDayOfMonth());
        intent.putExtra("month", date.getMonth());
        intent.putExtra("year", date.getYear());

        // Launched through the fragment's context, which is the host activity while the fragment
        // is attached.
        getContext().startActivity(intent);
    }

}
