/*
 * Runs one ApiRequest off the main thread. doInBackground sends the request's signed query by GET
 * or POST and announces the exchange on the root channel as event 258. It then parses the reply
 * with Gson into a map and passes it to the request's onResponse, which therefore runs on the
 * background thread. The task returns nothing and onPostExecute does nothing.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dorsalin.android.ymcommon.event.EventActivity;

import java.io.IOException;
import java.util.Map;

public class RequestTask extends AsyncTask<Object, Integer, Object> {
    ApiRequest request;

    public RequestTask() {
        super();
    }

    public RequestTask(ApiRequest request) {
        super();
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object... objs) {
        try {
            String responseJson = "";
            // 1: GET, 2: POST
            if(request.httpMethod== 1){
                responseJson = HttpUtil.get(request.url, request.signedQuery);
                // The four strings are method, url, query and reply, the order in which the
                // request log's INSERT binds them.
                String[] notifyArgs = new String[]{"GET",request.url,request.signedQuery,responseJson};
                EventActivity.rootChannel.send(258,notifyArgs);
            }else if(request.httpMethod== 2){
                responseJson = HttpUtil.postForm(request.url, request.signedQuery);
                String[] notifyArgs = new String[]{"POST",request.url,request.signedQuery,responseJson};
                EventActivity.rootChannel.send(258,notifyArgs);
            }
            Gson gson = new Gson();
            // An empty reply parses to null, so a non-200 GET or an unknown httpMethod reaches
            // onResponse as a null response.
            Map<String, Object> response = gson.fromJson(responseJson, Map.class);
            request.onResponse(response);
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
            // no reply: the request reports its failure event, as for a reply without a result
            request.onResponse(null);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {

    }
}
