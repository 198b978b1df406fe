package com.dorsalin.outsidepays.api;

public class PurchaseOrderCreateRequest extends ApiRequest {
	private static String apiMethod6 = "dorsalin.trade.purchase.order.create";
	private static String responseKey6 = (apiMethod6 + ".response").replace('.', '_');	
	
	public PurchaseOrderCreateRequest(String[][] reqParams){
		request(reqParams, apiMethod6);
		responseKey = responseKey6;
	}
}
