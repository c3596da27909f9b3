// Part of the stand-in for SnappyDB (package com.snappydb), whose served AAR holds only Android native
// code. The entries live in memory and every put is appended to a log file, which open replays; a
// record cut short by a crash at the end of the log is dropped.
package com.snappydb;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike SnappyDB, which keeps its data in a LevelDB store that compacts overwritten keys, this
 * class holds every entry in a HashMap and appends a record for each put. Rewriting a key
 * therefore adds another record rather than replacing one, and open reads the whole log into
 * memory and replays it, so the later record for a key wins.
 */
class FileDB implements DB {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Map<String, String> mEntries = new HashMap<>();
    private DataOutputStream mLog;

    FileDB(File file) throws SnappydbException {
        try {
            long complete = 0;
            if (file.exists()) {
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                try {
                    new DataInputStream(in).readFully(bytes);
                } finally {
                    in.close();
                }
                DataInputStream records = new DataInputStream(new ByteArrayInputStream(bytes));
                try {
                    while (complete < bytes.length) {
                        String key = readString(records);
                        String value = readString(records);
                        mEntries.put(key, value);
                        complete = bytes.length - records.available();
                    }
                } catch (EOFException e) {
                    // The last record was cut short; it is cut off the file below.
                }
                if (complete < bytes.length) {
                    RandomAccessFile truncate = new RandomAccessFile(file, "rw");
                    try {
                        truncate.setLength(complete);
                    } finally {
                        truncate.close();
                    }
                }
            }
            mLog = new DataOutputStream(new FileOutputStream(file, true));
        } catch (IOException e) {
            throw failure("Could not open " + file, e);
        }
    }

    @Override
    public synchronized boolean exists(String key) throws SnappydbException {
        checkKey(key);
        return mEntries.containsKey(key);
    }

    @Override
    public synchronized String get(String key) throws SnappydbException {
        checkKey(key);
        String value = mEntries.get(key);
        if (value == null) {
            throw new SnappydbException("Key not found: " + key);
        }
        return value;
    }

    @Override
    public synchronized void put(String key, String value) throws SnappydbException {
        checkKey(key);
        if (value == null) {
            throw new SnappydbException("Value must not be null");
        }
        try {
            writeString(key);
            writeString(value);
            mLog.flush();
        } catch (IOException e) {
            throw failure("Could not write " + key, e);
        }
        mEntries.put(key, value);
    }

    @Override
    public synchronized void close() throws SnappydbException {
        if (mLog == null) {
            return;
        }
        try {
            mLog.close();
        } catch (IOException e) {
            throw failure("Could not close", e);
        } finally {
            mLog = null;
        }
    }

    private void checkKey(String key) throws SnappydbException {
        if (mLog == null) {
            throw new SnappydbException("Database is closed");
        }
        if (key == null || key.isEmpty()) {
            throw new SnappydbException("Key must not be empty");
        }
    }

    private void writeString(String s) throws IOException {
        byte[] bytes = s.getBytes(UTF8);
        mLog.writeInt(bytes.length);
        mLog.write(bytes);
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > in.available()) {
            throw new EOFException();
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, UTF8);
    }

    private static SnappydbException failure(String message, IOException cause) {
        SnappydbException exception = new SnappydbException(message);
        exception.initCause(cause);
        return exception;
    }
}
