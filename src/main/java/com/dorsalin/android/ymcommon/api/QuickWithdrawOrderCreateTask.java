/*
 * Sends the amount, bank_account_id, bank_card_no and biz_code rows from QuickWithdrawOrderParams
 * to the method in apiMethod. The constructor signs the extras and sets httpMethod and resultKey,
 * and onResponse hands the extracted result to handleError with 9473, sending it on the channel
 * with 9472 only if that returns false.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class QuickWithdrawOrderCreateTask extends ApiRequest {
    static String apiMethod = "dorsalin.jr.member.quickwithdraw.order.create";
    /**
     * For example, "dorsalin.jr.member.quickwithdraw.order.create" becomes
     * "dorsalin_jr_member_quickwithdraw_order_create_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public QuickWithdrawOrderCreateTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 9473)) {
            channel.send(9472, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return QuickWithdrawOrderParams.fromBundle(context, params).toParams();
    }
}
