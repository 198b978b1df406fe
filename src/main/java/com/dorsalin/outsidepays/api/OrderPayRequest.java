/*
 * Signs an order payment from OrderPayParams at construction. On a response it logs the extracted
 * result, then sends it on the channel when handleError returns false, or only logs an error.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;
import com.dorsalin.outsidepays.utils.Logger;

import java.util.Map;

public class OrderPayRequest extends BaseApiCallback {
	private static final String logTag =
		CardPayRequest.class.getSimpleName();
	
	public OrderPayRequest(Bundle params){
		prepareSignature(params, apiMethod);
		httpMethod = 2;
		resultKey = responseKey;
	}
	
	@Override
	public void onResponse(Map<String, Object> response) {
		Map<String, Object> map = extractResult(response);
		Logger.d("apiResult>>>>>>" + map);
		if (!handleError(map, 268444417)){			
			Logger.e("response success>>>>");
			channel.send(268444416, map);
		}else{
			Logger.e("response error>>>>");
		}
	}
	
	/**
	 * Static fields run in textual order at class load, so apiMethod is set before responseKey and
	 * before any constructor.
	 */
	static String apiMethod = "dorsalin.trade.order.pay";
	static String responseKey = (apiMethod + ".response").replace('.', '_');
	
	@Override
	protected String[][] buildParams(ApiParams common, Bundle params) {
		OrderPayParams req = OrderPayParams.fromBundle(common, params);
		return req.toParams();
	}
	
}
