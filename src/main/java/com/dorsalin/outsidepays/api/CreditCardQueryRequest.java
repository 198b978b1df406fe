package com.dorsalin.outsidepays.api;

public class CreditCardQueryRequest extends ApiRequest {
	private static String apiMethod4 = "dorsalin.member.creditcard.t0.v2.querypaging";
	private static String responseKey4 = (apiMethod4 + ".response").replace('.', '_');	
	
	public CreditCardQueryRequest(String[][] reqParams){
		
		request(reqParams, apiMethod4);
		
		responseKey = responseKey4;
	}
	
}
