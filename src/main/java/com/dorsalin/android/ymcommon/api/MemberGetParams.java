/*
 * Supplies the rows for the member-get call, which has no fields of its own: fromBundle keeps only
 * the shared context and does not read the extras.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MemberGetParams {
    ApiParams context;

    public static MemberGetParams fromBundle(ApiParams context,
            Bundle extras) {
        MemberGetParams params = new MemberGetParams();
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
        // Both local arrays are empty, so toParams yields just the context rows.
        String[][] allParams = {
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
