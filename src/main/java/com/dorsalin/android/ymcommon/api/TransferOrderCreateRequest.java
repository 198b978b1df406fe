/*
 * Signed POST request for a member-to-member transfer, built by TransferOrderParams and signed
 * with memberCredentials; onResponse sends 9984 with the result on success and 9985 on failure.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

/**
 * 会员转账
 */
public class TransferOrderCreateRequest extends ApiRequest {
    static String method = "dorsalin.jr.member.transfer.order.create";
    /**
     * Yields dorsalin_jr_member_transfer_order_create_response, the key the result is read from.
     */
    static String responseKey = (method + ".response").replace('.', '_');

    public TransferOrderCreateRequest(Bundle params) {
        prepareSignature(params, method);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        Map<String, Object> result = extractResult(response);
        if (!handleError(result, 9985))
            channel.send(9984, result);
    }

    @Override
    protected String[][] buildParams(ApiParams session, Bundle params) {
        return TransferOrderParams.fromBundle(session, params).toParams();
    }
}
