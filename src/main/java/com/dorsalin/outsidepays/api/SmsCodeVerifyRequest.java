/*
 * Builds the API request for action "dorsalin.user.password.forgot.smscode.verify", deriving the
 * response key dorsalin_user_password_forgot_smscode_verify_response from the action name.
 */
package com.dorsalin.outsidepays.api;

/**
 * 校验短信验证码
 */
public class SmsCodeVerifyRequest extends ApiRequest
{

    private static String action = "dorsalin.user.password.forgot.smscode.verify";
    private static String apiResponseKey = (action + ".response").replace('.', '_');

    public SmsCodeVerifyRequest(String[][] params)
    {
        super.request(params, action);
        super.responseKey = apiResponseKey;
    }
}
