/*
 * Thin fan-out over an EventRegistry: send forwards one id, while register and unregister apply
 * the same handler to each id in the array.
 */
package com.dorsalin.android.ymcommon.event;

public class EventSender {
    protected EventRegistry registry;

    public EventSender(EventRegistry registry) {
        this.registry = registry;
    }

    public void send(int what, Object obj) {
        registry.send(what, obj);
    }

    public void register(int[] ids, ToastHandler handler) {
        for (int id : ids)
            registry.register(id, handler);
    }

    public void unregister(int[] ids, ToastHandler handler) {
        for (int id : ids)
            registry.unregister(id, handler);
    }
}
