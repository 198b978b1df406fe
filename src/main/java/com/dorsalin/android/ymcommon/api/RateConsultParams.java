/*
 * Builds the rate-consult parameters: biz_code from the bundle, appended after the seven common
 * pairs.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RateConsultParams {
    ApiParams session; // common session
    public String bizCode;

    public static RateConsultParams fromBundle(ApiParams session, Bundle params) {
        RateConsultParams args = new RateConsultParams();
        args.session = session;
        args.bizCode = params.getString("biz_code");
        return args;
    }

    public String[][] toParams() {
        List<String[]> entries = new ArrayList<String[]>();
        // No optional entries are collected, so extra has length zero and the result is eight
        // pairs with biz_code last.
        String[][] extra = new String[entries.size()][2];
        entries.toArray(extra);
        return ApiParams.concat(session.toParams(), ApiParams.concat(extra, new String[][]{
                { "biz_code", bizCode },
        }));
    }
}
