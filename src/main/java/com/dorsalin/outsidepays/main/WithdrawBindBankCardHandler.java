/*
 * Handles the card-BIN query replies for WithdrawBindBankCardActivity. A success reply's map is
 * copied into the activity's fields. card_type "DC" counts as a debit card and any other value as
 * a credit card. Only a credit card goes on to AddBindBankCardActivity with the bank and card
 * details; a debit card gets a toast.
 */
package com.dorsalin.outsidepays.main;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.event.PatternUtils;
import com.dorsalin.android.ymcommon.event.ToastHandler;
import com.dorsalin.outsidepays.R;

import java.util.Map;

class WithdrawBindBankCardHandler extends ToastHandler {
	final WithdrawBindBankCardActivity activity;

	WithdrawBindBankCardHandler(WithdrawBindBankCardActivity activity) {
		super();
		this.activity = activity;
		super.ids = (new int[] {
				268443649, 268443648, 12545
		});
	}

	@Override
	public void handleMessage(Message message) {
		activity.dismissLoading();
		switch (message.what) {
			case 268443648:
				activity.loadingDialog.dismiss();
				Map cardInfo = (Map) message.obj;
				// An empty map leaves the activity's fields as they were. On a first reply
				// cardTypeName is then null, so the check below fails and the toast is shown.
				if (cardInfo.size() > 0) {
					String bankCode = (String) cardInfo.get("bank_code");
					String bankName = (String) cardInfo.get("bank_name");
					activity.cardTypeCode = (String) cardInfo.get("card_type");
					// When the map is non-empty, card_type must be present, because equals is
					// called on the value.
					if (activity.cardTypeCode.equals("DC")) {
						activity.cardTypeName = "借记卡";
					}
					else {
						activity.cardTypeName = "信用卡";
					}
					activity.bankCode = bankCode;
					activity.bankName = bankName;
				}
				// The number is re-read from the field rather than taken from the reply, and
				// spaces are stripped so the next screen gets digits only.
				String cardNo = ((EditText) activity.findViewById(R.id.edit_bankCardNumber)).getText().toString();

				cardNo = PatternUtils.removeSpaces(cardNo).toString().trim();

				// The constant is placed first so a null cardTypeName compares false instead of
				// throwing.
				if ("信用卡".equals(activity.cardTypeName)) {
					Intent intent = new Intent(activity, AddBindBankCardActivity.class);
					intent.putExtra("bank_code", activity.bankCode);
					intent.putExtra("bank_name", activity.bankName);
					intent.putExtra("card_type", activity.cardTypeName);
					intent.putExtra("card_type2", activity.cardTypeCode);
					intent.putExtra("cardno", cardNo);
					activity.startActivity(intent);
					// The same Intent, with all its extras, is also set as result 101 before
					// finishing, so the caller gets the card details too.
					activity.setResult(101, intent);
					activity.finish();
				}
				else {

					activity.showToast("该卡不是信用卡，请重新添加信用卡卡号");
				}
				break;

			case 268443649:
				activity.loadingDialog.dismiss();
				activity.eventPending = false;
				// The payload is re-sent under 513. If it returns to this handler, 513 matches no
				// case and goes to ToastHandler through the default branch.
				sendToSelf(513, message.obj);
				break;

			case 12545:
				activity.eventPending = false;
				Toast.makeText(activity.getApplicationContext(), "任务已经提交，请耐心等待", Toast.LENGTH_SHORT).show();
				break;

			default:
				super.handleMessage(message);
				break;
		}
	}

}
