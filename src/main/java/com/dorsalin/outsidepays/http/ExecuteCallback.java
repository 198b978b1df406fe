/*
 * Adapts OkHttp's asynchronous callback to the app's Callback. Every outcome is routed through
 * HttpClient, where postError or postSuccess dispatches it with the request id.
 */
package com.dorsalin.outsidepays.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class ExecuteCallback implements okhttp3.Callback
{
    final Callback callback;
    final HttpClient client;
    final int id;

    ExecuteCallback(HttpClient client, Callback callback, int id)
    {
        this.client = client;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        client.postError(call, e, callback, id);
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        try
        {
            // A call cancelled while its response arrived is reported as an IOException rather
            // than parsed.
            if (call.isCanceled())
            {
                client.postError(call, new IOException("Canceled!"), callback, id);
                return;
            }

            // isSuccessful defaults to a 2xx check; for example, a 404 reply becomes an error
            // whose message ends with "is : 404".
            if (!callback.isSuccessful(response, id))
            {
                client.postError(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                return;
            }

            Object o = callback.parseResponse(response, id);
            client.postSuccess(o, callback, id);
        } catch (Exception e)
        {
            client.postError(call, e, callback, id);
        } finally
        {
            // The body is closed on every path, including after parseResponse has read it or
            // thrown.
            if (response.body() != null)
                response.body().close();
        }
    }
}
