/*
 * Runs the lookup named in apiMethod using only the context rows from
 * MerchantGatheringAccountGetParams. The constructor signs the extras and stores responseKey as
 * resultKey; onResponse passes the extracted result to handleError with code 15105 and sends it on
 * the channel with 15104 only when handleError returns false.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MerchantGatheringAccountGetTask extends ApiRequest {
    static String apiMethod = "dorsalin.jr.merchant.gathering.account.get";
    /**
     * For example, "dorsalin.jr.merchant.gathering.account.get" becomes
     * "dorsalin_jr_merchant_gathering_account_get_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MerchantGatheringAccountGetTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 15105)) {
            channel.send(15104, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return MerchantGatheringAccountGetParams.fromBundle(context, params).toParams();
    }
}
