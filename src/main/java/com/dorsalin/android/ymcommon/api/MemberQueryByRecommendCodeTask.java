/*
 * Sends a recommend code to the method named in apiMethod and reports back. The constructor signs
 * the extras and sets httpMethod and resultKey; onResponse gives the extracted result to
 * handleError with code 14593 and sends it on the channel with 14592 only when handleError returns
 * false.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.Map;

public class MemberQueryByRecommendCodeTask extends ApiRequest {
    private static final String TAG = MemberQueryByRecommendCodeTask.class.getSimpleName();
    static String apiMethod = "dorsalin.jr.member.query.by.recommend.code";
    /**
     * For example, "dorsalin.jr.member.query.by.recommend.code" becomes
     * "dorsalin_jr_member_query_by_recommend_code_response".
     */
    static String responseKey = (apiMethod + ".response").replace('.', '_');

    public MemberQueryByRecommendCodeTask(Bundle params) {
        prepareSignature(params, apiMethod);
        httpMethod = 2;
        resultKey = responseKey;
    }

    @Override
    public void onResponse(Map<String, Object> root) {
        Map<String, Object> response = extractResult(root);
        if (!handleError(response, 14593)) {
            channel.send(14592, response);
        }
    }

    @Override
    protected String[][] buildParams(ApiParams context, Bundle params) {
        // QueryByRecommendCodeParams and RecommendCodeParams build the same single recommend_code
        // row after the context rows.
        return QueryByRecommendCodeParams.fromBundle(context, params)
                .toParams();
    }
}
