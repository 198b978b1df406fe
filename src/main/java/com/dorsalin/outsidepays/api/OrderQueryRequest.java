/*
 * Signs a paged order query when created; responseKey is assigned after signing completes.
 */
package com.dorsalin.outsidepays.api;

public class OrderQueryRequest extends ApiRequest {
	private static String apiMethod = "dorsalin.trade.order.querypaging";
	private static String apiResponseKey = (apiMethod + ".response").replace('.', '_');	
	
	public OrderQueryRequest(String[][] reqParams){
		
		request(reqParams, apiMethod);
		
		responseKey = apiResponseKey;
	}
}
