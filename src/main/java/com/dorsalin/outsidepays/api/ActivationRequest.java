/*
 * Signs an activation call on creation; its response key is the method name with every dot turned
 * into an underscore, plus _response.
 */
package com.dorsalin.outsidepays.api;

public class ActivationRequest extends ApiRequest {
	private static String apiMethod = "dorsalin.user.activation";
	private static String apiResponseKey = (apiMethod + ".response").replace('.', '_');	
	
	public ActivationRequest(String[][] reqParams){
		request(reqParams, apiMethod);
		responseKey = apiResponseKey;
	}
}
