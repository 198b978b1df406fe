/*
 * Changes the signed-in user's login password. Three fields hold the old password, the new one and
 * its confirmation, and they are bound to a ButtonEnabler for the action button. A click goes
 * through flushPendingEvent(), then validateInputs, which calls checkInputs and stores the
 * accepted values in oldPassword and newPassword. The click then shows the loading dialog and
 * calls changePassword. On success the login screen is started, the session is cleared, and open
 * activities are finished.
 */
package com.dorsalin.outsidepays.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.LoginActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.LoginPasswordUpdateRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.utils.ActivityStack;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.view.ClearEditText;

import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

public class UserUpdateLoginPswdActivity extends BaseActivity {
    static final String TAG = UserUpdateLoginPswdActivity.class.getSimpleName();
    /**
     * Set by validateInputs only when every check passes and read by the click handler right
     * after, so validateInputs must run before changePassword uses them.
     */
    String oldPassword;
    String newPassword;

    Dialog loadingDialog;


    public UserUpdateLoginPswdActivity() {
        this.handled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update_login_pswd);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUpdateLoginPswdActivity.this.finish();
            }
        });
        TextView textViewToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        textViewToolbarTitle.setText("");

        Button button  = (Button) findViewById(R.id.button_action);

        final ButtonEnabler buttonEnabler = new ButtonEnabler(button);
        // The three fields are, in order, the old password, the new password and its confirmation;
        // validateInputs reads the same three ids.
        buttonEnabler.bindInputs(((ClearEditText) findViewById(R.id.input_pswd_1))
                ,((ClearEditText) findViewById(R.id.input_pswd_2))
                ,((ClearEditText) findViewById(R.id.input_pswd_3)));

       this.loadingDialog = DialogHelper.createLoadingDialog(this);
       findViewById(R.id.button_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is dropped whenever flushPendingEvent() returns true; otherwise the
                // inputs are checked and, if they pass, the dialog opens before the request is
                // sent.
                if(!flushPendingEvent()){
                    int err= validateInputs();
                    // A failing check has already shown its toast inside checkInputs, so this
                    // branch only logs.
                    if (err>0){
                        Log.d(UserUpdateLoginPswdActivity.TAG,"1>");
                    }else {
                        loadingDialog.show();
                        changePassword(oldPassword,newPassword);
                    }
                }
            }
        });

    }

    /**
     * Returns 1 when checkInputs rejects the three values, and 0 after copying the old and new
     * password into the fields; the caller treats any value above 0 as failure.
     */
    int validateInputs() {
        String pswdOld = ((ClearEditText) findViewById(R.id.input_pswd_1)).getText().toString();
        String pswdNew = ((ClearEditText) findViewById(R.id.input_pswd_2)).getText().toString();
        String pswdConfirm = ((ClearEditText) findViewById(R.id.input_pswd_3)).getText().toString();
        if (!checkInputs(this, pswdOld, pswdNew, pswdConfirm)) {
            return 1;
        } else {
            oldPassword =  pswdOld;
            newPassword =  pswdNew;
            return 0;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each showing its own toast.
     * They test for an empty old password, then an empty new password or confirmation, then either
     * value outside 6 to 20 characters, then a mismatch. For example, new "abcdef" with
     * confirmation "abcdeg" passes the length check and fails only on the mismatch. The method
     * returns true only when all four checks pass.
     */
    public static boolean checkInputs(Context context, String pswdOld, String pswdNew, String pswdConfirm) {
        if (pswdOld.equals("")) {
            Toast.makeText(context, "原始密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (pswdNew.equals("") || pswdConfirm.equals("")) {
            Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(pswdNew) || !isValidPassword(pswdConfirm)) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else if (!pswdConfirm.equals(pswdNew)) {
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else
            return true;

        return false;
    }

    //密码规则判断 长度6到20位
    private static boolean isValidPassword(String password) {
        // TextUtils.isEmpty covers null and empty strings; both length bounds are inclusive, so 6
        // and 20 characters pass while 5 or 21 fail.
        return ((!TextUtils.isEmpty(password))
                && (password.length() >= 6)
                && (password.length() <= 20));
    }


    /**
     * 修改登录密码
     */
    void changePassword(String pswdOld, String pswdNew) {

        // Sends the new and old password under new_login_pwd and old_login_pwd, with this activity
        // as the request tag; every callback closes the loading dialog.
        HttpClient.newBuilder(new LoginPasswordUpdateRequest(new String[][]{
                {"new_login_pwd", pswdNew},
                {"old_login_pwd", pswdOld},}))
                .tag(UserUpdateLoginPswdActivity.this)
                .build()
                .enqueue(new JsonResponseCallback<Map>(UserUpdateLoginPswdActivity.this) {

                    @Override
                    public void onServerError(String message, String resultCode) {
                        // The base callback's own server-error handling runs before the dialog is
                        // closed; the fields keep their text so the user can retry.
                        super.onServerError(message, resultCode);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Map response, int id) {
                        // After a successful change, LoginActivity is started, AppSession is
                        // cleared and its current value set to null. Then this screen finishes and
                        // ActivityStack.finishAll() runs.
                        loadingDialog.dismiss();
                        Toast.makeText(UserUpdateLoginPswdActivity.this,"",Toast.LENGTH_SHORT).show();
                        Intent mainIntent = new Intent(UserUpdateLoginPswdActivity.this, LoginActivity.class);
                        startActivity(mainIntent);
                        AppSession.clear(UserUpdateLoginPswdActivity.this);
                        AppSession.current = null;
                        finish();
                        ActivityStack.finishAll();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // Only an exception of exactly the SocketTimeoutException class shows a
                        // toast; other failures just close the dialog.
                        if (SocketTimeoutException.class.equals(e.getClass())) {
                            //request err
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });

    }
}
