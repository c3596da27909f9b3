/*
 * Handles a Firebase token refresh. It stores the new token in preferences, sets SyncStatus to 0
 * and FireBaseReady to 1, and subscribes to the "all" topic. It creates a random UUID only once,
 * then broadcasts the com.allavo.SendCode action so that a registered receiver can send the
 * registration on.
 */
package com.allavo.yearbook.service;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pixplicity.easyprefs.library.Prefs;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Prefs.putString("FToken", refreshedToken);
        Prefs.putInt("SyncStatus", 0);
        Prefs.putInt("FireBaseReady",1);

        FirebaseMessaging.getInstance().subscribeToTopic("all");
        int uuidCreated = Prefs.getInt("UUIDCreate",0);
        // The UUIDCreate flag keeps the UUID stable: later token refreshes reuse the stored value
        // instead of generating a new one.
        if(uuidCreated==0){

            String uuid= java.util.UUID.randomUUID().toString();
            Prefs.putString("UUID", uuid);
            Prefs.putInt("UUIDCreate",1);

        }
        sendRegistrationToServer();
    }

    private void sendRegistrationToServer() {
        Intent intent = new Intent();
        intent.setAction("com.allavo.SendCode");
        sendBroadcast(intent);

    }
}
