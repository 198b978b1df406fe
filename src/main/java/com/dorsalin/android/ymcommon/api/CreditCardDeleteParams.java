/*
 * Builds the card-delete parameters: the seven common pairs from ApiParams followed by card_no
 * from the bundle; a missing card_no stays null until buildQuery sends it as an empty value.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

public class CreditCardDeleteParams {
    ApiParams session; // common session

    // delete args
    public String cardNo;

    public static CreditCardDeleteParams fromBundle(ApiParams session, Bundle params) {
        CreditCardDeleteParams args = new CreditCardDeleteParams();
        args.session = session;
        args.cardNo = params.getString("card_no");
        return args;
    }

    public String[][] toParams() {
        return ApiParams.concat(session.toParams(), new String[][]{
                { "card_no", cardNo },
        });
    }
}
