package com.dorsalin.outsidepays.http;

import com.dorsalin.outsidepays.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the response code through Logger. The response is passed on
 * unchanged and its body is not read.
 */
public class LoggerInterceptor implements Interceptor
{
    private final String tag;

    public LoggerInterceptor(String tag)
    {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        Logger.i(tag + " --> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Logger.i(tag + " <-- " + response.code() + " " + request.url());
        return response;
    }
}
