/*
 * Turns Bundle extras into request pairs for an account-open call, placing the single alias pair
 * after the pairs the shared context supplies.
 */
package com.dorsalin.android.ymcommon.api;

import android.os.Bundle;

public class AccountOpenParams {
    ApiParams context;
    public String aliasName;

    public static AccountOpenParams fromBundle(ApiParams context,
            Bundle extras) {
        AccountOpenParams params = new AccountOpenParams();
        params.context = context;
        // An absent key makes getString return null, which toParams passes on unchanged.
        params.aliasName = extras.getString("alias_name");
        return params;
    }

    public String[][] toParams() {
        String[][] allParams = {
                {"alias_name", this.aliasName},
        };
        return ApiParams.concat(context.toParams(), allParams);
    }
}
