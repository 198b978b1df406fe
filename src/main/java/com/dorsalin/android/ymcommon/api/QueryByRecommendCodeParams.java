/*
 * Reads "recommend_code" from the extras and returns it as one row after the shared context rows,
 * for MemberQueryByRecommendCodeTask.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

public class QueryByRecommendCodeParams {
    ApiParams context;
    public String recommendCode;

    public static QueryByRecommendCodeParams fromBundle(ApiParams context,
            Bundle extras) {
        QueryByRecommendCodeParams params = new QueryByRecommendCodeParams();
        params.context = context;
        params.recommendCode = extras.getString("recommend_code");
        return params;
    }

    public String[][] toParams() {
        // Same key and layout as RecommendCodeParams; the value is null if the extra was absent.
        String[][] allParams = {
                {"recommend_code", this.recommendCode},
        };
        return ApiParams.concat(context.toParams(), allParams);
    }
}
