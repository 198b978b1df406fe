/*
 * Wraps one "mobile" extra for MobileAttributionGetTask, emitting it as a single row after the
 * shared context rows.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MobileParams {
    ApiParams context;
    public String mobile;

    public static MobileParams fromBundle(ApiParams context,
            Bundle extras) {
        MobileParams params = new MobileParams();
        params.context = context;
        // Null when the extra is absent; the row is still sent.
        params.mobile = extras.getString("mobile");
        return params;
    }

    public String[][] toParams() {
        String[][] thisParams;
        {
            List<String[]> list = new ArrayList<String[]>();
            // Zero rows here; the mobile pair in allParams is the only row this class adds.
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        String[][] allParams = {
                {"mobile", this.mobile},
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
