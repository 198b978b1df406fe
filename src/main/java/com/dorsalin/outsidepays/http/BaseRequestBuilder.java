package com.dorsalin.outsidepays.http;

import java.util.Map;

/**
 * Common part of the request builders: the values a request is built from. build() turns them
 * into a RequestCall.
 */
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder>
{
    public String url;
    public Object tag;
    public Map<String, String> headers;
    public Map<String, String> params;
    public int requestId;

    /** Marks the request, e.g. with the calling activity, so HttpClient.cancel(tag) can find it. */
    @SuppressWarnings("unchecked")
    public T tag(Object tag)
    {
        this.tag = tag;
        return (T) this;
    }

    public abstract RequestCall build();
}
