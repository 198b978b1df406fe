/*
 * Signed POST request that deletes a member's credit card. It signs with memberCredentials and
 * sends card_no through CreditCardDeleteParams. It reports 13568 with the result on success or
 * 13569 on failure.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class CreditCardDeleteRequest extends ApiRequest {
    static String method = "dorsalin.jr.member.quickwithdraw.creditcard.delete";
    /**
     * Yields dorsalin_jr_member_quickwithdraw_creditcard_delete_response, the key the reply's
     * result sits under.
     */
    static String responseKey = (method + ".response").replace('.', '_');

    public CreditCardDeleteRequest(Bundle params) {
        prepareSignature(params, method);
        httpMethod = 2;
        resultKey = responseKey;
    }
    private static final String TAG = CreditCardDeleteRequest.class.getSimpleName();

    @Override
    public void onResponse(Map<String, Object> response) {
        Map<String, Object> result = extractResult(response);
        // The failure code is one above the success code.
        if (!handleError(result, 13569))
            channel.send(13568, result);
    }

    @Override
    protected String[][] buildParams(ApiParams session, Bundle params) {
        return CreditCardDeleteParams.fromBundle(session, params).toParams();
    }
}
