// Stand-in for SnappyDB's DB (package com.snappydb): the served snappydb-lib AAR holds only Android
// native code, which can't load on a desktop JVM or under Robolectric. A string key-value store with
// the calls the app makes.
package com.snappydb;

public interface DB {

    boolean exists(String key) throws SnappydbException;

    String get(String key) throws SnappydbException;

    void put(String key, String value) throws SnappydbException;

    void close() throws SnappydbException;
}
