// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (package
// com.google.firebase.messaging), which the package registry does not serve; Google's push delivery
// can't be reached here. A real Android Service: an intent started on it (action
// com.google.firebase.MESSAGING_EVENT) delivers its extras, as strings, to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                data.put(key, String.valueOf(extras.get(key)));
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
