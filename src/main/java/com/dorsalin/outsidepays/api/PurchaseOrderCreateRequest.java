/*
 * Signs a purchase-order creation call when constructed, routed to the biz config only if its
 * class is in bizClasses.
 */
package com.dorsalin.outsidepays.api;

public class PurchaseOrderCreateRequest extends ApiRequest {
	private static String apiMethod = "dorsalin.trade.purchase.order.create";
	private static String apiResponseKey = (apiMethod + ".response").replace('.', '_');	
	
	public PurchaseOrderCreateRequest(String[][] reqParams){
		request(reqParams, apiMethod);
		responseKey = apiResponseKey;
	}
}
