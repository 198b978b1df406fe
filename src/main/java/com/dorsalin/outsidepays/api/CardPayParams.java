/*
 * Carries the fields of a card payment. fromBundle copies each one from a Bundle key, and toParams
 * sends it back under that same key together with the common request parameters through
 * ApiParams.concat.
 */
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
	/**
	 * A key absent from the Bundle leaves its field null; adding a field needs the same key here
	 * and in toParams.
	 */
	public static CardPayParams fromBundle(ApiParams common, Bundle params){
		CardPayParams req = new CardPayParams();
		req.request = common;
		req.bizCode = params.getString("biz_code");
		req.cardNo = params.getString("card_no");
		req.cardType = params.getString("card_type");
		req.encPin = params.getString("enc_pin");
		req.encTrack2 = params.getString("enc_track_2");
		req.encTrack3 = params.getString("enc_track_3");
		req.termType = params.getString("term_type");
		req.transAmt = params.getString("trans_amt");
		req.tranxSn = params.getString("tranx_sn");
		req.cardExDate = params.getString("card_ex_date");
		req.cardSn = params.getString("card_sn");
		req.ic = params.getString("ic");
		req.signNo = params.getString("sign_no");
		req.gps = params.getString("gps");
		return req;
	}
	
	/**
	 * Pairs go out in this fixed order, and the IC-card and gps fields are listed whether or not
	 * the Bundle held them.
	 */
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
