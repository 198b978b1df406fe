/*
 * Calls the method in apiMethod with the alias_name row built by AccountOpenParams. The
 * constructor signs the extras and stores resultKey; onResponse gives the extracted result to
 * handleError with code 15361 and forwards it on the channel with code 15360 when handleError
 * returns false.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MerchantGatheringAccountOpenTask extends ApiRequest {
    private static final String TAG = MerchantGatheringAccountOpenTask.class.getSimpleName();
    static String apiMethod = "dorsalin.jr.merchant.gathering.account.open";
    /**
     * For example, "dorsalin.jr.merchant.gathering.account.open" becomes
     * "dorsalin_jr_merchant_gathering_account_open_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MerchantGatheringAccountOpenTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        // Here, as in the other tasks, the error code is the success code plus one: 15361 and
        // 15360.
        if (!handleError(response, 15361)) {
            channel.send(15360, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return AccountOpenParams.fromBundle(context, params).toParams();
    }
}
