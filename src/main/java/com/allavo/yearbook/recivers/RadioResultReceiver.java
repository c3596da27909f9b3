/*
 * Forwards each result this ResultReceiver gets to the one Receiver set through setReceiver. When
 * a Handler is given, delivery runs on that handler's thread.
 */
package com.allavo.yearbook.recivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries the radio service's results (1 playing, 2 stopped) to the screen set as its receiver.
 */
public class RadioResultReceiver extends ResultReceiver {

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver mReceiver;

    public RadioResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that arrives while no receiver is set is dropped, not kept for later.
        if (mReceiver != null)
            mReceiver.onReceiveResult(resultCode, resultData);
    }
}
