/*
 * Builds a POST whose body is a fixed string of a given media type, on top of AbstractRequest's
 * URL, tag and headers.
 */
package com.dorsalin.outsidepays.http;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 用于生成okhttp的请求实例
 */
public class PostStringRequest extends AbstractRequest
{
    private static MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringRequest(String url, Object tag,
                             Map<String, String> headers, Map<String, String> params,
                             String content, MediaType mediaType, int requestId)
    {
        super(url, tag, params, headers, requestId);

        this.content = content;
        this.mediaType = mediaType;

        // Content is checked after the super constructor, so a null URL is reported first; a null
        // content throws IllegalArgumentException.
        if (this.content == null)
        {
            Preconditions.fail("the content can not be null !");
        }

        // A null media type falls back to text/plain with UTF-8.
        if (this.mediaType == null)
        {
            this.mediaType = DEFAULT_MEDIA_TYPE;
        }

    }

    @Override
    protected RequestBody createRequestBody()
    {
        return RequestBody.create(mediaType, content);
    }

    @Override
    protected Request createRequest(RequestBody requestBody)
    {
        // Reuses the builder that the constructor loaded with URL, tag and headers, adding POST
        // with this body.
        return requestBuilder.post(requestBody).build();
    }
}
