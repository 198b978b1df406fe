/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface CardReader extends Module {
    /**
     * Waits for a card of one of the types, showing message on the screen. Returns at once; the
     * OpenCardReaderEvent reaches the listener from another thread when a card is presented, after
     * the timeout (failed, no exception), or on cancel (user cancelled).
     */
    void openCardReader(OpenCardType[] types, long time, TimeUnit unit, String message, CardRule rule,
            DeviceEventListener<OpenCardReaderEvent> listener);

    void cancelCardRead();

    void closeCardReader();
}
