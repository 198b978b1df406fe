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
	
	public static CreditCardAddParams fromBundle(ApiParams common, Bundle params){
		CreditCardAddParams req = new CreditCardAddParams();
		req.request = common;
		
		String approvalType = params.getString("approval_type");
		String cardHolder = params.getString("card_holder");
		String cardHolderId = params.getString("card_holder_id");

		String cardNo = params.getString("card_no");
		String phone = params.getString("phone");
		String pictures = params.getString("pictures");
		String termId = params.getString("term_id");
		String bankCode = params.getString("bank_code");
		String bankName = params.getString("bank_name");
		String cardType = params.getString("card_type");
		
		req.approvalType = approvalType;
		req.cardHolder = cardHolder;
		req.cardHolderId = cardHolderId;
		req.cardNo = cardNo;
		req.phone = phone;
		req.pictures = pictures;
		req.termId = termId;
		req.bankCode = bankCode;
		req.bankName = bankName;
		req.cardType = cardType;
		
		return req;
	}
	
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
