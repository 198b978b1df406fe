/*
 * Carries the purchase-order inputs that IposBuyOrderTask sends: fromBundle copies seven string
 * extras plus the shared context, and toParams returns the context rows followed by one row per
 * field. Each row is a two-element array of key and value, and an extra that is missing yields a
 * row with a null value rather than no row.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class IposBuyOrderParams {
    ApiParams context;
    public String address;
    public String amount;
    public String iposType;
    public String mobile;
    public String name;
    public String buyType;
    public String recommendCode;

    public static IposBuyOrderParams fromBundle(ApiParams context,
            Bundle extras) {
        IposBuyOrderParams params = new IposBuyOrderParams();
        params.context = context;
        params.address = extras.getString("address");
        params.amount = extras.getString("amount");
        params.iposType = extras.getString("ipos_type");
        params.mobile = extras.getString("mobile");
        params.name = extras.getString("name");
        params.buyType = extras.getString("buy_type");
        params.recommendCode = extras.getString("recommend_code");
        return params;
    }

    public String[][] toParams() {
        String[][] thisParams;
        {
            List<String[]> list = new ArrayList<String[]>();
            // With the list empty this allocates a zero-row array, so the nested concat adds only
            // the allParams rows.
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        // buy_type is listed first here although fromBundle reads it sixth.
        String[][] allParams = {
                {"buy_type", this.buyType},
                {"address", this.address},
                {"amount", this.amount},
                {"ipos_type", this.iposType},
                {"mobile", this.mobile},
                {"name", this.name},
                {"recommend_code", this.recommendCode},
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
