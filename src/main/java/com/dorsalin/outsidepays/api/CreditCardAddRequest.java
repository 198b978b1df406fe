/*
 * Signs an add-card call from CreditCardAddParams at construction. On a response it extracts the
 * result and sends the map on the channel when handleError returns false.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

import java.util.Map;

public class CreditCardAddRequest extends BaseApiCallback {
	private static final String logTag =
		CardPayRequest.class.getSimpleName();
	
	public CreditCardAddRequest(Bundle params){
		prepareSignature(params, apiMethod);
		
		httpMethod = 2;
		resultKey = responseKey;
	}

	@Override
	public void onResponse(Map<String, Object> response) {
		Map<String, Object> map = extractResult(response);
		
		if (!handleError(map, 268443137)){			
			channel.send(268443136, map);
		}
	}
	
	/**
	 * This name feeds both the signature and the response key below, so renaming it changes both.
	 */
	static String apiMethod = "dorsalin.member.creditcard.t0.v2.add";
	static String responseKey = (apiMethod + ".response").replace('.', '_');
	
	@Override
	protected String[][] buildParams(ApiParams common, Bundle params) {
		CreditCardAddParams req = 
			CreditCardAddParams.fromBundle(common, params);
		return req.toParams();
	}
	
}
