/*
 * Copies a card number and a phone from Bundle extras and emits them as two request pairs that
 * follow the shared context's pairs.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

public class CardBindParams {
    ApiParams context;
    public String phone;
    public String cardNo;

    public static CardBindParams fromBundle(ApiParams context,
            Bundle extras) {
        CardBindParams params = new CardBindParams();
        params.context = context;
        params.cardNo = extras.getString("card_no");
        params.phone = extras.getString("phone");
        return params;
    }

    public String[][] toParams() {
        // Pair order is card_no then phone, whatever order fromBundle reads them in.
        String[][] allParams = {
                {"card_no", this.cardNo},
                {"phone", this.phone},
        };
        return ApiParams.concat(context.toParams(), allParams);
    }
}
