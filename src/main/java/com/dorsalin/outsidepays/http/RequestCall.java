/*
 * Binds one AbstractRequest to an OkHttp Call and sends it. enqueue builds the Request, picks a
 * client, calls onBefore, then hands the call to HttpClient.execute, so HttpClient.init must have
 * run first. getCall returns null until prepareCall has run.
 */
package com.dorsalin.outsidepays.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall
{
    private AbstractRequest request;
    private Request okRequest;
    private long connectTimeout;
    private long writeTimeout;
    private long readTimeout;
    private OkHttpClient client;

    private Call call;

    public RequestCall(AbstractRequest request)
    {
        this.request = request;
    }

    private Request buildOkHttpRequest(Callback callback)
    {
        return request.buildRequest(callback);
    }

    public Call getCall() {
        return call;
    }

    public Call prepareCall(Callback callback)
    {
        okRequest = buildOkHttpRequest(callback);

        // When any timeout is positive, a derived client is built and the unset ones default to
        // 10000 ms; for example, read 5000 gives connect 10000, write 10000 and read 5000.
        // Otherwise the shared client is used.
        if (connectTimeout > 0 || writeTimeout > 0 || readTimeout > 0)
        {
            connectTimeout = connectTimeout > 0 ? connectTimeout : 10000;
            writeTimeout = writeTimeout > 0 ? writeTimeout : 10000;
            readTimeout = readTimeout > 0 ? readTimeout : 10000;

            client = HttpClient.getInstance().getOkHttpClient().newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();

            call = client.newCall(okRequest);

        } else
        {
            call = HttpClient.getInstance().getOkHttpClient().newCall(okRequest);
        }


        return call;
    }

    public AbstractRequest getRequest()
    {

        return request;
    }

    public void enqueue(Callback callback)
    {
        prepareCall(callback);

        // onBefore runs on the calling thread, even when execute then finds no network.
        if (callback != null)
        {
            callback.onBefore(okRequest, request.getId());
        }
        HttpClient.getInstance().execute(this, callback);
    }

}
