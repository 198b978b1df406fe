/*
 * Collects the device and POS ids from a Bundle and joins them with the common request parameters
 * through ApiParams.concat as name-value pairs for an activation call; absent keys give null
 * values.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

public class ActivationParams {
	ApiParams request;
	public String deviceId;
	public String posId;
	
	public static ActivationParams fromBundle(ApiParams common, Bundle params){
		ActivationParams req = new ActivationParams();
		req.request = common;
		req.deviceId = params.getString("device_id");
		req.posId = params.getString("pos_id");
		return req;
	}
	
	public String[][] toParams() {
		return ApiParams.concat(
			request.toParams(),
			new String[][]{
				{"device_id", deviceId},
				{"pos_id", posId},
			}
			);
	}
}
