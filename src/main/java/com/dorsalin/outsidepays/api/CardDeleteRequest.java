package com.dorsalin.outsidepays.api;

public class CardDeleteRequest extends ApiRequest {
	private static String apiMethod3 = "dorsalin.member.creditcard.t0.v2.delete";
	private static String responseKey3 = (apiMethod3 + ".response").replace('.', '_');	
	
	public CardDeleteRequest(String[][] reqParams){
		
		request(reqParams, apiMethod3);
		
		responseKey = responseKey3;
	}
}
