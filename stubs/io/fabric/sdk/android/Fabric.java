// Stand-in for Fabric (package io.fabric.sdk.android), which the package registry does not serve.
// Crash reporting needs Fabric's server and an API key, so with() sets up nothing and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
