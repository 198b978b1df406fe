/*
 * Reads "recommend_code" from the extras into one row placed after the shared context rows, for
 * MemberActiveByRecommendCodeTask.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

public class RecommendCodeParams {
    ApiParams context;
    public String recommendCode;

    public static RecommendCodeParams fromBundle(ApiParams context,
            Bundle extras) {
        RecommendCodeParams params = new RecommendCodeParams();
        params.context = context;
        params.recommendCode = extras.getString("recommend_code");
        return params;
    }

    public String[][] toParams() {
        String[][] allParams = {
                {"recommend_code", this.recommendCode},
        };
        // context must be set by fromBundle first, since toParams calls context.toParams()
        // directly.
        return ApiParams.concat(context.toParams(), allParams);
    }
}
