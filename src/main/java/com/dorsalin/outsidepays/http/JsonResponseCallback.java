/*
 * Reads a JSON reply from the object stored under responseKey and turns it into the subclass's
 * type argument with Gson. When that object's success is not "true", serverMessage and resultCode
 * are filled and onServerError is called instead of onSuccess. Both hooks are posted to a Handler
 * bound to the Looper of the constructing thread, so the callback must be created on a thread that
 * has one, such as the main thread.
 */
package com.dorsalin.outsidepays.http;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;

import com.dorsalin.outsidepays.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseCallback<T> extends Callback<T>
{
    private Gson gson;

    private Handler handler;
    String serverMessage;
    String resultCode;

    public JsonResponseCallback(Activity activity)
    {
        this.activity = activity;
        gson = new Gson();
        handler = new Handler();

    }

    private void notifyFailure()
    {
        // Result code "29" also posts the Integer 372893 on the default EventBus, as
        // BaseApiCallback does.
        if ("29".equals(resultCode))
        {
            EventBus.getDefault().post(new Integer(372893));
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onServerError(serverMessage, resultCode);
            }
        });
    }

    public <T> T fromJson(String json,Class<T> classOfT){
        return gson.fromJson(json, classOfT);
    }

    @Override
    public T parseResponse(Response response, int id) throws IOException
    {
        final String responseString = response.body().string();

        Logger.d("response: " + responseString);

        final T o;
        try
        {
            JSONObject jsonObject = new JSONObject(responseString);
            Logger.d(":::"+responseKey);
            // A missing key, or a missing success field just below, throws JSONException, which
            // ends as an IOException and so reaches onError.
            JSONObject content = jsonObject.getJSONObject(responseKey);
            if(null == content || "true".equals(content.getString("success"))){
                Logger.e("content: "+content);
            }else{
                Logger.e("success == false!!!!"     );
                try{
                    // result_code_msg wins over result_message. With neither, serverMessage keeps
                    // any earlier value, and a missing result_code goes straight to notifyFailure
                    // with the old resultCode.
                    Map<String, Object> fromJson = gson.fromJson(content.toString(), Map.class);
                    if(fromJson.containsKey("result_code_msg")) {
                        this.serverMessage = fromJson.get("result_code_msg").toString();
                    }else if(fromJson.containsKey("result_message")){
                        this.serverMessage = fromJson.get("result_message").toString();
                    }
                    this.resultCode = content.get("result_code").toString();
                }catch (JSONException e){
                    e.printStackTrace();
                }
                notifyFailure();
                return null;
            }




            // T is read from the direct superclass: an anonymous JsonResponseCallback<String>
            // gives String. A subclass without a concrete argument makes the cast fail, which
            // ExecuteCallback reports as an error.
            Class<T> type = (Class<T>) ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];

            if (type == String.class)
            {
                Logger.e("String.class");
                Map<String, Object> map = gson.fromJson(content.toString(), Map.class);
                Logger.e("map: " + map);
                o = (T) content.toString();
            }
            else
            {
                o = fromJson(content.toString(), type);
            }

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    onSuccess(o, id);
                }
            });

            return o;

        } catch (JSONException e)
        {
            e.printStackTrace();
            // not the reply expected: reported through onError
            throw new IOException(e);
        }
    }
}
