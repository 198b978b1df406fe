/*
 * Chooses once, when the class loads, how posted work runs. If android.os.Build exists and SDK_INT
 * is non-zero, AndroidPlatform sends it to the main thread; otherwise a plain Platform hands each
 * task to a cached thread pool. getPlatform logs the chosen class and returns that single
 * instance.
 */
package com.dorsalin.outsidepays.http;

import android.os.Build;

import com.dorsalin.outsidepays.utils.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Platform
{

    private static final Platform INSTANCE = createPlatform();

    public static Platform getPlatform()
    {
        Logger.e(INSTANCE.getClass().toString());

        return INSTANCE;
    }

    private static Platform createPlatform()
    {
        try
        {
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0)
            {
                return new AndroidPlatform();
            }
        } catch (ClassNotFoundException ignored)
        {

        }
        return new Platform();
    }


    public void execute(Runnable runnable)
    {
        getExecutor().execute(runnable);
    }

    public Executor getExecutor()
    {
        return Executors.newCachedThreadPool();
    }

}
