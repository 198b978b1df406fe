/*
 * Builds the API request for action "dorsalin.user.password.forgot.smscode.get", deriving the
 * response key dorsalin_user_password_forgot_smscode_get_response from the action name.
 */
package com.dorsalin.outsidepays.api;

/**
 * 获取短信验证码
 */
public class SmsCodeGetRequest extends ApiRequest
{

    private static String action = "dorsalin.user.password.forgot.smscode.get";
    private static String apiResponseKey = (action + ".response").replace('.', '_');

    public SmsCodeGetRequest(String[][] params)
    {
        super.request(params, action);
        super.responseKey = apiResponseKey;
    }
}
