/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.event;

import com.newland.mtype.Device;

public interface DeviceEvent {
    String getEventName();

    Device getOwner();

    long timestamp();
}
