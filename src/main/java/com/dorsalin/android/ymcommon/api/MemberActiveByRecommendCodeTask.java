/*
 * Submits a recommend code built by RecommendCodeParams to the method named in apiMethod and
 * relays the outcome. The constructor signs the extras and sets httpMethod and resultKey;
 * onResponse hands the extracted result to handleError with code 14849 and sends it on the channel
 * as 14848 only if handleError returns false, the error code being the success code plus one.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MemberActiveByRecommendCodeTask extends ApiRequest {
    private static final String TAG = MemberActiveByRecommendCodeTask.class.getSimpleName();
    static String apiMethod = "dorsalin.jr.member.active.by.recommend.code";
    /**
     * Dots become underscores: "dorsalin.jr.member.active.by.recommend.code.response" turns into
     * "dorsalin_jr_member_active_by_recommend_code_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MemberActiveByRecommendCodeTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 14849)) {
            channel.send(14848, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        return RecommendCodeParams.fromBundle(context, params).toParams();
    }
}
