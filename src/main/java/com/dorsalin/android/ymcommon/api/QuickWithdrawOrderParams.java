/*
 * Maps the amount, bank_account_id, bank_card_no and biz_code extras to rows that follow the
 * shared context rows for QuickWithdrawOrderCreateTask. Each value is copied as a String without
 * parsing, so an amount such as "10.00" goes out exactly as written, and an absent extra goes out
 * as null.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class QuickWithdrawOrderParams {
    ApiParams context;
    public String amount;
    public String bankAccountId;
    public String bankCardNo;
    public String bizCode;

    public static QuickWithdrawOrderParams fromBundle(ApiParams context,
            Bundle extras) {
        QuickWithdrawOrderParams params = new QuickWithdrawOrderParams();
        params.context = context;
        params.amount = extras.getString("amount");
        params.bankAccountId = extras.getString("bank_account_id");
        params.bankCardNo = extras.getString("bank_card_no");
        params.bizCode = extras.getString("biz_code");
        return params;
    }

    public String[][] toParams() {
        String[][] thisParams;
        {
            List<String[]> list = new ArrayList<String[]>();
            // thisParams gets zero rows because the list is empty, so only allParams is appended.
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        String[][] allParams = {
                {"amount", this.amount},
                {"bank_account_id", this.bankAccountId},
                {"bank_card_no", this.bankCardNo},
                {"biz_code", this.bizCode},
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
