// Stand-in for SnappyDB's SnappydbException (package com.snappydb): the served snappydb-lib AAR holds
// only Android native code, which can't load on a desktop JVM or under Robolectric.
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }
}
