/*
 * Issues the call named in apiMethod with only the shared context rows, built by MemberGetParams.
 * onResponse gives the extracted result to handleError with code 8193 and, when that returns
 * false, sends it on the channel with code 8192.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MemberGetTask extends ApiRequest {
    static String apiMethod = "dorsalin.jr.member.get";
    /**
     * For example, "dorsalin.jr.member.get" becomes "dorsalin_jr_member_get_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MemberGetTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        // resultKey takes the underscore form held in responseKey, which is computed once when the
        // class loads.
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 8193)) {
            channel.send(8192, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return MemberGetParams.fromBundle(context, params).toParams();
    }
}
