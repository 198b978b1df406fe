/*
 * Signed POST request for a member withdrawal, built by WithdrawOrderParams and signed with
 * memberCredentials; onResponse sends 7936 with the result on success and 7937 on failure.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

/**
 * 会员提现
 */
public class WithdrawOrderCreateRequest extends ApiRequest {
    static String method = "dorsalin.jr.member.withdraw.order.create";
    /**
     * Yields dorsalin_jr_member_withdraw_order_create_response, the key the result is read from.
     */
    static String responseKey = (method + ".response").replace('.', '_');

    public WithdrawOrderCreateRequest(Bundle params) {
        prepareSignature(params, method);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        Map<String, Object> result = extractResult(response);
        if (!handleError(result, 7937))
            channel.send(7936, result);
    }

    @Override
    protected String[][] buildParams(ApiParams session, Bundle params) {
        return WithdrawOrderParams.fromBundle(session, params).toParams();
    }
}
