/*
 * Contract for per-id handler storage and dispatch that EventSender delegates to.
 */
package com.dorsalin.android.ymcommon.event;

public interface EventRegistry {
    int register(int what, ToastHandler handler);

    void clear();

    void send(int what, Object obj);

    int unregister(int what, ToastHandler handler);
}
