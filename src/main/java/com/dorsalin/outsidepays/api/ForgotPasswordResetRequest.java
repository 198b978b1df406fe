/*
 * Builds the API request for "dorsalin.user.password.forgot.reset" and sets its response key,
 * dorsalin_user_password_forgot_reset_response, by turning every dot into an underscore.
 */
package com.dorsalin.outsidepays.api;

public class ForgotPasswordResetRequest extends ApiRequest
{

    private static String action = "dorsalin.user.password.forgot.reset";
    private static String apiResponseKey = (action + ".response").replace('.', '_');

    public ForgotPasswordResetRequest(String[][] params)
    {
        super.request(params, action);
        super.responseKey = apiResponseKey;
    }
}
