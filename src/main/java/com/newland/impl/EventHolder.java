/*
 * Turns an asynchronous device callback into a blocking wait. The callback thread calls onEvent,
 * which stores the event and wakes the thread parked in startWait. Nothing resets the closed flag,
 * so each holder serves one event.
 */
package com.newland.impl;

import android.os.Handler;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

class EventHolder<T extends DeviceEvent> implements DeviceEventListener<T> {

    final DeviceControllerImpl controller;

    private final Object syncObj;
    private boolean isClosed;
    T event;

    EventHolder(DeviceControllerImpl controller) {
        this.controller = controller;
        syncObj = new Object();
        isClosed = false;
    }
    @Override
    public Handler getUIHandler() {
        return null;
    }

    @Override
    public void onEvent(T t, Handler handler) {
        this.event = t;
        synchronized (syncObj) {
            isClosed = true;
            syncObj.notify();
        }
    }

    void startWait() throws InterruptedException {
        synchronized (syncObj) {
            // Looping on the flag covers a callback that arrives before the wait starts, as well
            // as spurious wakeups.
            while (!isClosed) {
                syncObj.wait();
            }
        }
    }
}
