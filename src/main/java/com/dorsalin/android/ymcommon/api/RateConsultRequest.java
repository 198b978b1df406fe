/*
 * Signed POST request that asks for a merchant's rate. It is built by RateConsultParams from
 * biz_code and signed with memberCredentials. onResponse sends 11776 with the result or 11777 on
 * failure.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

/**
 * 商户费率查询
 */
public class RateConsultRequest extends ApiRequest {
    static String method = "dorsalin.jr.merchant.rate.consult";
    /**
     * Yields dorsalin_jr_merchant_rate_consult_response, the key the result is read from.
     */
    static String responseKey = (method + ".response").replace('.', '_');

    public RateConsultRequest(Bundle params) {
        prepareSignature(params, method);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        Map<String, Object> result = extractResult(response);
        if (!handleError(result, 11777))
            channel.send(11776, result);
    }

    @Override
    protected String[][] buildParams(ApiParams session, Bundle params) {
        return RateConsultParams.fromBundle(session, params).toParams();
    }
}
