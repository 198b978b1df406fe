/*
 * Collects the credit-card fields from Bundle extras in fromBundle, then toParams flattens them
 * into key/value rows placed after the shared context rows. The seven keys read and the seven keys
 * written are the same strings, so a field missing from the extras still appears as a row, with a
 * null value.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class CreditCardAddParams {
    ApiParams context;
    public String cardHolder;
    public String cardNo;
    public String certNo;
    public String phone;
    public String bankCode;
    public String bankName;
    public String code;

    public static CreditCardAddParams fromBundle(ApiParams context,
            Bundle extras) {
        CreditCardAddParams params = new CreditCardAddParams();
        params.context = context;
        params.cardHolder = extras.getString("card_holder");
        params.cardNo = extras.getString("card_no");
        params.certNo = extras.getString("cert_no");
        params.phone = extras.getString("phone");
        params.bankCode = extras.getString("bank_code");
        params.bankName = extras.getString("bank_name");
        params.code = extras.getString("code");
        return params;
    }

    public String[][] toParams() {
        String[][] thisParams;
        {
            // Nothing is added to this list, so thisParams has zero rows and contributes nothing
            // between the context rows and allParams.
            List<String[]> list = new ArrayList<String[]>();
            thisParams = new String[list.size()][2];
            list.toArray(thisParams);
        }
        // Rows follow this order, not the field order: bank_name comes last, after code.
        String[][] allParams = {
                {"card_holder", this.cardHolder},
                {"card_no", this.cardNo},
                {"cert_no", this.certNo},
                {"phone", this.phone},
                {"bank_code", this.bankCode},
                {"code", this.code},
                {"bank_name", this.bankName},
        };
        return ApiParams.concat(context.toParams(),
           ApiParams.concat(thisParams, allParams));
    }
}
