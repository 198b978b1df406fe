/*
 * Activity base that gives each screen its own EventChannel, chained under one shared static root
 * channel, and closes that channel in onDestroy. If the intent carries the script extra, onStart
 * hands it to a ScriptThread that replays timed events into this channel. startActivityForResult
 * checks the target: a class in loginFreeActivities always opens, and any other explicit target
 * needs a live AppSession. Without one it calls onLoginRequired instead of starting the activity.
 */
package com.dorsalin.android.ymcommon.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dorsalin.android.ymcommon.AppSession;

import java.util.HashSet;
import java.util.Set;

/**
 * 事件Activity
 *
 */
public class EventActivity extends AppCompatActivity {
    /**
     * 无需登录的页面列表
     */
    protected static Set<String> loginFreeActivities = new HashSet<String>();

    /**
     * 事件根频道
     */
    public static final EventChannel rootChannel = new EventChannel(null);

    protected int pendingCode = 0;

    /**
     * Its parent is rootChannel, so anything sent here also reaches the root's handlers; fragments
     * chain their own channels under this one.
     */
    public EventChannel channel = new EventChannel(rootChannel);

    protected boolean handled = false;

    public boolean eventPending = false;

    /**
     * 当需要登录时
     */
    protected void onLoginRequired() {

    }

    /**
     * When eventPending is set, sends event 12545 with no payload to this channel and each
     * ancestor, then returns true. It leaves eventPending unchanged, so a second call sends again.
     */
    public boolean flushPendingEvent() {
        if (eventPending) {
            channel.send(12545, null);
            return true;
        }
        else
            return false;
    }

    private String secondWire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once in onCreate so onStart can use it; it stays null when the extra is absent.
        secondWire = getIntent().getStringExtra("L_second_wire");
    }

    @Override
    protected void onDestroy() {
        channel.close();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible again, so the script is started
        // again on each return.
        if (secondWire != null) {
            Log.d("EventActivity", "3>" + secondWire);
            new ScriptThread(secondWire, channel).start();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Implicit intents have no component and skip the login check entirely.
        if (intent.getComponent() != null) {
            String name = intent.getComponent().getClassName();
            if (loginFreeActivities.contains(name)) {
                Log.d("EventActivity", "1>loginfree");
                super.startActivityForResult(intent, requestCode, options);
                return;
            } else if (AppSession.current == null
                    || System.currentTimeMillis() > AppSession.current.expireTime) {
                onLoginRequired();
                return;
            }
        }
        super.startActivityForResult(intent, requestCode, options);
    }
}
