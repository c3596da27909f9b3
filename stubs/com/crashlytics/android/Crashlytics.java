// Stand-in for Crashlytics (package com.crashlytics.android), which the package registry does not
// serve. A crash reporter that reports nothing (see io.fabric.sdk.android.Fabric).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
