/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.event;

import com.newland.mtype.Device;

/** The outcome of a device process: success, failure (with an optional exception) or cancelled by the user. */
public abstract class AbstractProcessDeviceEvent implements DeviceEvent {
    public enum ProcessState { SUCCESS, FAILED, USER_CANCELED }

    private final String name;
    private final Device owner;
    private final ProcessState state;
    private final Throwable exception;
    private final long time = System.currentTimeMillis();

    protected AbstractProcessDeviceEvent(String name, Device owner, ProcessState state, Throwable exception) {
        this.name = name;
        this.owner = owner;
        this.state = state;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return state == ProcessState.SUCCESS;
    }

    public boolean isFailed() {
        return state == ProcessState.FAILED;
    }

    public boolean isUserCanceled() {
        return state == ProcessState.USER_CANCELED;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String getEventName() {
        return name;
    }

    @Override
    public Device getOwner() {
        return owner;
    }

    @Override
    public long timestamp() {
        return time;
    }
}
