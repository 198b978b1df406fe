/*
 * Base for receiving the result of an HTTP call: subclasses parse the Response and take the result
 * in onSuccess, while the other hooks give default behaviour. HttpClient.execute sets responseKey
 * before the call is queued.
 */
package com.dorsalin.outsidepays.http;

import android.app.Activity;
import android.widget.Toast;

import com.dorsalin.outsidepays.MyApplication;
import com.dorsalin.outsidepays.utils.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T>
{
    public static Callback DEFAULT = new DefaultCallback();

    public abstract void onSuccess(T response, int id);


    /**
     * By default shows the server message in a short toast, prefixed with "Server info:".
     */
    public void onServerError(String message, String resultCode) {
        Toast.makeText(MyApplication.appContext, "服务器信息：" +message, Toast.LENGTH_SHORT).show();
    }


    public String responseKey;
    public Activity activity;

    public void onBefore(Request request, int id) {
        Logger.d("onBefore");
    }

    public void onAfter(int id) {
        Logger.d("onAfter");
    }

    public void onError(Call call, Exception e, int id) {
        // Only an exact SocketTimeoutException, not a subclass, shows the connection-timeout
        // toast; other errors are ignored here.
        if (SocketTimeoutException.class.equals(e.getClass())){
            Toast.makeText(MyApplication.appContext, "连接超时！", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isSuccessful(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseResponse(Response response, int id) throws IOException;


}
