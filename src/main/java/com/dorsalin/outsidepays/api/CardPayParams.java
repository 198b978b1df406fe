package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

public class CardPayParams {
	ApiParams request;
	//!< 通用参数
	public String bizCode; //!< 业务标识码
	public String cardNo; //!< 交易卡号
	public String cardType; //!< 交易卡类型
	public String encPin; //!< 加密密码
	public String encTrack2; //!< 加密2磁
	public String encTrack3; //!< 加密3磁
	public String termType; //!< 消费设备类型
	public String transAmt; //!< 交易金额
	public String tranxSn; //!< 交易流水号
	//!< ic要素
	public String cardExDate; //!< IC卡有效期
	public String cardSn; //!< IC卡序号
	public String ic;
	public String signNo;
	
	public String gps;
	public static CardPayParams fromBundle(ApiParams common, Bundle params){
		CardPayParams req = new CardPayParams();
		req.request = common;
		String bizCode = params.getString("biz_code");
		String cardNo = params.getString("card_no");
		String cardType = params.getString("card_type");
		String encPin = params.getString("enc_pin");
		String encTrack2 = params.getString("enc_track_2");
		String encTrack3 = params.getString("enc_track_3");
		String termType = params.getString("term_type");
		String transAmt = params.getString("trans_amt");
		String tranxSn = params.getString("tranx_sn");
		String cardExDate = params.getString("card_ex_date");
		String cardSn = params.getString("card_sn");
		String ic = params.getString("ic");
		String signNo = params.getString("sign_no");
		String gps = params.getString("gps");
		
		req.bizCode = bizCode;
		req.cardNo = cardNo;
		req.cardType = cardType;
		req.encPin = encPin;
		req.encTrack2 = encTrack2;
		req.encTrack3 = encTrack3;
		req.termType = termType;
		req.transAmt = transAmt;
		req.tranxSn = tranxSn;
		req.cardExDate = cardExDate;
		req.cardSn = cardSn;
		req.ic = ic;
		req.signNo = signNo;
		req.gps = gps;
		return req;
	}
	
	public String[][] toParams() {
		return ApiParams.concat(
			request.toParams(),
			new String[][]{
				{"biz_code", bizCode},
				{"card_no", cardNo},
				{"card_type", cardType},
				{"enc_pin", encPin},
				{"enc_track_2", encTrack2},
				{"enc_track_3", encTrack3},
				{"term_type", termType},
				{"trans_amt", transAmt},
				{"tranx_sn", tranxSn},
				{"card_ex_date", cardExDate},
				{"card_sn", cardSn},
				{"ic", ic},
				{"sign_no", signNo},
				{"gps", gps}
			}
			);
	}
}
