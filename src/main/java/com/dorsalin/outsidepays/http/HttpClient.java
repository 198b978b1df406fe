/*
 * Keeps one process-wide OkHttp client and runs queued calls on it, so init must run before
 * getInstance. newBuilder stores the ApiRequest it gets in a static field, and execute copies that
 * request's responseKey onto the callback. Each newBuilder must therefore be followed by its own
 * enqueue before the next newBuilder. Results and errors go to the Platform executor, which on
 * Android is the main thread.
 */
package com.dorsalin.outsidepays.http;

import android.content.Context;
import android.widget.Toast;

import com.dorsalin.outsidepays.api.ApiRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpClient
{

    private static RequestBuilder builder;
    private static ApiRequest lastRequest;
    private OkHttpClient okHttpClient;
    private static Context appContext;
    private Platform platform;
    private volatile static HttpClient instance;

    public HttpClient(OkHttpClient okHttpClient)
    {
        if (okHttpClient == null)
        {
            this.okHttpClient = new OkHttpClient();
        } else
        {
            this.okHttpClient = okHttpClient;
        }
        platform = Platform.getPlatform();
    }

    public static HttpClient getInstance()
    {
        if (instance == null)
        {
            throw new RuntimeException("please call initClient first!! ");
        }

        return instance;
    }

    /**
     * A later call replaces appContext and builds a fresh OkHttpClient, but the existing instance
     * keeps the client it was first given.
     */
    public static HttpClient init(Context context)
    {
        appContext = context;
        // Reads and writes time out after 10 s and connecting after 30 s, and every call passes
        // through the logging interceptor.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("OkHttpUtils"))
                .build();

        // Double-checked locking on the volatile field, so concurrent first calls create only one
        // HttpClient.
        if (instance == null)
        {
            synchronized (HttpClient.class)
            {
                if (instance == null)
                {
                    instance = new HttpClient(httpClient);
                }
            }
        }

        return instance;
    }

    public static RequestBuilder newBuilder(ApiRequest request)
    {
        builder = new RequestBuilder();
        builder.url = request.serviceUrl;
        builder.content = request.signedQuery;
        lastRequest = request;
        return builder;
    }

    public void execute(final RequestCall requestCall, Callback callback)
    {
        // With no network the call is never enqueued: the toast is shown and the error still goes
        // to the callback, which may be null here and is then skipped by postError.
        if (!NetworkUtils.isAvailable(appContext))
        {
            Toast.makeText(appContext, "网络不可用，请检测网络设置", Toast.LENGTH_SHORT).show();
            postError(requestCall.getCall(), new IOException("网络不可用"), callback, requestCall.getRequest().getId());
        } else
        {
            if (callback == null)
                callback = Callback.DEFAULT;

            // The key comes from the last request given to newBuilder, not from requestCall.
            callback.responseKey = lastRequest.responseKey;

            final int id = requestCall.getRequest().getId();
            requestCall.getCall().enqueue(new ExecuteCallback(this, callback, id));
        }
    }

    /**
     * Cancels both waiting and running calls whose request tag equals tag; tag must not be null.
     */
    public void cancel(Object tag)
    {
        for (Call call : okHttpClient.dispatcher().queuedCalls())
        {
            if (tag.equals(call.request().tag()))
            {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls())
        {
            if (tag.equals(call.request().tag()))
            {
                call.cancel();
            }
        }
    }

    /**
     * Posts only onAfter to the platform executor; JsonResponseCallback has already posted
     * onSuccess from parseResponse by this point.
     */
    public void postSuccess(final Object result, final Callback callback, final int id)
    {
        if (callback == null) return;
        platform.execute(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onAfter(id);
            }
        });
    }

    public void postError(final Call call, final Exception exception, final Callback callback, final int id)
    {
        // onError runs first, then onAfter, both on the platform executor.
        if (callback == null) return;

        platform.execute(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(call, exception, id);
                callback.onAfter(id);
            }
        });
    }

    public OkHttpClient getOkHttpClient()
    {
        return okHttpClient;
    }

}
