/*
 * Lists stored notifications newest first, grouped under one header row per date, and marks them
 * all as seen. getNotifications reads the notification_model table and builds the grouped list.
 * onCreate hands that list to the adapter, and onRefresh, reached by a swipe or by a broadcast,
 * swaps in a new one. A local broadcast receiver, registered from onStart to onStop, reacts to
 * "notification" messages by showing a toast, marking rows seen and refreshing. onResume also
 * marks every unseen row seen and sets the launcher badge count to 0.
 */
package com.allavo.yearbook.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.NotificationAdapter;
import com.allavo.yearbook.customs.LinearLayoutManagerWithSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationsActivity extends BaseNotMenuActivity implements SwipeRefreshLayout.OnRefreshListener {

    private NotificationAdapter notificationAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the rows currently given to the adapter; each refresh replaces it with a new list
     * rather than editing it in place.
     */
    private List<NotificationModel> notificationModelList = new ArrayList<>();
    private ImageButton mBackBtn;
    private TextView mTitle;
    /**
     * Created in onCreate, which runs before onStart registers it, so registration is never handed
     * null.
     */
    BroadcastReceiver receiver = null;


    @Override
    protected void onStart() {
        super.onStart();
        // Only intents with this action sent through LocalBroadcastManager in this process reach
        // the receiver, and only between onStart and onStop.
        LocalBroadcastManager.getInstance(NotificationsActivity.this).registerReceiver(receiver, new IntentFilter("com.allavo.yearbook.newmsgbrodcast"));
    }

    @Override
    protected void onStop() {
        // Undoes the onStart registration; keeping the two calls paired means each start/stop
        // cycle registers exactly once.
        LocalBroadcastManager.getInstance(NotificationsActivity.this).unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Turns stored rows into display rows. Each stored row is copied into an item row, preceded by
     * a header row when its date changes. Both copies take the message, date-time, seen flag, link
     * fields and colours from the stored row, with 2 as the first argument and "0" as the tenth;
     * only the last argument differs.
     */
    public List<NotificationModel> getNotifications() {

        List<NotificationModel> notificationFromDBs = NotificationModel.findWithQuery(NotificationModel.class, "select * from notification_model order by id desc");
        List<NotificationModel> notificationModels = new ArrayList<>();

        String previousDate = "";

        for (int i = 0; i < notificationFromDBs.size(); i++) {

            // The date key is the text before the first space of getDateTime; a value with no
            // space yields the whole string as its key.
            String[] dateTimeParts = notificationFromDBs.get(i).getDateTime().split(" ");


            // A header row (last argument true) is added whenever the date part differs from the
            // previous row's. Rows of one date must therefore be adjacent, which the id-descending
            // order gives only when ids follow date order. Example: date-times "A 10:00", "A
            // 09:00", "B 20:00" give five rows: header A, two items, header B, one item. Because
            // previousDate starts empty, the first row gets a header. An empty table gives an empty
            // list.
            if (!dateTimeParts[0].equals(previousDate)) {
                notificationModels.add(new NotificationModel(
                                2,
                                notificationFromDBs.get(i).getMessage(),
                                notificationFromDBs.get(i).getDateTime(),
                                notificationFromDBs.get(i).isSee(),
                                notificationFromDBs.get(i).isLink(),
                                notificationFromDBs.get(i).getLink(),
                                notificationFromDBs.get(i).getLinkText(),
                                notificationFromDBs.get(i).getMessageColor(),
                                notificationFromDBs.get(i).getLinkColor(),
                                "0",
                                true
                        )
                );
            }

            // Updated after the header check so the next row is compared with this one.
            previousDate = dateTimeParts[0];

            notificationModels.add(new NotificationModel(
                            2,
                            notificationFromDBs.get(i).getMessage(),
                            notificationFromDBs.get(i).getDateTime(),
                            notificationFromDBs.get(i).isSee(),
                            notificationFromDBs.get(i).isLink(),
                            notificationFromDBs.get(i).getLink(),
                            notificationFromDBs.get(i).getLinkText(),
                            notificationFromDBs.get(i).getMessageColor(),
                            notificationFromDBs.get(i).getLinkColor(),
                            "0",
                            false
                    )
            );
        }

        return notificationModels;


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the screen counts as reading every message, so all unseen rows are flagged at
        // once before the badge is cleared.
        NotificationModel.executeQuery("UPDATE notification_model SET is_see = 1 WHERE is_see = 0;");
        setBadge();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("type").equals("notification")) {
                    Toast.makeText(NotificationsActivity.this, R.string.new_message_recive_txt, Toast.LENGTH_SHORT).show();
                    // A message arriving while the list is shown is marked seen immediately, then
                    // onRefresh rebuilds the list and clears the badge.
                    NotificationModel.executeQuery("UPDATE notification_model SET is_see = 1 WHERE is_see = 0;");
                    onRefresh();
                }
            }
        };

        mTitle = (TextView) findViewById(R.id.title);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);

        mTitle.setText(R.string.message_page_title);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Loaded once here; later changes reach the adapter through setData in onRefresh.
        notificationModelList = getNotifications();

        recyclerView = (RecyclerView) findViewById(R.id.messages);
        notificationAdapter = new NotificationAdapter(notificationModelList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(notificationAdapter);
        notificationAdapter.notifyDataSetChanged();

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    private void setBadge() {
        // Clears the launcher badge by setting its count to 0 through ShortcutBadger, whatever the
        // number of unseen rows.
        ShortcutBadger.applyCount(getApplicationContext(), 0);
    }

    @Override
    public void onRefresh() {
        notificationModelList = new ArrayList<>();
        notificationModelList = getNotifications();
        notificationAdapter.setData(notificationModelList);
        // Stops the pull-to-refresh spinner once the new list is in the adapter; the broadcast
        // path also calls this, when no spinner may be running.
        swipeRefreshLayout.setRefreshing(false);
        setBadge();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notifications;
    }
}
