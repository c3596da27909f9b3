// Stand-in for SnappyDB's DBFactory (package com.snappydb): the served snappydb-lib AAR holds only
// Android native code, which can't load on a desktop JVM or under Robolectric. open() gives a
// plain-Java store kept in the file "snappydb" of the app's files dir.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    public static DB open(Context context) throws SnappydbException {
        return new FileDB(new File(context.getFilesDir(), "snappydb"));
    }
}
