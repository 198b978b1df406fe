/*
 * Signs a login call when constructed and stores the response key derived from its method name.
 */
package com.dorsalin.outsidepays.api;

public class LoginRequest extends ApiRequest {
	private static String apiMethod = "dorsalin.user.oauth.login";
	private static String apiResponseKey = (apiMethod + ".response").replace('.', '_');	
	public LoginRequest(String[][] reqParams){	
		
		request(reqParams, apiMethod);
		
		responseKey = apiResponseKey;
	}
}
