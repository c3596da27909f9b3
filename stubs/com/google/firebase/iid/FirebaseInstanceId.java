// Stand-in for Firebase's FirebaseInstanceId (package com.google.firebase.iid), which the package
// registry does not serve; no Google server can issue a token here. The token is a random one made
// on this device and kept in SharedPreferences. The first one is issued when the app starts
// (FirebaseInitProvider, declared in the app's manifest as the library's merged manifest declares it).
// getToken() returns null until a Context is known, as the original does before registration.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId sInstance;

    private Context mContext;

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    synchronized void attach(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized String getToken() {
        if (mContext == null) {
            return null;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = newToken(preferences);
        }
        return token;
    }

    /**
     * Stand-in only: FirebaseInitProvider calls this when the app starts. With no token stored yet
     * (a fresh install) it issues the first one as refreshToken does.
     */
    public void init(Context context) {
        attach(context);
        if (mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null) == null) {
            refreshToken(context);
        }
    }

    /**
     * Stand-in only: replaces the token with a new one and starts this app's instance-id service
     * with the refresh action, which calls its onTokenRefresh.
     */
    public void refreshToken(Context context) {
        synchronized (this) {
            attach(context);
            newToken(mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        }
        Intent intent = new Intent(ACTION_TOKEN_REFRESH);
        intent.setPackage(mContext.getPackageName());
        mContext.startService(intent);
    }

    private static String newToken(SharedPreferences preferences) {
        String token = UUID.randomUUID().toString().replace("-", "");
        preferences.edit().putString(KEY_TOKEN, token).apply();
        return token;
    }
}
