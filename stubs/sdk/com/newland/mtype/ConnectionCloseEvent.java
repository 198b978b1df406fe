/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/** Sent to the DeviceManager's listener: success when the app closed the link, failed (with the cause) when it dropped. */
public class ConnectionCloseEvent extends AbstractProcessDeviceEvent {
    public ConnectionCloseEvent(Device owner, ProcessState state, Throwable exception) {
        super("CONNECTION_CLOSE", owner, state, exception);
    }
}
