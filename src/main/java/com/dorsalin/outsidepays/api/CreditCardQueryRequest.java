/*
 * Signs a paged credit-card query at construction; it uses the common config unless its class is
 * registered in bizClasses.
 */
package com.dorsalin.outsidepays.api;

public class CreditCardQueryRequest extends ApiRequest {
	private static String apiMethod = "dorsalin.member.creditcard.t0.v2.querypaging";
	private static String apiResponseKey = (apiMethod + ".response").replace('.', '_');	
	
	public CreditCardQueryRequest(String[][] reqParams){
		
		request(reqParams, apiMethod);
		
		responseKey = apiResponseKey;
	}
	
}
