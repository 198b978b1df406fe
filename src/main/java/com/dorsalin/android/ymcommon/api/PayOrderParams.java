/*
 * Holds an amount and a biz_code read from Bundle extras and emits them as two rows after the
 * shared context's rows.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PayOrderParams {
    ApiParams context;
    public String amount;
    public String bizCode;

    static public PayOrderParams fromBundle(ApiParams context,
            Bundle extras) {
        PayOrderParams params = new PayOrderParams();
        params.context = context;
        // Read as strings and passed through unchanged; a missing extra gives null.
        params.amount = extras.getString("amount");
        params.bizCode = extras.getString("biz_code");
        return params;
    }
    
    public String[][] toParams() {
        String[][] thisParams;
        {
            List<String[]> list = new ArrayList<String[]>();
            // The list stays empty, so this array has zero rows and only allParams adds to the
            // context rows.
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        String[][] allParams = {
                {"amount", this.amount},
                {"biz_code", this.bizCode},
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
