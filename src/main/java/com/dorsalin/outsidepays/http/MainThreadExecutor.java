/*
 * Runs each submitted task later on the Android main thread by posting it to a Handler bound to
 * the main Looper.
 */
package com.dorsalin.outsidepays.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor: 在主线程中执行代码
 */
class MainThreadExecutor implements Executor
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r)
    {
        handler.post(r);
    }

}
