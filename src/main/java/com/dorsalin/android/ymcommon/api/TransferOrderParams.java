/*
 * Turns a transfer bundle into request pairs: the seven common ones, then memo when set, then
 * amount, opt_logon_id and opt_user_id. Values are read from the bundle as strings, and absent
 * ones stay null.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TransferOrderParams {
    ApiParams session; // common session
    public String amount;
    public String optLogonId;
    public String optUserId;
    public String memo;

    public static TransferOrderParams fromBundle(ApiParams session, Bundle params) {
        TransferOrderParams args = new TransferOrderParams();
        args.session = session;
        args.amount = params.getString("amount");
        args.optLogonId = params.getString("opt_logon_id");
        args.optUserId = params.getString("opt_user_id");
        args.memo = params.getString("memo");
        return args;
    }

    public String[][] toParams() {
        List<String[]> entries = new ArrayList<String[]>();
        // memo is only sent when present
        if (memo != null && !memo.isEmpty())
            entries.add(new String[]{
                    "memo", memo
            });
        // A memo of "rent" gives 11 pairs and a null or empty memo gives 10; the order affects
        // only the query string, since signing sorts by key.
        String[][] extra = new String[entries.size()][2];
        entries.toArray(extra);
        return ApiParams.concat(session.toParams(), ApiParams.concat(extra, new String[][]{
                { "amount", amount },
                { "opt_logon_id", optLogonId },
                { "opt_user_id", optUserId },
        }));
    }
}
