/*
 * Gathers the fields of an order payment from a Bundle and sends them with the common request
 * parameters as name-value pairs. The payment detail travels as one JSON string.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

public class OrderPayParams {
	ApiParams request;
	
	/* 注意以下 String 类型的参数； 整型参数必须转换成字符后， 再给 String 参数赋值 */
	
	public String coordinates; //!< 经纬度
	public String payChannel; //!< 支付渠道
	public String payDetailJson; //!< 支付信息json
	public String termId;
	public String termMac;
	public String tradeNo; //!< 交易单号
	
	/**
	 * Fields with no matching Bundle key stay null, and every key here must match the one used in
	 * toParams.
	 */
	public static OrderPayParams fromBundle(ApiParams common, Bundle params){
		OrderPayParams req = new OrderPayParams();
		req.request = common;
		req.coordinates = params.getString("coordinates");
		req.payChannel = params.getString("pay_channel");
		req.payDetailJson = params.getString("pay_detail_json");
		req.termId = params.getString("term_id");
		req.termMac = params.getString("term_mac");
		req.tradeNo = params.getString("trade_no");
		
		return req;
	}
	
	public String[][] toParams() {
		return ApiParams.concat(
			request.toParams(),
			new String[][]{
				{"coordinates", coordinates},
				{"pay_channel", payChannel},	
				{"pay_detail_json", payDetailJson},			
				{"term_id", termId},	
				{"term_mac", termMac},	
				{"trade_no", tradeNo},
				
			}
			);

	}
}
