/*
 * One node in a tree of event channels, each with its own EventSender backed by a
 * MapEventRegistry. send walks from this channel up through every parent, so an event sent on a
 * fragment's channel also reaches the activity's and the root's handlers. register binds a
 * ToastHandler to this channel under its ids plus 513. fetchAsync tags an ApiRequest with this
 * channel and runs it through RequestTask. close unregisters the tracked pairs from the parent and
 * empties this channel's registry.
 */
package com.dorsalin.android.ymcommon.event;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorsalin.android.ymcommon.YMApplication;
import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.android.ymcommon.api.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件发送通道
 */
public class EventChannel {
    /**
     * Parallel lists: idLists[i] and handlers[i] form one pair that close unregisters from the
     * parent's sender, so both lists must stay the same length.
     */
    List<int[]> idLists = new ArrayList<int[]>();
    List<ToastHandler> handlers = new ArrayList<ToastHandler>();

    EventChannel parent;

    public EventSender sender = new EventSender(new MapEventRegistry());

    public EventChannel(EventChannel parent) {
        this.parent = parent;
    }

    /**
     * Any exception during the lookup is printed and reported as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isAvailable()) {
                        return true;
                    }
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    public void close() {
        for (int i = 0; i < idLists.size(); i++) {
            int[] ids = idLists.get(i);
            ToastHandler handler = handlers.get(i);
            parent.sender.unregister(ids, handler);
        }
        idLists.clear();
        handlers.clear();
        sender.registry.clear();
    }

    public void send(int what, Object obj) {
        EventChannel channel = this;
        // Example: fragment channel, then activity channel, then root, then null, which makes
        // three registry dispatches for one call.
        while (channel != null) {
            channel.sender.send(what, obj);
            channel = channel.parent;
        }
    }

    public void fetchAsync(ApiRequest apiRequest) {
        // When offline the request is dropped without running, so no callback fires.
        if (!isNetworkAvailable(YMApplication.instance)) {
            return;
        }
        apiRequest.channel = this;
        new RequestTask(apiRequest).execute();
    }

    public void register(ToastHandler handler) {
        handler.channel = this;
        registerIds(handler.ids, handler);
    }

    void registerIds(int[] ids, ToastHandler handler) {
        int[] combined = new int[ids.length + 1];
        // Example: ids {7, 9} become {513, 7, 9}. Every registered handler therefore also receives
        // 513 events, which ToastHandler shows as a toast.
        combined[0] = 513;
        System.arraycopy(ids, 0, combined, 1, ids.length);

        sender.register(combined, handler);
    }
}
