/*
 * Routes system and app broadcasts by action. Boot or phone-state changes start NotifiService if
 * it is not already running. Date, time and timezone changes, and the "alarm" action, run the date
 * notification and app load. Connectivity changes while connected, and "com.allavo.SendCode", try
 * to send the push token to the server. "reminder" opens the Alarm screen for a note that is still
 * stored. SyncToken records success in the SyncStatus pref, so a token that has synced once is not
 * sent again.
 */
package com.allavo.yearbook.brodcasts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.api.RetrofitCallback;
import com.allavo.yearbook.api.RetrofitClientInstance;
import com.allavo.yearbook.api.apiModels.BaseResponseModel;
import com.allavo.yearbook.api.apiModels.syncToken.SyncTokenModel;
import com.allavo.yearbook.api.apiModels.syncToken.SyncTokenResponse;
import com.allavo.yearbook.api.apiService.UserService;
import com.allavo.yearbook.service.NotifiService;
import com.allavo.yearbook.ui.activities.Alarm;
import com.allavo.yearbook.utilities.Auth;
import com.allavo.yearbook.utilities.DateTimeNotificationUtils;
import com.allavo.yearbook.utilities.NetworkUtil;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YearBookBrodcastReciver extends BroadcastReceiver {

    /**
     * Rebuilt on every onReceive because it needs that call's Context.
     */
    DateTimeNotificationUtils dateTimeNotificationUtils ;
    public YearBookBrodcastReciver() {
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        dateTimeNotificationUtils = new DateTimeNotificationUtils(context);

        // Every later branch calls equals on the action, so a missing or empty action has to end
        // here.
        if ( intent == null || intent.getAction() == null || TextUtils.isEmpty(intent.getAction()) )
            return;

        else if ( intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // Skips startService when NotifiService already runs, so a running service is not sent
            // another start command.
            if (!dateTimeNotificationUtils.isServiceRunning(NotifiService.class))
                context.startService(new Intent(context, NotifiService.class));
        }

        else if ( intent.getAction().equals(Intent.ACTION_DATE_CHANGED) ||
                intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED) ||  intent.getAction().equals(Intent.ACTION_TIME_CHANGED) || intent.getAction().equals("alarm")) {

            dateTimeNotificationUtils.notify_date();
            dateTimeNotificationUtils.loadApp();
        }

        else if ( intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

            // 1 and 2 are the connected states reported by NetworkUtil
            int networkflag = NetworkUtil.getConnectivityStatus(context);
            // Any other status, such as no connection, skips the sync.
            if (networkflag == 1 ||
                    networkflag == 2)
            SyncToken(context);
        }
        else if (intent.getAction().equals("com.allavo.SendCode")) {
            // An app-level trigger that syncs without checking network status.
            SyncToken(context);
        }

        else if (intent.getAction().equals("reminder")){
            //Check about note delete
            NoteDto noteDto = NoteDto.findById(NoteDto.class, Integer.parseInt(intent.getStringExtra("note_id")));
            // The note_id extra must hold an integer string, or parseInt throws. findById returns
            // null when no stored note has that id, so nothing is shown.
            if (noteDto == null )
                return;

            Intent intentAlert = new Intent(context, Alarm.class);
            // NEW_TASK is required because this starts an activity from a receiver context rather
            // than from an Activity. EXCLUDE_FROM_RECENTS keeps the alarm screen out of the
            // recent-apps list.
            intentAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );

            // Passes the id string on unchanged so Alarm can look up the same note.
            intentAlert.putExtra("note_id",intent.getStringExtra("note_id") );

            context.startActivity(intentAlert);
        }

    }

    /**
     * Sends the stored push token for the logged-in user, but only when three pref checks pass,
     * and records the outcome in SyncStatus.
     */
    private void SyncToken(Context context) {
        // An unset FireBaseReady reads as 0, which means the push token is not ready yet.
        if (Prefs.getInt("FireBaseReady",0)==0)
            return;

        // SyncStatus 1 marks an earlier successful sync, so no request is sent again.
        if (Prefs.getInt("SyncStatus",0)==1)
            return;

        // An empty "user" pref means there is no stored user to supply the UUID and Id used below.
        if (Prefs.getString("user","").isEmpty())
            return;

        SyncTokenModel model = new SyncTokenModel();
        // Falls back to an empty string if no token was ever stored.
        model.Token = Prefs.getString("FToken","");
        model.UUID = Auth.getInstance().getUser().UUID;

        // The Authorization header carries the user's Id.
        Call<BaseResponseModel<SyncTokenResponse>> call =  RetrofitClientInstance.getRetrofitInstance().create(UserService.class).syncPushToken(Auth.getInstance().getUser().Id, model);
        // enqueue returns at once, so onReceive can finish while the request is still running.
        call.enqueue(new RetrofitCallback<>(context,  new Callback<BaseResponseModel<SyncTokenResponse>>() {

            @Override
            public void onResponse(Call<BaseResponseModel<SyncTokenResponse>> call, Response<BaseResponseModel<SyncTokenResponse>> response) {
                // Success sets SyncStatus to 1, which blocks future syncs. An error reply resets
                // it to 0, so the next connectivity change or SendCode broadcast tries again.
                if (response.body().HasError)
                    // Error ----
                    Prefs.putInt("SyncStatus",0);
                else
                    Prefs.putInt("SyncStatus",1);
            }

            // SyncStatus is left as it was, which is 0 whenever a request gets this far, so a
            // later trigger retries.
            @Override
            public void onFailure(Call<BaseResponseModel<SyncTokenResponse>> call, Throwable t) {

            }
        }));

    }

}
