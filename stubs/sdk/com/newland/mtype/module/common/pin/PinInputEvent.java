/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.Device;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class PinInputEvent extends AbstractProcessDeviceEvent {
    private final byte[] pinblock;

    public PinInputEvent(Device owner, ProcessState state, Throwable exception, byte[] pinblock) {
        super("PIN_INPUT", owner, state, exception);
        this.pinblock = pinblock;
    }

    /** The encrypted ISO format-0 PIN block, or null when the input did not succeed. */
    public byte[] getPinblock() {
        return pinblock;
    }
}
