/*
 * Collects a card number, either typed or returned from SwipCardByCommonActivity, and sends a
 * CardBinQueryRequest through channel. WithdrawBindBankCardHandler receives the reply. It fills
 * bankCode, bankName, cardTypeCode and cardTypeName, and moves on to AddBindBankCardActivity only
 * for a credit card. loadingDialog is shown here on submit and dismissed by the handler.
 */
package com.dorsalin.outsidepays.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.android.ymcommon.event.PatternUtils;
import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.CardBinQueryRequest;
import com.dorsalin.outsidepays.pos.SwipCardByCommonActivity;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.view.AddSpaceTextWatcher;
import com.dorsalin.outsidepays.view.ClearEditText;

/**
 * 绑定银行卡
 * 
 */
public class WithdrawBindBankCardActivity extends BaseActivity {
	private static final String TAG = WithdrawBindBankCardActivity.class.getSimpleName();
	public static int requestCode = 100;

	private AddSpaceTextWatcher spaceWatcher;
	int maxLength = 24;
	/**
	 * These fields stay null until WithdrawBindBankCardHandler copies them from a non-empty query
	 * reply.
	 */
	String bankCode, bankName, cardTypeCode, cardTypeName;
	Dialog loadingDialog;

	public WithdrawBindBankCardActivity() {
		handled = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onresult");
		// 1 is the request code used when the swipe screen is launched below. On RESULT_OK its
		// card_no fills the field and the cursor moves to the end of the text.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String cardNo = data.getStringExtra("card_no");
				Log.d(TAG, "cardNo=" + cardNo);
				((EditText) findViewById(R.id.edit_bankCardNumber)).setText(cardNo);
				((EditText) findViewById(R.id.edit_bankCardNumber)).setSelection(((EditText) findViewById(R.id.edit_bankCardNumber)).getText()
						.length());
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bank_card);
		// The handler is registered before any fetchAsync call, so it is in place to receive the
		// query's result messages.
		channel.register(new WithdrawBindBankCardHandler(this));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns 101 with no data, the same code the handler uses after a successful
				// lookup.
				setResult(101, null);
				finish();
			}
		});

		TextView textView = (TextView) findViewById(R.id.tv_toolbar_title);
		textView.setText("添加信用卡");

		findViewById(R.id.swip_to_get_cardno).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WithdrawBindBankCardActivity.this, SwipCardByCommonActivity.class);
				// page_flag carries this class's simple name to the swipe screen.
				intent.putExtra("page_flag", WithdrawBindBankCardActivity.class.getSimpleName());
				startActivityForResult(intent, 1);
			}
		});

		// The field's text may contain formatting spaces, which is why the click handler strips
		// spaces before validating and sending the number.
		spaceWatcher = new AddSpaceTextWatcher((ClearEditText) findViewById(R.id.edit_bankCardNumber), 23);
		spaceWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.bankCardNumberType);

		Button actionButton = (Button) findViewById(R.id.button_action);
		new ButtonEnabler(actionButton).bindInputs((ClearEditText) findViewById(R.id.edit_bankCardNumber));

		loadingDialog = DialogHelper.createLoadingDialog(this);
		findViewById(R.id.button_action).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String cardNo = ((ClearEditText) findViewById(R.id.edit_bankCardNumber)).getText().toString().trim();
				// Spaces are stripped after the first trim, so text made only of spaces becomes ""
				// and triggers the empty-number toast instead of a request.
				cardNo = PatternUtils.removeSpaces(cardNo).toString().trim();
				if (cardNo.equals("")) {
					Toast.makeText(WithdrawBindBankCardActivity.this, "卡号不能为空,请输入银行卡卡号", Toast.LENGTH_SHORT).show();

				}
				else {
					loadingDialog.show();
					// The request bundle holds a single pair, card_no, with the space-free number.
					channel.fetchAsync(new CardBinQueryRequest(ApiRequest.buildBundle(WithdrawBindBankCardActivity.this, new String[][] {
						{
							"card_no", cardNo
						}
					})));
				}
			}
		});
	}
}
