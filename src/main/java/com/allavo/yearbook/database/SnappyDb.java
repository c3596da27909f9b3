package com.allavo.yearbook.database;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

/**
 * The one open holiday and event store of the app. The app's start opens it with init(Context);
 * after that getInstance().getDB() serves every caller without a Context.
 */
public class SnappyDb {

    private static final SnappyDb instance = new SnappyDb();

    private DB db;

    private SnappyDb() {
    }

    public static SnappyDb getInstance() {
        return instance;
    }

    /**
     * Opens the store in the app's files dir, closing one opened before (each new application
     * instance opens its own).
     */
    public static void init(Context context) {
        synchronized (instance) {
            try {
                if (instance.db != null) {
                    instance.db.close();
                }
                instance.db = DBFactory.open(context.getApplicationContext());
            } catch (SnappydbException e) {
                instance.db = null;
                throw new IllegalStateException("The holiday store could not be opened", e);
            }
        }
    }

    public DB getDB() {
        synchronized (this) {
            if (db == null) {
                throw new IllegalStateException("SnappyDb.init(Context) was not called");
            }
            return db;
        }
    }
}
