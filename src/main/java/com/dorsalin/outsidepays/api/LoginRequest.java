package com.dorsalin.outsidepays.api;

public class LoginRequest extends ApiRequest {
	private static String apiMethod2 = "dorsalin.user.oauth.login";
	private static String responseKey2 = (apiMethod2 + ".response").replace('.', '_');	
	public LoginRequest(String[][] reqParams){	
		
		request(reqParams, apiMethod2);
		
		responseKey = responseKey2;
	}
}
