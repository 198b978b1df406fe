/*
 * Builds the API request for "dorsalin.user.loginpassword.update" with the response key
 * dorsalin_user_loginpassword_update_response, under which the JSON reply is later read.
 */
package com.dorsalin.outsidepays.api;

public class LoginPasswordUpdateRequest extends ApiRequest
{

    private static String action = "dorsalin.user.loginpassword.update";
    private static String apiResponseKey = (action + ".response").replace('.', '_');

    public LoginPasswordUpdateRequest(String[][] params)
    {
        super.request(params, action);
        super.responseKey = apiResponseKey;
    }
}
