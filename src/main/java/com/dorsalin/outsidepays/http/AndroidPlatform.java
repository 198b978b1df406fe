/*
 * Makes Platform run posted work on the Android main thread through a MainThreadExecutor.
 */
package com.dorsalin.outsidepays.http;

import java.util.concurrent.Executor;

class AndroidPlatform extends Platform
{

    @Override
    public Executor getExecutor()
    {
        return new MainThreadExecutor();
    }

}
