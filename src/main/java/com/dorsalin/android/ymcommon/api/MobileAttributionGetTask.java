/*
 * Sends one mobile number, turned into a row by MobileParams, to the method in apiMethod. The
 * constructor signs the extras under apiMethod, and onResponse sends the extracted result on the
 * channel with code 10496 unless handleError, called with 10497, returns true.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MobileAttributionGetTask extends ApiRequest {
    static String apiMethod = "dorsalin.ebpp.mobile.attribution.get";
    /**
     * For example, "dorsalin.ebpp.mobile.attribution.get" becomes
     * "dorsalin_ebpp_mobile_attribution_get_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MobileAttributionGetTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 10497)) {
            channel.send(10496, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return MobileParams.fromBundle(context, params).toParams();
    }
}
