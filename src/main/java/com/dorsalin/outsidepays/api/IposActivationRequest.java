/*
 * Signs a terminal activation from ActivationParams and forwards the result map on the channel
 * when handleError returns false. The import makes ApiRequest here the common library's class, not
 * the same-named class in this package.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;
import com.dorsalin.android.ymcommon.api.ApiRequest;

import java.util.Map;

public class IposActivationRequest extends ApiRequest {
	public IposActivationRequest(Bundle params){
		prepareSignature(params, "dorsalin.terminal.new.ipos.activation");
		httpMethod = 2;
		resultKey = responseKey;
	}
	
	@Override
	public void onResponse(Map<String, Object> response) {
		Map<String, Object> map = extractResult(response);
		
		if (!handleError(map, 268442625)){			
			channel.send(268442624, map);
		}	
	}

	/**
	 * Spelled out apart from the literal in the constructor, so the two must change together.
	 */
	static String responseKey = "dorsalin.terminal.new.ipos.activation.response".replace('.', '_');
	
	@Override
	protected String[][] buildParams(ApiParams common, Bundle params) {
		ActivationParams req = ActivationParams.fromBundle(common, params);
		return req.toParams();
	}
}
