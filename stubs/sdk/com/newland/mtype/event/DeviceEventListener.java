/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T extends DeviceEvent> {
    /** Called on a device thread; handler is the listener's getUIHandler(). */
    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
