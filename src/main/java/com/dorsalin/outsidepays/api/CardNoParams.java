/*
 * Reads card_no from a Bundle, null if absent, and passes it with the common request parameters to
 * ApiParams.concat as one name-value pair.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

public class CardNoParams {
	ApiParams request;
	
	public String cardNo; //!< 卡号
	
	public static CardNoParams fromBundle(ApiParams common, Bundle params){
		CardNoParams req = new CardNoParams();
		req.request = common;
		req.cardNo = params.getString("card_no");
		
		return req;
	}
	
	public String[][] toParams() {
		return ApiParams.concat(
			request.toParams(),
			new String[][]{
				{"card_no", cardNo},
			}
			);
	}
}
