/*
 * Turns a withdrawal bundle into request pairs: the seven common ones followed by amount,
 * bank_account_id, bank_card_no and biz_code, eleven in all. Absent bundle values stay null, and
 * buildQuery sends them as empty strings.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WithdrawOrderParams {
    ApiParams session; // common session

    public String amount;
    public String bankAccountId;
    public String bankCardNo;
    public String bizCode;

    public static WithdrawOrderParams fromBundle(ApiParams session, Bundle params) {
        WithdrawOrderParams args = new WithdrawOrderParams();
        args.session = session;
        args.amount = params.getString("amount");
        args.bankAccountId = params.getString("bank_account_id");
        args.bankCardNo = params.getString("bank_card_no");
        args.bizCode = params.getString("biz_code");
        return args;
    }

    public String[][] toParams() {
        List<String[]> entries = new ArrayList<String[]>();
        // Nothing is added to entries, so extra is empty and contributes no pairs.
        String[][] extra = new String[entries.size()][2];
        entries.toArray(extra);
        return ApiParams.concat(session.toParams(), ApiParams.concat(extra, new String[][]{
                { "amount", amount },
                { "bank_account_id", bankAccountId },
                { "bank_card_no", bankCardNo },
                { "biz_code", bizCode },
        }));
    }
}
