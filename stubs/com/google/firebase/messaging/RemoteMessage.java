// Stand-in for Firebase Cloud Messaging's RemoteMessage (package com.google.firebase.messaging), which
// the package registry does not serve (push delivery is Google's service). It carries a message's data.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;

    RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
