/*
 * Runs the last step of password recovery. It takes the verified code and member_id from the
 * starting intent and checks that the two password fields match and each hold at least six
 * characters. It then sends the code, member_id and new password in one reset request. A progress
 * dialog covers the request. Success shows a confirmation toast and closes the screen, while any
 * failure only dismisses the dialog and leaves the fields for another try.
 */
package com.dorsalin.outsidepays.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.ForgotPasswordResetRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.view.ClearEditText;

import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

public class ForgetPasswordActivity2 extends BaseActivity {

    ClearEditText passwordInput, confirmInput;
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password2);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("");
        passwordInput = (ClearEditText)findViewById(R.id.input_pwd);
        confirmInput = (ClearEditText)findViewById(R.id.input_pwd2);
        progressDialog = DialogHelper.createLoadingDialog(this );

        Button affirmButton = (Button)findViewById(R.id.affirm);
        ButtonEnabler buttonEnabler = new ButtonEnabler(affirmButton);
        buttonEnabler.bindInputs(passwordInput, confirmInput);

        // ForgetPasswordActivity sets both extras before starting this screen. getStringExtra
        // returns null if one is absent, and that null goes into the request unchanged.
        final String code = getIntent().getStringExtra("code");
        final String memberId = getIntent().getStringExtra("member_id");


        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passwords are not trimmed, so leading or trailing spaces count toward both the
                // length check and the match.
                String pwd = passwordInput.getText().toString();
                String pwdc = confirmInput.getText().toString();

                // Both fields must reach six characters before equality is checked. For example,
                // "abc12" fails here even if the confirmation matches it.
                if (pwd.length() < 6 || pwdc.length() < 6) {
                    Toast.makeText(getApplicationContext(), "密码不能少于6位", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!pwd.equals(pwdc)) {
                    Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressDialog.show();
                // The confirmation field is only compared locally; pwd alone is sent as the
                // password.
                HttpClient.newBuilder(new ForgotPasswordResetRequest(
                        new String[][]{
                                {"code", code},
                                {"member_id", memberId},
                                {"password", pwd},
                        }
                )).tag(ForgetPasswordActivity2.this).build().enqueue(new JsonResponseCallback<Map>(ForgetPasswordActivity2.this) {
                    @Override
                    public void onServerError(String message, String resultCode) {
                        super.onServerError(message, resultCode);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Map response, int id) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
                        // The code-entry screen already finished itself before starting this one,
                        // so closing here does not return to it.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only an exact SocketTimeoutException gets a toast. Other errors just
                        // close the dialog.
                        if (SocketTimeoutException.class.equals(e.getClass())) {
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();

                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so a reply arriving after destruction does
        // not reach its dialog or toasts.
        HttpClient.getInstance().cancel(this);
    }

}
