/*
 * App-level activity base built on EventActivity. Its static block marks the login, registration,
 * password-reset and start screens as login-free. onLoginRequired redirects to LoginActivity,
 * passing along this screen's extras and class name so a successful login can reopen it. onCreate
 * registers with the EventBus, builds the loading dialog and pushes the activity onto
 * ActivityStack; onDestroy unregisters. An Integer event 372893 delivered on the main thread ends
 * the session unless the top activity is login-free. Every setContentView also applies the theme
 * status-bar color.
 */
package com.dorsalin.outsidepays;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.android.ymcommon.YMApplication;
import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.android.ymcommon.event.EventActivity;
import com.dorsalin.outsidepays.login.ForgetPasswordActivity;
import com.dorsalin.outsidepays.login.ForgetPasswordActivity2;
import com.dorsalin.outsidepays.login.RegistActivity;
import com.dorsalin.outsidepays.utils.ActivityStack;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.utils.Logger;
import com.dorsalin.outsidepays.utils.StatusBarHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class BaseActivity extends EventActivity {

    private Dialog loadingDialog;

    static {
        loginFreeActivities.add(LoginActivity.class.getName());
        loginFreeActivities.add(RegistActivity.class.getName());
        loginFreeActivities.add(ForgetPasswordActivity.class.getName());
        loginFreeActivities.add(ForgetPasswordActivity2.class.getName());

        loginFreeActivities.add(StartActivity.class.getName());
    }

    /**
     * Same payload formatting as ToastHandler's 513 case, but static and callable with any
     * Message.
     */
    public static void showMessage(Message msg) {
        String message = null;
        if (msg.obj instanceof String) {
            message = (String)msg.obj;
        } else if (msg.obj instanceof Map) {

            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) msg.obj;

            message = ApiRequest.getResultMessage(result);
        }

        Toast.makeText(YMApplication.instance, ""+message, Toast.LENGTH_SHORT).show();
    }

    private String currentActivityName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top activity of the most recent running task, so it expects at least one task
        // in the list.
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName();
    }

    // 带强制转换的`findViewById`
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String s){
        Toast.makeText(this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onLoginRequired() {
        Intent intent = new Intent(this, LoginActivity.class);
        // These two keys match what LoginActivity.onCreate reads: after login it starts this class
        // again with the same extras.
        intent.putExtra("argument_origin", getIntent().getExtras());
        intent.putExtra("login_success_activity", this.getClass().getName());
        startActivity(intent);
        // Finishing means Back from the login screen does not return to this screen without a
        // session.
        finish();
    }


    /**
     * 关掉等待动画
     */
    public void dismissLoading() {
        // Dismisses only a dialog that is showing, so calling it twice is harmless.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * 展示等待动画
     */
    public void showLoading() {
        // loadingDialog is built in onCreate, so before that this does nothing.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void applyStatusBar() {
        StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.theme_color), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        //初始化动画
        loadingDialog = DialogHelper.createLoadingDialog(this);

        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Integer code) {
        if (code == 372893)  //token过期
        {
            Logger.e("token过期，currentactivity: " + currentActivityName());
            // Every live BaseActivity is registered on the EventBus and receives this event, but
            // each checks the same top activity, so they all take the same branch.
            if (!loginFreeActivities.contains(currentActivityName())) {  //判断当前页面是否属于需要token的类型
                // 当处于无需登录的页面时不对登录异常做出响应
                Logger.e("");
                // 退出登录
                AppSession.clear(BaseActivity.this);
                // With current null, the startActivityForResult check sends any later
                // non-login-free navigation to onLoginRequired.
                AppSession.current = null;
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);

                // Closes every activity tracked in ActivityStack, leaving the login screen just
                // started.
                ActivityStack.finishAll();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // While a view has focus, a touch only hides the keyboard and returns that result;
            // super.onTouchEvent is skipped.
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, so the status-bar color is reapplied on each
        // setContentView call.
        applyStatusBar();
    }
}
