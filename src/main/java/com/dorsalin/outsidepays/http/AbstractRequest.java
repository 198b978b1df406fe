/*
 * Holds the URL, tag, headers and id of one HTTP call and turns them into an OkHttp Request. The
 * constructor rejects a null URL and loads URL, tag and headers into requestBuilder. buildRequest
 * then has the subclass make the body, passes it through decorateRequestBody, and has the subclass
 * finish the request.
 */
package com.dorsalin.outsidepays.http;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class AbstractRequest
{
    protected String url;

    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int requestId;

    protected Request.Builder requestBuilder = new Request.Builder();

    protected AbstractRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers , int requestId)
    {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.requestId = requestId;

        // Throws IllegalArgumentException before init can hand a null URL to the builder.
        if (url == null)
        {
            Preconditions.fail("url can not be null.");
        }

        init();
    }

    private void init()
    {
        requestBuilder.url(url).tag(tag);

        addHeaders();
    }

    public Request buildRequest(Callback callback)
    {
        return createRequest(decorateRequestBody(createRequestBody(), callback));
    }

    protected abstract RequestBody createRequestBody();

    protected abstract Request createRequest(RequestBody requestBody);

    protected RequestBody decorateRequestBody(RequestBody requestBody, Callback callback)
    {
        return requestBody;
    }

    public RequestCall toCall()
    {
        return new RequestCall(this);
    }

    protected void addHeaders()
    {
        Headers.Builder builder = new Headers.Builder();

        // Headers are set on the builder only when the map has entries; a null or empty map leaves
        // the builder's headers untouched.
        if (headers != null && !headers.isEmpty())
        {
            for (String key : headers.keySet())
            {
                builder.add(key, headers.get(key));
            }
            requestBuilder.headers(builder.build());
        }
    }

    public int getId()
    {
        return requestId;
    }
}
