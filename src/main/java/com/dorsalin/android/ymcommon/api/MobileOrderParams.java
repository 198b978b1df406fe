/*
 * Converts the amount, attribution, mobile and operators extras into request rows placed after the
 * shared context rows. fromBundle stores the strings as given, so an absent extra becomes a null
 * value, and toParams keeps the same key order as the field declarations.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MobileOrderParams {
    ApiParams context;
    public String amount;
    public String attribution;
    public String mobile;
    public String operators;

    public static MobileOrderParams fromBundle(ApiParams context,
            Bundle extras) {
        MobileOrderParams params = new MobileOrderParams();
        params.context = context;
        params.amount = extras.getString("amount");
        params.attribution = extras.getString("attribution");
        params.mobile = extras.getString("mobile");
        params.operators = extras.getString("operators");
        return params;
    }

    public String[][] toParams() {
        String[][] thisParams;
        {
            List<String[]> list = new ArrayList<String[]>();
            // The list is empty, so this is a zero-row array that adds no rows between the context
            // rows and allParams.
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        String[][] allParams = {
                {"amount", this.amount},
                {"attribution", this.attribution},
                {"mobile", this.mobile},
                {"operators", this.operators},
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
