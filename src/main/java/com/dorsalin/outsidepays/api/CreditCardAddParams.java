/*
 * Gathers the fields for adding a credit card, read from a Bundle and turned into name-value pairs
 * together with the common request parameters.
 */
package com.dorsalin.outsidepays.api;

import android.os.Bundle;

import com.dorsalin.android.ymcommon.api.ApiParams;

public class CreditCardAddParams {
	ApiParams request;
	
	/* 注意以下 String 类型的参数； 整型参数必须转换成字符后， 再给 String 参数赋值 */
	
	public String approvalType;
	public String cardHolder; //!< 持卡人姓名
	public String cardHolderId; //!< 持卡人身份证
	public String cardNo; //!< 信用卡卡号
	public String phone; //!< 手机号码
	public String pictures;
	public String termId;
	public String bankCode; //!< 银行code
	public String bankName; //!< 银行名称
	public String cardType;
	
	/**
	 * Each field comes from the Bundle key of the same name in snake case. An absent key leaves
	 * null, and getString also gives null for a value stored under that key as an int.
	 */
	public static CreditCardAddParams fromBundle(ApiParams common, Bundle params){
		CreditCardAddParams req = new CreditCardAddParams();
		req.request = common;
		req.approvalType = params.getString("approval_type");
		req.cardHolder = params.getString("card_holder");
		req.cardHolderId = params.getString("card_holder_id");
		req.cardNo = params.getString("card_no");
		req.phone = params.getString("phone");
		req.pictures = params.getString("pictures");
		req.termId = params.getString("term_id");
		req.bankCode = params.getString("bank_code");
		req.bankName = params.getString("bank_name");
		req.cardType = params.getString("card_type");
		
		return req;
	}
	
	/**
	 * Pairs keep the order above; each key here must match the one read in fromBundle.
	 */
	public String[][] toParams() {
		return ApiParams.concat(
			request.toParams(),
			new String[][]{
				{"approval_type", approvalType},
				{"card_holder", cardHolder},
				{"card_holder_id", cardHolderId},	
				{"card_no", cardNo},			
				{"phone", phone},	
				{"pictures", pictures},	
				{"term_id", termId},	
				{"bank_code", bankCode},	
				{"bank_name", bankName},	
				{"card_type", cardType},	
			}
			);

	}
}
