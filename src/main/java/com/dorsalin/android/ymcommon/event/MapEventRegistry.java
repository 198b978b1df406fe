/*
 * Keeps a list of ToastHandlers for each event id and uses the write half of a read-write lock
 * around registration and dispatch. send does not call handlers directly. It posts a Message to
 * each listener of the id, so handleMessage later runs on that handler's own looper thread.
 * Registering the same handler twice under one id gives it two entries and two deliveries.
 */
package com.dorsalin.android.ymcommon.event;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MapEventRegistry implements EventRegistry {
    ReadWriteLock rwLock = new ReentrantReadWriteLock();
    Lock writeLock = rwLock.writeLock();

    Map<Integer, List<ToastHandler>> listenersById = new HashMap<Integer, List<ToastHandler>>();

    @Override
    public int register(int what, ToastHandler handler) {
        // A null handler is refused with code 1 and creates no map entry.
        if (handler == null)
            return 1;

        writeLock.lock();
        List<ToastHandler> handlers = listenersById.get(what);
        if (handlers == null) {
            handlers = new ArrayList<ToastHandler>();
            listenersById.put(what, handlers);
        }

        handlers.add(handler);
        writeLock.unlock();

        return 0;
    }

    @Override
    public void clear() {
        listenersById.clear();
    }

    @Override
    public void send(int what, Object obj) {
        writeLock.lock();
        List<ToastHandler> handlers = listenersById.get(what);
        if (handlers == null || handlers.size() == 0) {
            writeLock.unlock();
            return;
        }
        // Walks from the last entry to the first, so the most recently registered handler is
        // posted first.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            ToastHandler handler = handlers.get(i);
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
        writeLock.unlock();
    }

    @Override
    public int unregister(int what, ToastHandler handler) {
        // Returns 0 after removing the first matching entry. It returns 2 when the id is known but
        // the handler is not listed, and 1 when the id was never registered. A handler registered
        // twice needs two calls.
        List<ToastHandler> handlers = listenersById.get(what);

        if (handlers != null) {
            for (Handler h : handlers) {
                if (h == handler) {
                    writeLock.lock();
                    handlers.remove(h);
                    writeLock.unlock();
                    return 0;
                }
            }

            return 2;
        }

        return 1;
    }
}
