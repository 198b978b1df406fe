/*
 * Builds the order-create request from Bundle extras through IposBuyOrderParams and signs it under
 * apiMethod. onResponse passes the extracted result to handleError with code 8449 and sends it on
 * the channel with code 8448 only when handleError returns false.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class IposBuyOrderTask extends ApiRequest {
    static String apiMethod = "dorsalin.jr.ipos.buy.order.create";
    /**
     * For example, "dorsalin.jr.ipos.buy.order.create" becomes
     * "dorsalin_jr_ipos_buy_order_create_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public IposBuyOrderTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 8449)) {
            channel.send(8448, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return IposBuyOrderParams.fromBundle(context, params).toParams();
    }
}
