package com.dorsalin.android.ymcommon;

import android.app.Application;
import android.os.Message;

import com.dorsalin.android.ymcommon.event.EventActivity;
import com.dorsalin.android.ymcommon.event.ToastHandler;

public class YMApplication extends Application {
    public static Application instance;

    static RequestDatabaseHelper dbHelper;

    /**
     * 请求日志: RequestTask announces each call on the root channel as event 258 with
     * {method, url, query, response}; each one becomes a row of the requests table.
     */
    static ToastHandler requestLogger;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Restore the stored session if there is one.
        AppSession session = AppSession.load(this);
        if (session.userId != 0)
            AppSession.current = session;

        dbHelper = new RequestDatabaseHelper(this);
        if (requestLogger == null) {
            requestLogger = new ToastHandler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 258) {
                        dbHelper.getWritableDatabase().execSQL(
                                "INSERT INTO requests(methods, url, body, response) VALUES (?, ?, ?, ?)",
                                (String[]) msg.obj);
                    }
                }
            };
            requestLogger.ids = new int[]{258};
            EventActivity.rootChannel.register(requestLogger);
        }
    }
}
