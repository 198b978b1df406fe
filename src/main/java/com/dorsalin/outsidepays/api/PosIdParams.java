/*
 * Wraps the single pos_id value from a Bundle, null when absent, and pairs it with the common
 * request parameters for a call.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

public class PosIdParams {
	ApiParams request;	
	public String posId;
	
	public static PosIdParams fromBundle(ApiParams common, Bundle params){
		PosIdParams req = new PosIdParams();
		req.request = common;
		req.posId = params.getString("pos_id");
		
		return req;
	}
	
	public String[][] toParams() {
		return ApiParams.concat(
			request.toParams(),
			new String[][]{
				{"pos_id", posId},
			}
			);
	}
	
}
