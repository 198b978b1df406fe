/*
 * Registers a phone-number account using two requests. The get-code button validates the number
 * and both passwords, then sends a RegisterRequest carrying the password and number. Once the
 * server accepts it, a 60-second countdown starts and codeSent is set. The confirm button sends
 * the SMS code and the number in an ActivationRequest and closes the screen on success, but it
 * refuses while codeSent is 0. Requests are tagged with the activity so that onDestroy can cancel
 * them along with the timer.
 */
package com.dorsalin.outsidepays.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.ActivationRequest;
import com.dorsalin.outsidepays.api.RegisterRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.view.AddSpaceTextWatcher;
import com.dorsalin.outsidepays.view.ClearEditText;

import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

public class RegistActivity extends BaseActivity {

    Button verificationButton;
    ClearEditText phoneInput,passwordInput,confirmInput,codeInput;
    Dialog loadingDialog,progressDialog;
    /**
     * Stays 0 until a RegisterRequest succeeds, then stays 1 for the rest of this activity's life.
     * Only the confirm button reads it.
     */
    int codeSent = 0;
    /**
     * Runs 60 000 ms in 1 000 ms ticks. The label shows the seconds left by integer division, so 9
     * 800 ms shows 9, and onFinish makes the button clickable again.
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
            verificationButton.setClickable(true);
        }
    };
    private AddSpaceTextWatcher phoneWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regist);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("");
        phoneInput = (ClearEditText)findViewById(R.id.input_phone);
        passwordInput = (ClearEditText)findViewById(R.id.input_pwd);
        confirmInput = (ClearEditText)findViewById(R.id.input_pwd2);
        codeInput = (ClearEditText)findViewById(R.id.input_code);
        loadingDialog = DialogHelper.createMessageDialog(this,"");
        progressDialog = DialogHelper.createLoadingDialog(this);
        phoneWatcher = new AddSpaceTextWatcher(phoneInput, 13);
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        Button affirmButton = (Button)findViewById(R.id.affirm);
        ButtonEnabler buttonEnabler = new ButtonEnabler(affirmButton);
        // All four fields are handed to the enabler, including the two password fields, which the
        // activation request does not send.
        buttonEnabler.bindInputs(phoneInput, passwordInput, confirmInput, codeInput);
        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activation needs the account created by a successful get-code tap. While
                // codeSent is still 0, only a toast is shown.
                if (codeSent == 0){
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }else {
                    progressDialog.show();
                    // The number is read from the field again and stripped of spaces, giving the
                    // same form as the member_id sent at registration.
                    HttpClient.newBuilder(new ActivationRequest(
                            new String[][]{
                                    {"code", codeInput.getText().toString().trim()},
                                    {"member_id", phoneInput.getText().toString().replaceAll(" ", "")}
                            }
                    )).tag(RegistActivity.this).build().enqueue(new JsonResponseCallback<Map>(RegistActivity.this) {
                        @Override
                        public void onServerError(String message, String resultCode) {
                            super.onServerError(message, resultCode);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Map response, int id) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                            // The response map is not read. Success only shows a toast and closes
                            // the screen.
                            finish();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // This is an exact class match, so only a SocketTimeoutException
                            // itself is reported. Other errors just dismiss the dialog.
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
                String password = passwordInput.getText().toString();
                String confirm = confirmInput.getText().toString();
                // Checks run in order and stop at the first failure: any empty field, then a
                // space-free number under 11 characters, then a password or confirmation under six
                // characters, then a mismatch. For example, the number 1381234 with matching
                // six-character passwords stops at the length check.
                if (phone.isEmpty() || password.isEmpty() || confirm.isEmpty()){
                    Toast.makeText(getApplicationContext(),"手机号和密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() < 11) {
                    Toast.makeText(getApplicationContext(), "手机号码格式有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.length() < 6 || confirm.length() < 6) {
                    Toast.makeText(getApplicationContext(), "密码不能少于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password.equals(confirm)) {
                    Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                // This request creates the account itself, before any code is entered. The same
                // space-free number fills both member_id and phone.
                HttpClient.newBuilder(new RegisterRequest(
                        new String[][]{
                                {"login_pwd", password},
                                {"member_id", phone},
                                {"phone", phone},
                                {"term_id", ""}
                        }
                )).tag(RegistActivity.this).build().enqueue(new JsonResponseCallback<Map>(RegistActivity.this) {
                    @Override
                    public void onServerError(String message, String resultCode) {
                        super.onServerError(message, resultCode);
                        loadingDialog.dismiss();
                        // A rejected or failed registration re-enables the button at once, so the
                        // user can correct the fields and retry.
                        verificationButton.setClickable(true);
                    }

                    @Override
                    public void onSuccess(Map response, int id) {
                        loadingDialog.dismiss();
                        // Only after the server accepts does the countdown start and codeSent
                        // change to 1, which lets the confirm button send the activation.
                        countDownTimer.start();
                        codeSent = 1;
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
                // The button is disabled right after queuing, so repeated taps cannot send
                // duplicate registrations. After a success it stays disabled until the countdown's
                // onFinish.
                verificationButton.setClickable(false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and cancelling the tagged requests keeps ticks and callbacks from
        // reaching this activity's button and dialogs after it is destroyed.
        countDownTimer.cancel();
        HttpClient.getInstance().cancel(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
