/*
 * Signs a card payment from CardPayParams at construction. When handleError returns false for the
 * extracted result, it sends the whole result map on the channel; otherwise nothing is sent here.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

import java.util.Map;

public class CardPayRequest extends BaseApiCallback {
	public CardPayRequest(Bundle params){
		prepareSignature(params, apiMethod);
		httpMethod = 2;
		resultKey = responseKey;
	}
	
	@Override
	public void onResponse(Map<String, Object> response) {
		Map<String, Object> map = extractResult(response);
		
		if (!handleError(map, 268440065)){			
			channel.send(268440064, map);
		}
	}

	static String apiMethod = "dorsalin.ipos.card.pay";
	static String responseKey = (apiMethod + ".response").replace('.', '_');
	
	@Override
	protected String[][] buildParams(ApiParams common, Bundle params) {
		CardPayParams req = CardPayParams.fromBundle(common, params);
		return req.toParams();
	}
}
