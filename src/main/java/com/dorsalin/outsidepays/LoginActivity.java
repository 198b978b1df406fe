/*
 * Login screen. It restores the last phone number from the userinfo preferences, inserts spaces as
 * the number is typed, and enables the submit button from its bound inputs. Submitting posts a
 * LoginRequest through HttpClient, tagged with this activity. On success it builds and saves an
 * AppSession from the token, member and authenticate maps, remembers the phone and avatar, opens
 * successActivityName with the original extras, and finishes. Server errors and request failures
 * only close the loading dialog. The tag lets onDestroy cancel a request still in flight.
 */
package com.dorsalin.outsidepays;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.outsidepays.api.LoginRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.login.ForgetPasswordActivity;
import com.dorsalin.outsidepays.login.RegistActivity;
import com.dorsalin.outsidepays.utils.ButtonEnabler;
import com.dorsalin.outsidepays.utils.DensityUtils;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.utils.StatusBarHelper;
import com.dorsalin.outsidepays.view.AddSpaceTextWatcher;
import com.dorsalin.outsidepays.view.ClearEditText;
import com.dorsalin.outsidepays.view.InputMethodLayout;
import com.dorsalin.outsidepays.view.KeyboardListener;

import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    String phone;
    /**
     * Set to the phone number without spaces. It becomes the session phone and, parsed as a long,
     * the userId, so it must be all digits.
     */
    String memberId;
    String memberName;
    /**
     * 登录成功后转向的页面
     */
    String successActivityName = MainActivity.class.getName();
    /**
     * Read from the DisplayModel extra, 0 when absent.
     */
    int displayModel = 0;
    SharedPreferences prefs;
    /**
     * Separate from BaseActivity's private dialog; this one is built in onCreate with an empty
     * message and shown while the login request runs.
     */
    Dialog loadingDialog;
    /**
     * Extras of the activity that redirected here; they are copied onto the intent opened after
     * login.
     */
    Bundle originExtras;
    String avatarUrl;
    InputMethodLayout rootLayout;

    private ClearEditText phoneInput;
    private AddSpaceTextWatcher phoneWatcher;

    private void login(String memberId, String password) {
        // Sends member_id and password as the request's two parameters.
        LoginRequest loginRequest = new LoginRequest(new String[][]{{"member_id", memberId}, {"password", password}});

        HttpClient.newBuilder(loginRequest)
                .tag(this) //标记调用处
                .build()
                .enqueue(new JsonResponseCallback<Map>(LoginActivity.this) {
                    @Override
                    public void onServerError(String message, String resultCode) {
                        super.onServerError(message, resultCode);
                        // Runs after the base callback's own error handling, so the dialog closes
                        // on server errors too.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Map response, int id) {
                        loadingDialog.dismiss();
                        // Expects token, member and authenticate maps in the response, with
                        // access_token and expires_in as Strings; a missing map or a non-String
                        // value throws here.
                        Map tokenJson = (Map) response.get("token");
                        String accessToken = (String) tokenJson.get("access_token");
                        String expireIn = (String) tokenJson.get("expires_in");
                        Map memberJson = (Map) response.get("member");

                        // When member_name is absent, memberName keeps whatever value it held
                        // before.
                        if (memberJson.containsKey("member_name")) {
                            memberName = memberJson.get("member_name").toString();
                        }

                        AppSession session = new AppSession();
                        session.phone = LoginActivity.this.memberId;
                        session.accessToken = accessToken;
                        // EventActivity compares expireTime with System.currentTimeMillis, so
                        // expires_in is read as an epoch time in milliseconds. Example: an
                        // expires_in of T gives T − 10000, which makes the session count as
                        // expired 10 seconds early.
                        session.expireTime = Long.parseLong(expireIn) - 10000;
                        session.memberName = memberName;
                        if (memberJson.get("cert_no") != null)
                        {
                            session.certNo = memberJson.get("cert_no").toString();
                        }
                        else
                        {
                            session.certNo = "";
                        }
                        // The session is published before userId and avatarUrl are filled in, and
                        // those fields are set on the same object afterwards.
                        AppSession.current = session;

                        AppSession.current.userId = Long.parseLong(LoginActivity.this.memberId);

                        MyApplication.instance2.setBindAccount(LoginActivity.this.memberId);

                        Map auth = (Map) response.get("authenticate");
                        // Falls back to an empty avatar URL so the saved session and preferences
                        // never hold null here.
                        if (auth.containsKey("head_image_url")) {
                            avatarUrl = auth.get("head_image_url").toString();
                        }
                        else {
                            avatarUrl = "";
                        }
                        AppSession.current.avatarUrl = avatarUrl;

                        AppSession.save(getApplicationContext(), AppSession.current);

                        //记住手机号码，下次不用输入了
                        SharedPreferences.Editor editor = prefs.edit();
                        // Stores the field text as displayed, spaces included, which onCreate
                        // later restores into the same formatted field.
                        editor.putString("username", phoneInput.getText().toString());
                        editor.putString("avantarUrl", AppSession.current.avatarUrl);
                        // commit writes synchronously on the main thread before the next screen
                        // opens.
                        editor.commit();

                        // successActivityName defaults to MainActivity. An empty name skips
                        // navigation, but the screen still finishes.
                        if (!successActivityName.isEmpty()) {
                            Intent intent = new Intent();
                            if (originExtras != null)
                                intent.putExtras(originExtras);

                            intent.setClassName(LoginActivity.this, successActivityName);
                            startActivity(intent);
                        }

                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Compares the exact class, so subclasses of SocketTimeoutException get no
                        // toast; the dialog is dismissed either way.
                        if (SocketTimeoutException.class.equals(e.getClass())) {

                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }
                });
    }

    private void setupKeyboardLayout() {
        rootLayout = (InputMethodLayout) findViewById(R.id.layout);

        rootLayout.setOnSizeChangedListener(new KeyboardListener() {


            @Override
            public void onSizeChanged(boolean showing) {
                if (showing) {
                    // Shifts the whole layout up by 45 dp with negative top padding while the
                    // keyboard is showing, and resets it when the keyboard hides.
                    rootLayout.setPadding(0,-DensityUtils.dpToPx(getApplicationContext(), 45.0F),0,0);
                } else {
                    rootLayout.setPadding(0,0,0,0);
                }
            }
        });
    }

    @Override
    protected void applyStatusBar(){
        StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.theme_color), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //键盘弹出时调整布局
        setupKeyboardLayout();

        Intent intent = getIntent();
        displayModel = intent.getIntExtra("DisplayModel", 0);
        // Set by BaseActivity.onLoginRequired, so after login the user returns to the screen that
        // required it.
        String tmp = intent.getStringExtra("login_success_activity");
        if (tmp != null)
            successActivityName = tmp;
        originExtras = intent.getBundleExtra("argument_origin");
        // Read after login_success_activity, so mGotoActivity wins when both extras are present.
        tmp = getIntent().getStringExtra("mGotoActivity");
        if (tmp != null)
            successActivityName = tmp;

        prefs = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        loadingDialog = DialogHelper.createLoadingDialog(this, "");

        phoneInput = findView(R.id.input_phone);
        phoneInput.setText(prefs.getString("username", ""));
        // Puts the cursor after the restored number.
        phoneInput.setSelection(phoneInput.getText().length());

        //手机号码格式化
        phoneWatcher = new AddSpaceTextWatcher(phoneInput, 13);
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        Button affirmBtn = findView(R.id.affirm);
        ButtonEnabler btnEnabler = new ButtonEnabler(affirmBtn);
        // The submit button's enabled state follows both the phone and the password inputs.
        btnEnabler.bindInputs(phoneInput, (ClearEditText) findViewById(R.id.input_password));

        // 登录
        findViewById(R.id.affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the spaces the text watcher inserted, so only digits are sent as
                // member_id.
                phone = phoneInput.getText().toString().replaceAll(" ", "");
                ClearEditText passwordView = findView(R.id.input_password);
                String password = passwordView.getText().toString();

                memberId = phone;

                // Shown before the request starts; each callback path in login dismisses it.
                loadingDialog.show();
                login(phone, password);
            }
        });
        // 注册
        findViewById(R.id.button_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
            }
        });
        // 忘记密码
        findViewById(R.id.button_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests tagged with this activity in login, so a login still in progress is
        // abandoned when the screen closes.
        HttpClient.getInstance().cancel(this);
    }
}
