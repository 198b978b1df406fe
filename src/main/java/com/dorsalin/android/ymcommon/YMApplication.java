package com.dorsalin.android.ymcommon;

import android.app.Application;

public class YMApplication extends Application {
    public static Application instance;

    static RequestDatabaseHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Restore the stored session if there is one.
        AppSession session = AppSession.load(this);
        if (!session.userId.isEmpty())
            AppSession.current = session;

        dbHelper = new RequestDatabaseHelper(this);
    }
}
