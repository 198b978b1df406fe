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
		String deviceId = params.getString("device_id");
		String posId = params.getString("pos_id");
		req.deviceId = deviceId;
		req.posId = posId;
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
