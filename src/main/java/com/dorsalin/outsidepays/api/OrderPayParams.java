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
	
	public static OrderPayParams fromBundle(ApiParams common, Bundle params){
		OrderPayParams req = new OrderPayParams();
		req.request = common;
		
		String coordinates = params.getString("coordinates");
		String payChannel = params.getString("pay_channel");
		String payDetailJson = params.getString("pay_detail_json");

		String termId = params.getString("term_id");
		String termMac = params.getString("term_mac");
		String tradeNo = params.getString("trade_no");
		
		req.coordinates = coordinates;
		req.payChannel = payChannel;
		req.payDetailJson = payDetailJson;
		req.termId = termId;
		req.termMac = termMac;
		req.tradeNo = tradeNo;
		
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
