/*
 * Builds the API request for "dorsalin.user.register"; its response key is the action plus
 * ".response" with dots replaced, giving dorsalin_user_register_response.
 */
package com.dorsalin.outsidepays.api;

public class RegisterRequest extends ApiRequest
{

    private static String action = "dorsalin.user.register";
    private static String apiResponseKey = (action + ".response").replace('.', '_');

    public RegisterRequest(String[][] params)
    {
        super.request(params, action);
        super.responseKey = apiResponseKey;
    }
}
