/*
 * Background thread that replays a timed event script. It reads lines through HttpUtil.getLines,
 * and each line holds a delay in milliseconds and an event code. For each line it sleeps for the
 * delay, then sends the code with no payload up the given channel.
 */
package com.dorsalin.android.ymcommon.event;

import com.dorsalin.android.ymcommon.api.HttpUtil;

import java.io.IOException;

public class ScriptThread extends Thread {
    String wire;
    EventChannel channel;

    public ScriptThread(String wire, EventChannel channel) {
        this.wire = wire;
        this.channel = channel;
    }

    @Override
    public void run() {
        try {
            // 每行格式: 延迟毫秒 事件码 #注释
            for (String text : HttpUtil.getLines(wire, "")) {
                // Text after # is dropped, and blank or comment-only lines are skipped. Example:
                // "500 7 #x" sleeps 500 ms, then sends 7.
                text = text.split("#")[0];
                if (text.trim().isEmpty())
                    continue;
                // Splits on single spaces, so a leading space makes args[0] empty and parseLong
                // throws; that runtime exception is not caught by the IOException handler and ends
                // the thread.
                String[] args = text.split(" ");
                long delay = Long.parseLong(args[0]);
                if (delay > 0) {
                    try {
                        sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the whole script; later lines are not sent.
                        return;
                    }
                }
                int what = Integer.parseInt(args[1]);
                channel.send(what, null);
            }
        } catch (IOException e1) {
            System.err.print(e1);
        }
    }
}
