/*
 * Handler subclass that the registries post events to. It shows a short toast for event 513 and
 * does nothing for other codes unless a subclass overrides handleMessage. ids lists the codes that
 * EventChannel.register subscribes it to. channel starts as the root and is replaced by whichever
 * channel registers it.
 */
package com.dorsalin.android.ymcommon.event;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.YMApplication;
import com.dorsalin.android.ymcommon.api.ApiRequest;

import java.util.Map;

/**
 * Handler宿主类
 */
public class ToastHandler extends Handler {

    /**
     * 需要触发的事件id列表
     */
    public int[] ids;

    public EventChannel channel = EventActivity.rootChannel;

    /**
     * 向自身发送事件
     */
    public void sendToSelf(int what, Object obj) {
        // Posts straight to this handler's own queue, bypassing every channel and registry.
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 513: {
                String message = null;
                // A String payload is shown as is and a Map goes through
                // ApiRequest.getResultMessage. Any other payload leaves message null, which the
                // concatenation turns into the text "null".
                if (msg.obj instanceof String) {
                    message = (String) msg.obj;
                } else if (msg.obj instanceof Map) {
                    message = ApiRequest.getResultMessage((Map<String, Object>) msg.obj);
                }

                Toast.makeText(YMApplication.instance, "" + message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
