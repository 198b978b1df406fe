/*
 * Sends the card number and phone gathered by CardBindParams to the method in apiMethod;
 * onResponse lets handleError take the extracted result with code 13825 and otherwise sends it on
 * the channel as 13824.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MemberSendCardCodeTask extends ApiRequest {
    private static final String TAG = MemberSendCardCodeTask.class.getSimpleName();
    static String apiMethod = "dorsalin.jr.member.send.card.code";
    /**
     * Computed once at class load: dorsalin.jr.member.send.card.code becomes
     * dorsalin_jr_member_send_card_code_response.
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MemberSendCardCodeTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 13825)) {
            channel.send(13824, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return CardBindParams.fromBundle(context, params).toParams();
    }
}
