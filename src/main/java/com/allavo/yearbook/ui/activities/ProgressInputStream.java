package com.allavo.yearbook.ui.activities;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports to its listeners the percent (0..100) of the wrapped stream read so far. The total is
 * what the stream reports as available when wrapped, which for a FileInputStream is the file size.
 * Listeners are called on the reading thread, and only when the percent changes.
 */
public class ProgressInputStream extends FilterInputStream {

    public interface Listener {
        void onProgressChanged(int percent);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final long total;
    private long bytesRead = 0;
    private int lastPercent = -1;

    public ProgressInputStream(InputStream in) {
        super(in);
        long available = 0;
        try {
            available = in.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        total = available;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        advance(b != -1 ? 1 : 0);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        advance(count > 0 ? count : 0);
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        advance(skipped);
        return skipped;
    }

    private void advance(long count) {
        bytesRead += count;
        int percent = total <= 0 ? 100 : (int) Math.min(100, bytesRead * 100 / total);
        if (percent != lastPercent) {
            lastPercent = percent;
            for (Listener listener : listeners)
                listener.onProgressChanged(percent);
        }
    }
}
