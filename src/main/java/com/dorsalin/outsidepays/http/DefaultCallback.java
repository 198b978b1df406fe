/*
 * Callback used when none is given: onSuccess and onError do nothing and parseResponse returns
 * null, so the call's result is dropped.
 */
package com.dorsalin.outsidepays.http;

import okhttp3.Call;
import okhttp3.Response;

final class DefaultCallback extends Callback {
    @Override
    public void onSuccess(Object response, int id) {
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public Object parseResponse(Response response, int id) {
        return null;
    }
}
