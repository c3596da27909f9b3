/*
 * Builds and drives a right-side navigation drawer for an Activity. init finds the drawer, the
 * open button and the list in the activity's layout, fills the list from generateData, and maps
 * each tapped position to a screen launch. Switch positions, class_names indexes and generateData
 * items share one order, so a change to one needs the same change in the others. When the tapped
 * entry's screen is already showing, the drawer just closes; otherwise the target starts and
 * initHandler closes the drawer after a delay. init must run before isOpen or closeMenu, which use
 * the drawer layout it sets.
 */
package com.allavo.yearbook.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.allavo.yearbook.Models.DrawerModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.RightMenuAdapter;
import com.allavo.yearbook.ui.activities.AboutUsActivity;
import com.allavo.yearbook.ui.activities.EventsActivity;
import com.allavo.yearbook.ui.activities.ExitActivity;
import com.allavo.yearbook.ui.activities.IntroActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.ui.activities.NotificationsActivity;
import com.allavo.yearbook.ui.activities.SearchActivity;
import com.allavo.yearbook.ui.activities.SettingActivity;
import com.allavo.yearbook.ui.activities.WeekActivity;
import com.allavo.yearbook.ui.activities.YearActivity;

import java.util.ArrayList;

public class RightMenu {
    private DrawerLayout mDrawerLayout;
    private ImageButton mOpenMenu;
    private ListView mRightMenuList;
    private RightMenuAdapter mRightMenuAdapter;
    /**
     * Joined with a class_names entry and compared with getLocalClassName(), which drops the app
     * package prefix, giving for example ui.activities.MainActivity.
     */
    public static final String ACTIVITIESROOTADRESS = "ui.activities";
    /**
     * Indexed by menu position. The blank entries at 7 and 9 line up with cases that never compare
     * class names. Position 10 has no entry, which works only because its case never reads this
     * array.
     */
    private String[] class_names = {
            ".MainActivity",
            ".SearchActivity",
            ".WeekActivity",
            ".MonthActivity",
            ".YearActivity",
            ".EventsActivity",
            ".NotificationsActivity",
            "",
            ".SettingActivity",
            ""
    };

    /**
     * Handler for executing runnable on the UI thread
     */
    private final Handler mDrawerHandler = new Handler();
    /**
     * Delay in milliseconds between launching a screen and closing the drawer.
     */
    private final int HANDLER_TIME = 400;

    /**
     * The handler field uses the no-argument Handler constructor, which binds it to the
     * constructing thread's Looper, so this object should be created on the UI thread.
     */
    public RightMenu(){

    }

    //notify adapter
    public void notifyAdapter(){
        // Safe to call before init; with no adapter it does nothing.
        if(mRightMenuAdapter != null){
            mRightMenuAdapter.notifyDataSetChanged();
        }
    }


    //check right menu is open or not
    public boolean isOpen(){
        // Needs init to have run, because mDrawerLayout is assigned only there.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            return true;
        }
        return false;
    }

    //close right menu
    public void closeMenu(){
        // Closes at once, unlike the delayed close that follows a screen launch.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    //initialize right menu
    public void init(final Activity context){
        /** finds drawer layout */
        mDrawerLayout = (DrawerLayout) context.findViewById(R.id.DrawerLayout);

        /** find open menu button */
        mOpenMenu = (ImageButton) context.findViewById(R.id.open_menu_btn);

        /** finds drawer menu list view */
        mRightMenuList = (ListView) context.findViewById(R.id.list_right_menu);

        /** Generate data**/
        mRightMenuAdapter = new RightMenuAdapter(context,generateData());

        /** sets adapter */
        mRightMenuList.setAdapter(mRightMenuAdapter);

        /** sets on click listener for opening right menu */
        mOpenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses right gravity, the same side that every open check and close in this class
                // uses.
                mDrawerLayout.openDrawer(Gravity.RIGHT);

            }
        });


        // CLEAR_TOP, used by most cases, finishes the activities above an existing instance of the
        // target in the task instead of adding another copy on top.
        mRightMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions follow the order in generateData(). Position 11 does nothing.
                // Positions 7, 9 and 10 skip the current-screen check and always launch.
                switch (position){
                    case 0:
                        // Example: inside MainActivity the local class name is
                        // ui.activities.MainActivity, which equals the prefix plus
                        // ".MainActivity", so the tap only closes the drawer.
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            // The drawer is not closed here; initHandler closes it 400 ms after
                            // the launch.
                            initHandler();
                        }
                        break;

                    case 1:
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), SearchActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Started for a result with request code 4, which the calling
                            // activity's onActivityResult receives.
                            context.startActivityForResult(intent,4);
                            initHandler();
                        }
                        break;

                    case 2:
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), WeekActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }
                        break;

                    case 3:
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), MonthActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }
                        break;

                    case 4:
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), YearActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }
                        break;

                    case 5:
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), EventsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }
                        break;

                    case 6:
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), NotificationsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }
                        break;

                    case 7:
                        // No flags and no delayed close, so the drawer keeps its current state
                        // after the launch.
                        context.startActivity(new Intent(context.getApplicationContext(), AboutUsActivity.class));
                        break;

                    case 8:
                        if((ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }else {
                            intent = new Intent(context.getApplicationContext(), SettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Shares request code 1 with the intro screen in case 9, so
                            // onActivityResult cannot tell the two apart by code alone.
                            context.startActivityForResult(intent, 1);
                            initHandler();
                        }
                        break;
                    case 9:
                            // Launched on every tap, even when already showing, and the drawer is
                            // not closed afterwards.
                            intent = new Intent(context.getApplicationContext(), IntroActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivityForResult(intent, 1);
                        break;
                    case 10:
                            intent = new Intent(context.getApplicationContext(), ExitActivity.class);
                            // setFlags replaces any earlier flags. NEW_TASK together with
                            // CLEAR_TASK finishes every activity in the task, so ExitActivity
                            // starts as the only one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        break;


                    default:

                        break;
                }
            }
        });

    }



    /**
     * Closes the drawer after a short delay
     */
    private void initHandler() {

        // Passing null removes every pending callback and message on this handler, so rapid taps
        // leave only the latest close scheduled.
        mDrawerHandler.removeCallbacksAndMessages(null);
        mDrawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        },HANDLER_TIME);

    }

    //generate data for list
    private ArrayList<DrawerModel> generateData() {
        // Item index is the position the click switch in init sees: index 0 starts MainActivity,
        // and the twelfth item, at index 11, has no case of its own.
        ArrayList<DrawerModel> menuItems = new ArrayList<DrawerModel>();

        menuItems.add(new DrawerModel(R.drawable.ic_house_outline,"صفحه اصلی","1"));
        menuItems.add(new DrawerModel(R.drawable.ic_magnifying_glass,"جستجو","2"));
        menuItems.add(new DrawerModel(R.drawable.ic_wall_calendar_with_lines,"نمای هفته","3"));
        menuItems.add(new DrawerModel(R.drawable.ic_wall_calendar_with_lines,"نمای ماه","4"));
        menuItems.add(new DrawerModel(R.drawable.ic_wall_calendar_with_lines,"نمای سال","5"));
        menuItems.add(new DrawerModel(R.drawable.ic_tatily,"تعطیلی ها","6"));
        menuItems.add(new DrawerModel(R.drawable.ic_navigation_history_interface_symbol_of_a_clock_with_an_arrow,"پیام ها","7"));
        menuItems.add(new DrawerModel(R.drawable.ic_aboutus,"درباره ما","7"));
        menuItems.add(new DrawerModel(R.drawable.ic_settings,"تنظیمات","9"));
        menuItems.add(new DrawerModel(R.drawable.ic_person_learning_by_reading,"آموزش","10"));
        menuItems.add(new DrawerModel(R.drawable.ic_logout,"خروج","11"));
        menuItems.add(new DrawerModel(R.drawable.ic_logout,"logo","0"));

        return menuItems;
    }



}
