/*
 * Sends a registration request for a phone number and then runs a 60-second countdown on the
 * button that sent it. The phone comes from the launching intent, and the password is read from
 * passwordInput when verificationButton is clicked. The click shows a loading dialog, queues a
 * RegisterRequest, and locks the button. Each callback closes the dialog. Errors unlock the
 * button, while success starts countDownTimer, whose onFinish unlocks it. onDestroy stops the
 * timer and cancels requests tagged with this activity.
 */
package com.dorsalin.outsidepays.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.RegisterRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.view.ClearEditText;

import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

public class RegistValidActivity extends BaseActivity {

    static final String TAG = RegistValidActivity.class.getSimpleName();
    /**
     * Read from passwordInput at each click of verificationButton, just before the registration
     * request is built.
     */
    String password;
    /**
     * Taken from the launching intent's "phone" extra and sent as both member_id and phone;
     * getStringExtra gives null when the extra is missing.
     */
    String phone;
    private ClearEditText codeInput;
    private ClearEditText passwordInput;
    /**
     * Locked from the moment a request is queued until an error callback or the countdown's
     * onFinish makes it clickable again.
     */
    Button verificationButton;
    //倒计时CountDownTimer类
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // The timer lasts 60000 ms with a tick every 1000 ms; onTick shows the whole seconds left
        // by integer division, so 45300 ms left displays as 45.
        @Override
        public void onTick(long millisUntilFinished) {
            RegistValidActivity.this.verificationButton.setText("" + millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            // When the 60 seconds run out the button gets the again1 background and becomes
            // clickable, so another request can be sent.
            RegistValidActivity.this.verificationButton.setBackgroundResource(R.drawable.again1);
            verificationButton.setClickable(true);
        }
    };
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regist_valid);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        this.loadingDialog = DialogHelper.createLoadingDialog(this, "");
        this.codeInput = (ClearEditText)findViewById(R.id.input_phone_code);
        this.passwordInput = (ClearEditText)findViewById(R.id.input_password);
        Button button = (Button)findViewById(R.id.affirm);
        new ButtonEnabler(button).bindInputs();
        this.verificationButton = (Button)findViewById(R.id.getverification);
        this.verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = passwordInput.getText().toString();
                // The dialog stays up until a callback below dismisses it; the request carries the
                // password typed now, the intent's phone under two keys and an empty term_id.
                loadingDialog.show();

                //注册接口
                  HttpClient.newBuilder(new RegisterRequest(new String[][]{
                        {"login_pwd", RegistValidActivity.this.password},
                        {"member_id", RegistValidActivity.this.phone},
                        {"phone", RegistValidActivity.this.phone},
                        {"term_id", ""},}))
                        .tag(RegistValidActivity.this)
                        .build()
                        .enqueue(new JsonResponseCallback<Map>(RegistValidActivity.this) {

                            @Override
                            public void onServerError(String message, String resultCode) {
                                // The base callback's server-error handling runs first; then the
                                // dialog closes and the button is unlocked for a retry.
                                super.onServerError(message, resultCode);
                                loadingDialog.dismiss();
                                verificationButton.setClickable(true);
                            }

                            @Override
                            public void onSuccess(Map response, int id) {
                                loadingDialog.dismiss();
                                // On success the button stays unclickable, switches to the again
                                // background and shows the countdown until onFinish.
                                verificationButton.setBackgroundResource(R.drawable.again);
                                countDownTimer.start();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                loadingDialog.dismiss();
                                verificationButton.setClickable(true);
                                // Only an exception whose class is exactly SocketTimeoutException
                                // gets a toast, since comparing getClass() ignores subclasses; any
                                // other failure just closes the dialog and unlocks the button.
                                if (SocketTimeoutException.class.equals(e.getClass())) {
                                    //request err
                                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        });
                // Runs right after the request is queued, so further taps do nothing while the
                // request or the countdown is running.
                verificationButton.setClickable(false);//获取验证码后点击无效
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from writing to the button, and the activity,
        // used as the tag of every request here, is passed to HttpClient's cancel.
        countDownTimer.cancel();
        HttpClient.getInstance().cancel(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


}
