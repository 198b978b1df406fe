/*
 * Collects the holder's name, ID card number and phone for a bank card and sends a card-add
 * request through channel. The card number, bank code, bank name and both card types arrive as
 * intent extras, and the card number can be replaced by a result delivered to onActivityResult.
 * The submit click checks the fail limit, flushPendingEvent() and the ID card and phone formats.
 * It then opens the loading dialog, sends CreditCardAddRequest and sets eventPending. The
 * AddBindBankCardHandler registered on channel in onCreate is handed this activity.
 */
package com.dorsalin.outsidepays.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.android.ymcommon.event.PatternUtils;
import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.CreditCardAddRequest;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.utils.PreferenceUtil;
import com.dorsalin.outsidepays.view.AddSpaceTextWatcher;
import com.dorsalin.outsidepays.view.ClearEditText;

public class AddBindBankCardActivity extends BaseActivity {

  /**
   * Shows the card number; its text, not the cardNo field, is what the request sends as card_no,
   * so a number set by onActivityResult replaces the intent's value.
   */
  TextView cardNumberText;
    ClearEditText nameInput;
    ClearEditText idCardInput;
    ClearEditText phoneInput;
    private Button submitButton;
    private AddSpaceTextWatcher phoneSpaceWatcher;
    private AddSpaceTextWatcher idCardSpaceWatcher;
    Dialog loadingDialog;
    String bankName;
    String bankCode;
    String cardType;
    /**
     * cardType is only displayed after the bank name, while cardType2 is what the request sends as
     * card_type.
     */
    String cardType2;
    private TextView bankTypeText;
    String cardNo;
    final int requestCode = 101;
    /**
     * Once this reaches 2, every submit click is ignored.
     */
    int failCount = 0;

    private static final String TAG = AddBindBankCardActivity.class.getSimpleName();

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        Log.d(TAG,"onresult");
        // Only request code 1 with result code 0 and non-null data is handled; the returned cardNo
        // extra goes into the card number view, and the cardNo field keeps the intent's value.
        if( reqCode == 1 && resultCode == 0 && data != null ){
            String cardNo = data.getStringExtra("cardNo");
            Log.d(TAG,"cardNo="+cardNo);
            ((TextView) findViewById(R.id.text_usernum)).setText(cardNo);
        }
        super.onActivityResult(reqCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_addbindbank_card);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBindBankCardActivity.this.finish();
            }
        });

        TextView textView = (TextView)this.findViewById(R.id.tv_toolbar_title);
        textView.setText("");
        this.bankTypeText = (TextView)findViewById(R.id.userbanktype);

        Intent intent = getIntent();
        cardNo = intent.getStringExtra("cardno");
        bankCode = intent.getStringExtra("bank_code");
        bankName = intent.getStringExtra("bank_name");
        cardType = intent.getStringExtra("card_type");
        cardType2 = intent.getStringExtra("card_type2");

        channel.register(new AddBindBankCardHandler(this));
        this.cardNumberText = (TextView)findViewById(R.id.text_usernum);
        this.nameInput = (ClearEditText)findViewById(R.id.edit_username);
        this.idCardInput = (ClearEditText)findViewById(R.id.edit_cardnumber);
        this.phoneInput = (ClearEditText)findViewById(R.id.edit_phonenumber);
        this.cardNumberText.setText(this.cardNo);
        // The bank line is the bank name, two spaces and cardType; a missing extra is printed as
        // null by string concatenation.
        this.bankTypeText.setText(this.bankName + "  " + this.cardType);
        this.submitButton = (Button)findViewById(R.id.button_action);
        this.loadingDialog = DialogHelper.createLoadingDialog(this);
        // Every read of the phone and ID card fields below removes spaces with replaceAll before
        // checking or sending, to match the text these watchers produce.
        this.phoneSpaceWatcher = new AddSpaceTextWatcher(this.phoneInput, 13);
        this.phoneSpaceWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
        this.idCardSpaceWatcher = new AddSpaceTextWatcher(this.idCardInput, 21);
        this.idCardSpaceWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.IDCardNumberType);



        new ButtonEnabler(submitButton).bindInputs(nameInput
                ,idCardInput
                ,phoneInput);
      this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The guards run in order: the fail limit, flushPendingEvent(), then the ID card
                // and phone formats. Each failed check returns without sending, and the two format
                // checks show a toast.
                if (  failCount>=2 ) {
                    return;
                }
                if (flushPendingEvent()) {
                    return;
                }
                // Spaces are stripped before the PatternUtils check, so a number shown in spaced
                // groups is tested as its bare digits.
                String cardID = idCardInput.getText().toString().replaceAll(" ", "");
                if (!PatternUtils.isIdCardNumber(cardID)) {
                    Toast.makeText(AddBindBankCardActivity.this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = phoneInput.getText().toString().replaceAll(" ", "");
                if (!PatternUtils.isMobileNumber(phone)) {
                    Toast.makeText(AddBindBankCardActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
               // The bundle carries approval_type fixed to AUTO, the trimmed holder name, and the
               // space-free card number from the text view. It also carries the ID card and phone,
               // an empty pictures value, the term_id stored under key_term_id, and the intent's
               // bank code, bank name and cardType2.
               channel.fetchAsync(new CreditCardAddRequest(
                        ApiRequest.buildBundle(AddBindBankCardActivity.this, new String[][]{
                                {"approval_type", "AUTO"}, {"card_holder", nameInput.getText().toString().trim()}, {"card_no", cardNumberText.getText().toString().replaceAll(" ", "")}
                                , {"card_holder_id", idCardInput.getText().toString().replaceAll(" ", "")}, {"pictures", ""}, {"phone", phoneInput.getText().toString().replaceAll(" ", "")}, {"term_id", PreferenceUtil.getPreference("key_term_id")}
                                , {"bank_code", bankCode}, {"bank_name", bankName}, {"card_type", cardType2}
                        })
                ));
                // eventPending is set only after the request has been handed to channel.
                eventPending = true;

            }
        });
    }






}
