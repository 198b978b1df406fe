/*
 * Sends the seven card rows from CreditCardAddParams, after the context rows, to the method in
 * apiMethod. The constructor signs the extras and sets httpMethod and resultKey; onResponse passes
 * the extracted result to handleError with code 8705 and sends it on the channel as 8704 only when
 * that returns false.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class QuickWithdrawCreditCardAddTask extends ApiRequest {
    static String apiMethod = "dorsalin.jr.member.quickwithdraw.creditcard.add";
    /**
     * For example, "dorsalin.jr.member.quickwithdraw.creditcard.add" becomes
     * "dorsalin_jr_member_quickwithdraw_creditcard_add_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public QuickWithdrawCreditCardAddTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 8705)) {
            channel.send(8704, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return CreditCardAddParams.fromBundle(context, params).toParams();
    }
}
