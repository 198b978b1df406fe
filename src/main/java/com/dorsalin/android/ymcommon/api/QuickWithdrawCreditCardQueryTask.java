/*
 * Runs a paged query: PageQueryParams supplies page_num and page_size, the constructor signs the
 * extras under apiMethod, and onResponse forwards the extracted result on the channel with code
 * 9728 unless handleError, given 9729, returns true.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class QuickWithdrawCreditCardQueryTask extends ApiRequest {
    static String apiMethod = "dorsalin.jr.member.quickwithdraw.creditcard.query";
    /**
     * For example, "dorsalin.jr.member.quickwithdraw.creditcard.query" becomes
     * "dorsalin_jr_member_quickwithdraw_creditcard_query_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public QuickWithdrawCreditCardQueryTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        // When handleError returns true, no message goes out with code 9728.
        if (!handleError(response, 9729)) {
            channel.send(9728, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return PageQueryParams.fromBundle(context, params).toParams();
    }
}
