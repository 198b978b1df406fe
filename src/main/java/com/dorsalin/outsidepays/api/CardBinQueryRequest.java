/*
 * Sends a card-number lookup built from CardNoParams. When handleError returns false, it forwards
 * the card_model map from the result on the channel; a result without card_model forwards null.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

import java.util.Map;

public class CardBinQueryRequest extends BaseApiCallback {
	public CardBinQueryRequest(Bundle params){
		prepareSignature(params, apiMethod);
		httpMethod = 2;
		resultKey = responseKey;
	}

	@Override
	public void onResponse(Map<String, Object> response) {
		Map<String, Object> map = extractResult(response);
		
		if (!handleError(map, 268443649)){	
			Map<String, Object> cardBin = 
				(Map<String, Object>)map.get("card_model");
			channel.send(268443648, cardBin);
		}				
	}
	
	/**
	 * Static fields initialize in textual order when the class loads, so apiMethod must stay above
	 * responseKey but may sit below the constructor.
	 */
	static String apiMethod = "dorsalin.member.card.bin.query";
	static String responseKey = (apiMethod + ".response").replace('.', '_');
	
	@Override
	protected String[][] buildParams(ApiParams common, Bundle params) {
		CardNoParams req = CardNoParams.fromBundle(common, params);
		return req.toParams();
	}
}
