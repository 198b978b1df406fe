/*
 * Signs a request built from the POS id in PosIdParams. Once a response arrives, it forwards the
 * extracted result map on the channel only when handleError returns false.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

import java.util.Map;

public class PosSignRequest extends BaseApiCallback {
	public PosSignRequest(Bundle params){
		prepareSignature(params, apiMethod);
		httpMethod = 2;
		resultKey = responseKey;
	}

	@Override
	public void onResponse(Map<String, Object> response) {
		Map<String, Object> map = extractResult(response);
		
		if (!handleError(map, 268447489)){
			channel.send(268447488, map);
		}		
	}
	
	static String apiMethod = "dorsalin.terminal.ipos.sign";
	/**
	 * Derived from apiMethod, which must stay declared above it for static initialization.
	 */
	static String responseKey = (apiMethod + ".response").replace('.', '_');
	
	@Override
	protected String[][] buildParams(ApiParams common, Bundle params) {
		PosIdParams req = PosIdParams.fromBundle(common, params);
		return req.toParams();
	}
	
	
}
