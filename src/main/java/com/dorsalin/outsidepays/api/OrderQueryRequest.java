package com.dorsalin.outsidepays.api;

public class OrderQueryRequest extends ApiRequest {
	private static String apiMethod5 = "dorsalin.trade.order.querypaging";
	private static String responseKey5 = (apiMethod5 + ".response").replace('.', '_');	
	
	public OrderQueryRequest(String[][] reqParams){
		
		request(reqParams, apiMethod5);
		
		responseKey = responseKey5;
	}
}
