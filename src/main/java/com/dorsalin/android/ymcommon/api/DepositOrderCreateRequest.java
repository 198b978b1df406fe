/*
 * Signed POST request for a member deposit order, built from the bundle by PayOrderParams and
 * signed with memberCredentials; onResponse sends 5888 with the result on success and 5889 on any
 * failure.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

/**
 * 会员充值
 */
public class DepositOrderCreateRequest extends ApiRequest {
    static String method = "dorsalin.jr.member.deposit.order.create";
    /**
     * Yields dorsalin_jr_member_deposit_order_create_response, the key the result is read from.
     */
    static String responseKey = (method + ".response").replace('.', '_');

    public DepositOrderCreateRequest(Bundle params) {
        prepareSignature(params, method);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        Map<String, Object> result = extractResult(response);
        if (!handleError(result, 5889))
            channel.send(5888, result);
    }

    @Override
    protected String[][] buildParams(ApiParams session, Bundle params) {
        return PayOrderParams.fromBundle(session, params).toParams();
    }
}
