// Stand-in for the Grant library's PermissionsManager (package com.anthonycr.grant), which the
// package registry does not serve. Permissions already granted count at once; the others are asked
// through ActivityCompat, and the activity's onRequestPermissionsResult, forwarded to
// notifyPermissionsChange, answers each waiting action with onGranted or onDenied.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager sInstance;

    private final List<PendingAction> mPending = new ArrayList<>();

    private static class PendingAction {
        final PermissionsResultAction action;
        final Set<String> missing;

        PendingAction(PermissionsResultAction action, Set<String> missing) {
            this.action = action;
            this.missing = missing;
        }
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            // Every ungranted permission is asked for here; the library instead reports a
            // permission not declared in the manifest as not found, and does not ask again for one
            // already being requested.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        synchronized (this) {
            mPending.add(new PendingAction(action, missing));
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<PermissionsResultAction> granted = new ArrayList<>();
        List<PermissionsResultAction> denied = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        synchronized (this) {
            Iterator<PendingAction> iterator = mPending.iterator();
            while (iterator.hasNext()) {
                PendingAction pending = iterator.next();
                String deniedPermission = null;
                if (permissions.length == 0) {
                    // An interrupted request comes back with empty arrays: nothing was granted.
                    deniedPermission = pending.missing.iterator().next();
                }
                for (int i = 0; i < permissions.length && i < results.length && deniedPermission == null; i++) {
                    if (!pending.missing.contains(permissions[i])) {
                        continue;
                    }
                    if (results[i] == PackageManager.PERMISSION_GRANTED) {
                        pending.missing.remove(permissions[i]);
                    } else {
                        deniedPermission = permissions[i];
                    }
                }
                if (deniedPermission != null) {
                    iterator.remove();
                    denied.add(pending.action);
                    deniedPermissions.add(deniedPermission);
                } else if (pending.missing.isEmpty()) {
                    iterator.remove();
                    granted.add(pending.action);
                }
            }
        }
        // The actions run outside the loop, so they may start new requests.
        for (PermissionsResultAction action : granted) {
            action.onGranted();
        }
        for (int i = 0; i < denied.size(); i++) {
            denied.get(i).onDenied(deniedPermissions.get(i));
        }
    }
}
