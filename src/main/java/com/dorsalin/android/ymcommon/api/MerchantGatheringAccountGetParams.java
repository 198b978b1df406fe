/*
 * Produces the rows for the gathering-account lookup, which sends nothing beyond the shared
 * context; fromBundle does not read the extras it is given.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MerchantGatheringAccountGetParams {
    ApiParams context;

    public static MerchantGatheringAccountGetParams fromBundle(ApiParams context,
            Bundle extras) {
        MerchantGatheringAccountGetParams params = new MerchantGatheringAccountGetParams();
        params.context = context;
        return params;
    }

    public String[][] toParams() {
        String[][] thisParams;
        {
            List<String[]> list = new ArrayList<String[]>();
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        // With thisParams zero rows long and allParams empty, the nested concat calls leave only
        // the rows from context.toParams().
        String[][] allParams = {
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
