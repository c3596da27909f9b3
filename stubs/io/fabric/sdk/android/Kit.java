// Stand-in for Fabric's Kit (package io.fabric.sdk.android), which the package registry does not
// serve. The kinds of kit Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
