// Stand-in for the Grant library's PermissionsResultAction (package com.anthonycr.grant), which the
// package registry does not serve. PermissionsManager calls one of these two methods per request.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public PermissionsResultAction() {
    }

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
