/*
 * Creates an order from the amount, attribution, mobile and operators rows built by
 * MobileOrderParams, signed under apiMethod. onResponse hands the extracted result to handleError
 * with code 10753 and sends it on the channel with 10752 only when handleError returns false.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MobileOrderCreateTask extends ApiRequest {
    static String apiMethod = "dorsalin.ebpp.mobile.order.create";
    /**
     * For example, "dorsalin.ebpp.mobile.order.create" becomes
     * "dorsalin_ebpp_mobile_order_create_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MobileOrderCreateTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 10753)) {
            channel.send(10752, response);
        }
    }
    
    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return MobileOrderParams.fromBundle(context, params).toParams();
    }
}
