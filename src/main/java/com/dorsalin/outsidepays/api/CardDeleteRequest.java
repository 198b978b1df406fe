/*
 * Signs a card-delete call on construction; responseKey is assigned only after signing, which does
 * not read it.
 */
package com.dorsalin.outsidepays.api;

public class CardDeleteRequest extends ApiRequest {
	private static String apiMethod = "dorsalin.member.creditcard.t0.v2.delete";
	private static String apiResponseKey = (apiMethod + ".response").replace('.', '_');	
	
	public CardDeleteRequest(String[][] reqParams){
		
		request(reqParams, apiMethod);
		
		responseKey = apiResponseKey;
	}
}
