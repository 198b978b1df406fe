/*
 * Decides whether a parsed API reply is an error and, when it is, reports it through channel
 * before returning true.
 */
package com.dorsalin.outsidepays.api;

import com.dorsalin.android.ymcommon.api.ApiRequest;

import de.greenrobot.event.EventBus;

import java.util.Map;

public abstract class BaseApiCallback extends ApiRequest
{

    @Override
    protected boolean handleError(Map<String, Object> map, int httpStatus)
    {
        boolean isResultError = true;
        if (map == null || !"true".equals(map.get("success")))
        {
            // An extra broadcast happens only when the map exists and its result_code is the
            // String "29": the Integer 372893 is posted on the default EventBus.
            if (map != null && "29".equals(map.get("result_code")))
            {
                EventBus.getDefault().post(new Integer(372893));
            }
            channel.send(httpStatus, map);
        }
        else
        {
            isResultError = false;
        }
        return isResultError;
    }
}
