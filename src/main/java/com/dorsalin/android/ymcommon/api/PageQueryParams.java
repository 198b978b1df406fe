/*
 * Turns the page_num and page_size extras into two rows after the shared context rows, for the
 * paged query in QuickWithdrawCreditCardQueryTask.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PageQueryParams {
    ApiParams context;
    public String pageNum;
    public String pageSize;

    public static PageQueryParams fromBundle(ApiParams context,
            Bundle extras) {
        PageQueryParams params = new PageQueryParams();
        params.context = context;
        // Both values stay strings as read; nothing here parses or range-checks them, and an
        // absent extra becomes null.
        params.pageNum = extras.getString("page_num");
        params.pageSize = extras.getString("page_size");
        return params;
    }

    public String[][] toParams() {
        String[][] thisParams;
        {
            List<String[]> list = new ArrayList<String[]>();
            // The empty list leaves thisParams with zero rows.
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        String[][] allParams = {
                {"page_num", this.pageNum},
                {"page_size", this.pageSize},
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
