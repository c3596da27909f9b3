/*
 * Lazily built single holder for the signed-in user. The first getInstance call parses the JSON
 * saved under the "user" preference into a VerifySmsResponse, and later calls return that same
 * object without rereading preferences.
 */
package com.allavo.yearbook.utilities;

import android.util.Log;

import com.allavo.yearbook.api.apiModels.verifySMS.VerifySmsResponse;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

public class Auth {
    private static Auth auth;
    private VerifySmsResponse user;

    private Auth() {
        Gson gson = new Gson();
        user = gson.fromJson(Prefs.getString("user", ""), VerifySmsResponse.class);
        Log.e("dad","adasd");
    }

    public static Auth getInstance() {
        if (auth == null)
            auth = new Auth();
        return auth;
    }

    public VerifySmsResponse getUser() {
        return user;
    }
}
