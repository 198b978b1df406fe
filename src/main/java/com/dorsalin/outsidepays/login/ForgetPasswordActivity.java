/*
 * Runs the first step of password recovery. The user enters a phone number, requests an SMS code,
 * then submits the code for verification. When verification succeeds, the code and the space-free
 * number go to ForgetPasswordActivity2 and this screen closes. Tapping get-code disables that
 * button, and a 60-second countdown starts once the server accepts the request. codeSent records
 * that acceptance, so the confirm button will not verify before a code has been sent. Both
 * requests are tagged with this activity so that onDestroy can cancel them along with the timer.
 */
package com.dorsalin.outsidepays.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.SmsCodeGetRequest;
import com.dorsalin.outsidepays.api.SmsCodeVerifyRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.view.AddSpaceTextWatcher;
import com.dorsalin.outsidepays.view.ClearEditText;

import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

public class ForgetPasswordActivity extends BaseActivity {
    Button verificationButton;
    ClearEditText phoneInput,codeInput;
    /**
     * Only the get-code success callback sets this to 1, and nothing resets it. After one accepted
     * request, the confirm button verifies for the rest of this activity's life, even after the
     * countdown ends.
     */
    int codeSent = 0;
    Dialog progressDialog,loadingDialog;
    /**
     * Runs 60 000 ms with 1 000 ms ticks. Each tick shows the whole seconds left by integer
     * division, so 42 700 ms shows 42.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            verificationButton.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            verificationButton.setText("");
            // After a successful request, this is the only place the button becomes clickable
            // again. The failure callbacks re-enable it at once instead.
            verificationButton.setClickable(true);
        }
    };
    private AddSpaceTextWatcher phoneWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("");
        phoneInput = (ClearEditText)findViewById(R.id.input_phone);
        codeInput = (ClearEditText)findViewById(R.id.input_code);
        loadingDialog = DialogHelper.createMessageDialog(this,"");
        progressDialog = DialogHelper.createLoadingDialog(this);
        // Spaces may appear in phoneInput while this watcher is attached. Each read of the number
        // therefore strips them with replaceAll(" ", "") before the number is checked or sent.
        phoneWatcher = new AddSpaceTextWatcher(phoneInput, 13);
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        Button affirmButton = (Button)findViewById(R.id.affirm);
        ButtonEnabler buttonEnabler = new ButtonEnabler(affirmButton);
        buttonEnabler.bindInputs(phoneInput,codeInput);
        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful code request sets codeSent. While it is 0, a toast is shown
                // and no verification request is made.
                if (codeSent == 0){
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }else {
                    progressDialog.show();
                    // The code is trimmed and the number has its spaces removed, which is the same
                    // member_id form the get-code request sends.
                    HttpClient.newBuilder(new SmsCodeVerifyRequest(
                            new String[][]{
                                    {"code", codeInput.getText().toString().trim()},
                                    {"member_id", phoneInput.getText().toString().replaceAll(" ", "")}
                            }
                    )).tag(ForgetPasswordActivity.this).build().enqueue(new JsonResponseCallback<Map>(ForgetPasswordActivity.this) {
                        @Override
                        public void onServerError(String message, String resultCode) {
                            // The parent callback runs first. The progress dialog opened before
                            // the request is then dismissed, as happens in every callback here.
                            super.onServerError(message, resultCode);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Map response, int id) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(ForgetPasswordActivity.this,ForgetPasswordActivity2.class);
                            // The code and number are read from the fields again when the response
                            // arrives. ForgetPasswordActivity2 sends these two extras along with
                            // the new password.
                            intent.putExtra("code",codeInput.getText().toString().trim());
                            intent.putExtra("member_id",phoneInput.getText().toString().replaceAll(" ", ""));
                            startActivity(intent);
                            // Because this screen finishes here, going back from the next screen
                            // does not return to it.
                            finish();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Classes are compared exactly, so only a SocketTimeoutException
                            // itself gets a toast, not a subclass. Every other error just closes
                            // the dialog.
                            if (SocketTimeoutException.class.equals(e.getClass())) {
                                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();

                        }
                    });
                }
            }
        });

        verificationButton = (Button)findViewById(R.id.getverification);
        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString().replaceAll(" ", "");

                // Checks run on the space-free number: first for empty, then for fewer than 11
                // characters. A longer value passes this check.
                if (phone.isEmpty()){
                    Toast.makeText(getApplicationContext(),"手机号和密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (phone.length() < 11) {
                    Toast.makeText(getApplicationContext(), "手机号码格式有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                HttpClient.newBuilder(new SmsCodeGetRequest(
                        new String[][]{
                                {"member_id", phone}
                        }
                )).tag(ForgetPasswordActivity.this).build().enqueue(new JsonResponseCallback<Map>(ForgetPasswordActivity.this) {
                    @Override
                    public void onServerError(String message, String resultCode) {
                        super.onServerError(message, resultCode);
                        loadingDialog.dismiss();
                        // A rejected request re-enables the button at once, so the user can retry
                        // without waiting for a countdown.
                        verificationButton.setClickable(true);
                    }

                    @Override
                    public void onSuccess(Map response, int id) {
                        loadingDialog.dismiss();
                        // The countdown and codeSent start only after the server accepts. The
                        // button stays unclickable until the timer's onFinish.
                        countDownTimer.start();
                        codeSent =1;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (SocketTimeoutException.class.equals(e.getClass())) {
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                        // A failed request re-enables the button immediately, as a server
                        // rejection does.
                        verificationButton.setClickable(true);

                    }
                });
                // The button is disabled as soon as the request is queued, so repeated taps cannot
                // queue duplicate code requests while one is pending.
                verificationButton.setClickable(false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and every request tagged with this activity stops ticks and
        // callbacks from touching its views and dialogs after it is destroyed.
        countDownTimer.cancel();
        HttpClient.getInstance().cancel(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
