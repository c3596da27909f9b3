/*
 * Checks the push-message path end to end: messages handed to the messaging service are stored by
 * type, raise system notifications and a launcher badge, and are listed by date on the messages
 * screen. deliver plays the delivering side and badge reads the newest badge broadcast. Steps run
 * in order: deliver, then count, then open and resume the screen, which clears the counts.
 * Messages that come later, whether delivered or saved straight to the store, show on the open
 * screen, and a link inside a message starts a view of its address.
 */
package com.allavo.yearbook.ui;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.allavo.yearbook.Models.DrawerModel;
import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.RightMenuAdapter;
import com.allavo.yearbook.service.MyFirebaseMessagingService;
import com.allavo.yearbook.ui.activities.NotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: stored, notified, counted, and read on the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The test application, whose package manager, broadcasts and started activities the shadows
     * record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messagesAreStoredNotifiedCountedAndListedByDate() throws Exception {
        ResolveInfo launcher = new ResolveInfo();   // a home screen that shows badges
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "home.launcher";
        launcher.activityInfo.name = "home.launcher.BadgeReceiver";
        // Registers a receiver for the badge action so one can be resolved; badge later reads the
        // broadcasts the app sends.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);

        // A type 1 message is not stored, while the two type 2 messages are, giving a count of 2.
        deliver("1", "skipped");
        deliver("2", "first");
        deliver("2", "second");
        assertEquals(2, NotificationModel.count(NotificationModel.class));
        assertEquals(2, badge());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification tapped : shown) tapped.contentIntent.send();   // the user taps one, then the other
        // Each tapped notification starts the messages screen, so two starts are queued.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(NotificationsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class, open).create();
        NotificationsActivity screen = controller.get();
        RightMenuAdapter menu = new RightMenuAdapter(screen, new ArrayList<DrawerModel>());
        // Created but not yet resumed, the screen has marked nothing read, so the count is still
        // 2.
        assertEquals(2, menu.getBadgeCount(screen));
        controller.start().resume().visible();
        // Resuming the screen marks both messages read and the launcher badge drops to 0.
        assertEquals(0, menu.getBadgeCount(screen));
        assertEquals(0, badge());
        RecyclerView list = screen.findViewById(R.id.messages);
        assertEquals(3, list.getAdapter().getItemCount());   // the date, then both messages

        deliver("2", "third");   // arrives while the screen is open
        // A message that arrives while the screen is open joins its list at once and is not
        // counted as unread.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(0, menu.getBadgeCount(screen));

        // Saved straight to the store rather than delivered, this row is picked up by the refresh
        // below.
        new NotificationModel(2, "see our site", "1403-1-1 10:5:0", false, true, "https://example.org/", "site",
                "#000000", "#0000ff", "0", false).save();
        screen.onRefresh();   // pull to refresh
        // The one saved row adds two items to the list, taking it from 4 to 6.
        assertEquals(6, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes it bind view holders, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 1280);
        TextView link = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.messageB);
        Spanned text = (Spanned) link.getText();
        // Clicking the first clickable span in the row at position 1 must start a view of the
        // saved link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals("https://example.org/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** Google's side: a message delivered to the app's messaging service. */
    private void deliver(String type, String message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type).putExtra("message", message);
        // Creates the service with the message intent and starts it with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Runs posted work so storing and notifying finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int badge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast so the latest badge count wins; the extra reads -1 if
        // absent, and -1 is also returned when no badge broadcast was sent.
        for (int i = sent.size() - 1; i >= 0; i--)
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction()))
                return sent.get(i).getIntExtra("badge_count", -1);
        return -1;
    }
}
