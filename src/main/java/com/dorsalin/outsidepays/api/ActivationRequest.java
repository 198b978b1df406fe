package com.dorsalin.outsidepays.api;

public class ActivationRequest extends ApiRequest {
	private static String apiMethod7 = "dorsalin.user.activation";
	private static String responseKey7 = (apiMethod7 + ".response").replace('.', '_');	
	
	public ActivationRequest(String[][] reqParams){
		request(reqParams, apiMethod7);
		responseKey = responseKey7;
	}
}
