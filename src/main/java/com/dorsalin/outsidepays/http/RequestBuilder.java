/*
 * Collects the fields for a form-encoded POST and builds them into a PostStringRequest wrapped in
 * a RequestCall.
 */
package com.dorsalin.outsidepays.http;

import okhttp3.MediaType;

public class RequestBuilder extends BaseRequestBuilder<RequestBuilder>
{

    public String content;

    private MediaType mediaType;

    {
        // Set by the instance initializer, so every builder posts as form-urlencoded UTF-8.
        mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    }


    @Override
    public RequestCall build()
    {
        return new PostStringRequest(
                url, tag, headers, params, content, mediaType, requestId)
                .toCall();
    }
}
