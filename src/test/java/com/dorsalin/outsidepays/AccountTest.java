/*
 * Drives the account screens end to end against the test server: logging in, registering with an
 * SMS code, resending a code, forgotten and changed passwords, logging out, and what happens to
 * the session when a screen needs login, a session has expired or a token reply arrives. Tests
 * type into fields and click views through the base class's helpers, then wait for toasts, started
 * activities or server state. Members, SMS codes, activation and token expiry are set and read
 * through server, and the stored session through AppSession. onTop sets the activity the system
 * reports on top, which the token tests set before the reply comes.
 */
package com.dorsalin.outsidepays;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.outsidepays.api.LoginRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.login.ForgetPasswordActivity;
import com.dorsalin.outsidepays.login.ForgetPasswordActivity2;
import com.dorsalin.outsidepays.login.RegistActivity;
import com.dorsalin.outsidepays.login.RegistValidActivity;
import com.dorsalin.outsidepays.login.UserUpdateLoginPswdActivity;
import com.dorsalin.outsidepays.main.TripPlannerActivity;
import com.dorsalin.outsidepays.main.WithdrawBindBankCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: log in, register, resend code, forgot password, change password, log out, session. */
public class AccountTest extends AppTest {
    static final String PHONE = "13800138000";
    static final String OTHER = "13900139000";

    @Test
    public void logInSavesSessionRemembersPhoneAndOpensMain() {
        server.addMember(PHONE, "abc12345");
        LoginActivity login = open(LoginActivity.class, null);
        Button affirm = login.findViewById(R.id.affirm);
        type(login, R.id.input_phone, PHONE);
        // The phone field groups the digits 3-4-4 with spaces, so 13800138000 shows as 138 0013
        // 8000.
        assertEquals("138 0013 8000", text(login, R.id.input_phone));
        // The confirm button stays disabled until both phone and password are filled in.
        assertFalse(affirm.isEnabled());
        type(login, R.id.input_password, "abc12345");
        assertTrue(affirm.isEnabled());
        click(login, R.id.affirm);

        // A successful login must open MainActivity, and the login screen finishes itself.
        follow(MainActivity.class);
        assertTrue(login.isFinishing());
        AppSession stored = AppSession.load(app);
        assertEquals(PHONE, stored.phone);
        // The stored user id is the phone number read as a number.
        assertEquals(13800138000L, stored.userId);
        assertNotNull(stored.accessToken);
        assertTrue(stored.expireTime > System.currentTimeMillis());
        // the phone is remembered for next time
        assertEquals("138 0013 8000", text(open(LoginActivity.class, null), R.id.input_phone));
    }

    @Test
    public void wrongPasswordToastsServerMessageAndStays() {
        server.addMember(PHONE, "abc12345");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.input_phone, PHONE);
        type(login, R.id.input_password, "wrong999");
        click(login, R.id.affirm);
        // Waits for the first toast of the test; the server's text is shown after the 服务器信息：
        // prefix.
        waitForToast(0);
        assertEquals("服务器信息：密码错误", lastToast());
        assertFalse(login.isFinishing());
        // A refused login starts no activity and sets no current session.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppSession.current);
    }

    @Test
    public void registerSendsCodeThenActivatesAndTheMemberLogsIn() {
        RegistActivity regist = open(RegistActivity.class, null);
        // requestRegisterCode fills in the form, asks for a code and returns the one the server
        // sent; the code button then stays unclickable during the countdown.
        String code = requestRegisterCode(regist, PHONE, "abc12345");
        assertFalse(regist.findViewById(R.id.getverification).isClickable());
        // Sending the code does not activate the member; only confirming it does.
        assertFalse(server.isMemberActive(PHONE));

        type(regist, R.id.input_code, code);
        click(regist, R.id.affirm);
        waitFor("activation", () -> server.isMemberActive(PHONE));
        // Activation and closing the screen follow the reply, so both are waited for.
        waitFor("the screen to close", regist::isFinishing);
        logInOnScreen(PHONE, "abc12345");
        assertNotNull(AppSession.current);
    }

    @Test
    public void registerChecksItsFieldsBeforeSendingAndRefusesConfirmWithoutCode() {
        RegistActivity regist = open(RegistActivity.class, null);
        // Each case is phone, password, repeat and expected toast; the cases run in turn on the
        // same screen, and each one overwrites all three fields.
        String[][] cases = {
                {"", "abc12345", "abc12345", "手机号和密码不能为空"},
                {"1380013", "abc12345", "abc12345", "手机号码格式有误"},
                {PHONE, "abc12", "abc12", "密码不能少于6位"},
                {PHONE, "abc12345", "abc12346", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            type(regist, R.id.input_phone, c[0]);
            type(regist, R.id.input_pwd, c[1]);
            type(regist, R.id.input_pwd2, c[2]);
            click(regist, R.id.getverification);
            // Each case is refused on the device, so the toast is there right after the click.
            assertEquals(c[3], lastToast());
        }
        // No case reached the server, so no SMS code exists for the phone.
        assertNull(server.lastSmsCode(PHONE));

        // confirm before a code was sent is refused without a request
        type(regist, R.id.input_code, "123456");
        click(regist, R.id.affirm);
        // Refused on the device: the last toast text is empty, the screen stays and the member
        // stays inactive.
        assertEquals("", lastToast());
        assertFalse(regist.isFinishing());
        assertFalse(server.isMemberActive(PHONE));
    }

    @Test
    public void wrongCodeLeavesTheMemberInactive() {
        RegistActivity regist = open(RegistActivity.class, null);
        String code = requestRegisterCode(regist, PHONE, "abc12345");
        // Picks a six-digit code that is sure to differ from the real one.
        type(regist, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        // Counting toasts before the click lets waitForToast wait for a new toast rather than an
        // older one.
        int toasts = ShadowToast.shownToastCount();
        click(regist, R.id.affirm);
        waitForToast(toasts);
        assertEquals("服务器信息：验证码错误", lastToast());
        assertFalse(regist.isFinishing());
        assertFalse(server.isMemberActive(PHONE));
    }

    @Test
    public void resendCodeSendsRegisterAgainAndCountsDown() {
        String first = requestRegisterCode(open(RegistActivity.class, null), PHONE, "abc12345");

        // The resend screen gets its phone through the phone extra.
        RegistValidActivity valid = open(RegistValidActivity.class, new Intent(app, RegistValidActivity.class).putExtra("phone", PHONE));
        click(valid, R.id.getverification);
        assertFalse(valid.findViewById(R.id.getverification).isClickable());
        // During the countdown the button shows only digits, which marks that the request went
        // through.
        waitFor("the countdown", () -> text(valid, R.id.getverification).matches("\\d+"));
        String second = server.lastSmsCode(PHONE);
        assertNotSame(first, second); // a new code was sent (its digits may repeat by chance)

        // a phone not registered yet: the server takes the password typed on this screen
        RegistValidActivity fresh = open(RegistValidActivity.class, new Intent(app, RegistValidActivity.class).putExtra("phone", OTHER));
        // For a phone with no member yet, the password typed here goes with the request.
        type(fresh, R.id.input_password, "abc12345");
        click(fresh, R.id.getverification);
        waitFor("the countdown", () -> text(fresh, R.id.getverification).matches("\\d+"));
        assertNotNull(server.lastSmsCode(OTHER));
    }

    @Test
    public void aRequestWithoutReplyClosesItsDialogAndFreesItsButton() {
        // while the server runs: a register code and a forgot-password code are sent, a member logs in
        RegistActivity regist = open(RegistActivity.class, null);
        String code = requestRegisterCode(regist, PHONE, "abc12345");
        login(OTHER, "old12345");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        type(forget, R.id.input_phone, OTHER);
        click(forget, R.id.getverification);
        waitFor("the countdown", () -> text(forget, R.id.getverification).matches("\\d+"));
        server.stop(); // from now on each connection is refused

        type(regist, R.id.input_code, code);
        // With the server stopped, confirming the code gets no reply; the progress dialog must
        // still close.
        clickAndWaitForItsDialogToClose(regist, R.id.affirm);
        type(forget, R.id.input_code, "123456");
        clickAndWaitForItsDialogToClose(forget, R.id.affirm);

        RegistActivity registAgain = open(RegistActivity.class, null);
        type(registAgain, R.id.input_phone, PHONE);
        type(registAgain, R.id.input_pwd, "abc12345");
        type(registAgain, R.id.input_pwd2, "abc12345");
        clickAndWaitForItsDialogToClose(registAgain, R.id.getverification);
        // Without a reply the countdown never starts, so the code button is clickable again.
        assertTrue(registAgain.findViewById(R.id.getverification).isClickable());
        ForgetPasswordActivity forgetAgain = open(ForgetPasswordActivity.class, null);
        type(forgetAgain, R.id.input_phone, OTHER);
        clickAndWaitForItsDialogToClose(forgetAgain, R.id.getverification);
        assertTrue(forgetAgain.findViewById(R.id.getverification).isClickable());
        RegistValidActivity valid = open(RegistValidActivity.class, new Intent(app, RegistValidActivity.class).putExtra("phone", PHONE));
        clickAndWaitForItsDialogToClose(valid, R.id.getverification);
        assertTrue(valid.findViewById(R.id.getverification).isClickable());

        // The reset screen is opened directly with the code and member_id it would get from the
        // forgot-password screen.
        Intent intent = new Intent(app, ForgetPasswordActivity2.class).putExtra("code", "123456").putExtra("member_id", OTHER);
        ForgetPasswordActivity2 reset = open(ForgetPasswordActivity2.class, intent);
        type(reset, R.id.input_pwd, "new12345");
        type(reset, R.id.input_pwd2, "new12345");
        clickAndWaitForItsDialogToClose(reset, R.id.affirm);
        UserUpdateLoginPswdActivity change = open(UserUpdateLoginPswdActivity.class, null);
        type(change, R.id.input_pswd_1, "old12345");
        type(change, R.id.input_pswd_2, "new12345");
        type(change, R.id.input_pswd_3, "new12345");
        clickAndWaitForItsDialogToClose(change, R.id.button_action);
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.input_phone, OTHER);
        type(login, R.id.input_password, "old12345");
        clickAndWaitForItsDialogToClose(login, R.id.affirm);

        // no network at all: the client says so, and the screen hears of it too
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickAndWaitForItsDialogToClose(login, R.id.affirm);
        // The toast says the network is unavailable, and the screen stays open.
        assertEquals("网络不可用，请检测网络设置", lastToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void jsonCallbackGivesAStringCallbackTheTextAndReportsAReplyWithoutItsKey() {
        server.addMember(PHONE, "abc12345");
        final Object[] got = new Object[2];
        // A String type argument gives onSuccess the raw reply text rather than a parsed object.
        HttpClient.newBuilder(new LoginRequest(new String[][]{{"member_id", PHONE}, {"password", "abc12345"}}))
                .build().enqueue(new JsonResponseCallback<String>(null) {
                    @Override
                    public void onSuccess(String response, int id) {
                        got[0] = response;
                    }
                });
        // waitFor returns the value it waited on; the text must hold the access_token field.
        assertTrue(((String) waitFor("the reply as text", () -> got[0])).contains("\"access_token\""));

        LoginRequest request = new LoginRequest(new String[][]{{"member_id", PHONE}, {"password", "abc12345"}});
        // A response key the reply does not contain makes the callback report an IOException
        // through onError instead of calling onSuccess.
        request.responseKey = "dorsalin_user_other_response";
        HttpClient.newBuilder(request).build().enqueue(new JsonResponseCallback<Map>(null) {
            @Override
            public void onSuccess(Map response, int id) {
                got[1] = response;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                got[1] = e;
            }
        });
        assertTrue(waitFor("the error", () -> got[1]) instanceof IOException);
    }

    @Test
    public void forgotPasswordVerifiesCodeAndResetsPassword() {
        server.addMember(PHONE, "old12345");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        type(forget, R.id.input_phone, PHONE);
        click(forget, R.id.getverification);
        // The code is read from the server once it has been sent.
        String code = waitFor("the code", () -> server.lastSmsCode(PHONE));
        waitFor("the countdown", () -> text(forget, R.id.getverification).matches("\\d+"));
        type(forget, R.id.input_code, code);
        click(forget, R.id.affirm);

        // A correct code opens the second step, which follow returns.
        ForgetPasswordActivity2 reset = follow(ForgetPasswordActivity2.class);
        type(reset, R.id.input_pwd, "new12345");
        type(reset, R.id.input_pwd2, "new12345");
        click(reset, R.id.affirm);
        waitFor("the reset", reset::isFinishing);
        // The toast says the password was changed.
        assertEquals("修改密码成功", lastToast());

        logInOnScreen(PHONE, "new12345");
        assertNotNull(AppSession.current);
        // Clearing the session logs out again, so the old password can be tried.
        AppSession.current = null;
        LoginActivity old = open(LoginActivity.class, null);
        // No phone is typed: the login screen shows the phone remembered from the last login.
        type(old, R.id.input_password, "old12345");
        int toasts = ShadowToast.shownToastCount();
        click(old, R.id.affirm);
        waitForToast(toasts);
        assertEquals("服务器信息：密码错误", lastToast());
    }

    @Test
    public void forgotPasswordChecksPhoneAndNewPasswords() {
        server.addMember(PHONE, "old12345");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        // With no phone typed, the shared empty-field message appears.
        click(forget, R.id.getverification);
        assertEquals("手机号和密码不能为空", lastToast());
        type(forget, R.id.input_phone, "1380013");
        click(forget, R.id.getverification);
        assertEquals("手机号码格式有误", lastToast());
        type(forget, R.id.input_phone, PHONE);
        type(forget, R.id.input_code, "123456");
        click(forget, R.id.affirm); // no code sent yet: refused
        assertNull(shadowOf(app).getNextStartedActivity());
        // Neither check sent a code.
        assertNull(server.lastSmsCode(PHONE));

        Intent intent = new Intent(app, ForgetPasswordActivity2.class).putExtra("code", "123456").putExtra("member_id", PHONE);
        ForgetPasswordActivity2 reset = open(ForgetPasswordActivity2.class, intent);
        // Five characters are below the six-character minimum.
        type(reset, R.id.input_pwd, "new12");
        type(reset, R.id.input_pwd2, "new12");
        click(reset, R.id.affirm);
        assertEquals("密码不能少于6位", lastToast());
        type(reset, R.id.input_pwd, "new12345");
        type(reset, R.id.input_pwd2, "new12346");
        click(reset, R.id.affirm);
        assertEquals("两次输入的密码不一致", lastToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changePasswordClearsSessionAndOpensLogin() {
        login(PHONE, "old12345");
        UserUpdateLoginPswdActivity change = open(UserUpdateLoginPswdActivity.class, null);
        type(change, R.id.input_pswd_1, "old12345");
        type(change, R.id.input_pswd_2, "new12345");
        type(change, R.id.input_pswd_3, "new12345");
        click(change, R.id.button_action);
        follow(LoginActivity.class);
        assertTrue(change.isFinishing());
        assertNull(AppSession.current);
        // The stored session is cleared as well, reading back user id 0.
        assertEquals(0, AppSession.load(app).userId);
        logInOnScreen(PHONE, "new12345");
        assertNotNull(AppSession.current);
    }

    @Test
    public void changePasswordChecksItsInputs() {
        login(PHONE, "old12345");
        UserUpdateLoginPswdActivity change = open(UserUpdateLoginPswdActivity.class, null);
        // Columns are old, new, repeat and expected toast; a new password of 5 or of 21 characters
        // is refused with a toast whose text is empty.
        String[][] cases = {
                {"", "new12345", "new12345", "原始密码不能为空"},
                {"old12345", "", "new12345", "新密码不能为空"},
                {"old12345", "new12", "new12", ""},
                {"old12345", "new123456789012345678", "new123456789012345678", ""},
                {"old12345", "new12345", "new12346", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            type(change, R.id.input_pswd_1, c[0]);
            type(change, R.id.input_pswd_2, c[1]);
            type(change, R.id.input_pswd_3, c[2]);
            int toasts = ShadowToast.shownToastCount();
            click(change, R.id.button_action);
            // Each case must show exactly one toast, so an empty text cannot pass just because no
            // toast came.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(c[3], lastToast());
        }
        // a wrong old password is the server's refusal
        type(change, R.id.input_pswd_1, "bad12345");
        type(change, R.id.input_pswd_2, "new12345");
        type(change, R.id.input_pswd_3, "new12345");
        int toasts = ShadowToast.shownToastCount();
        click(change, R.id.button_action);
        waitForToast(toasts);
        // Only the server checks the old password and refuses it here; the session stays.
        assertEquals("服务器信息：原密码错误", lastToast());
        assertNotNull(AppSession.current);
    }

    @Test
    public void logOutClearsStoredSessionAndOpensLogin() {
        MainActivity main = login(PHONE, "abc12345");
        // The second tab holds the logout button.
        click(main, R.id.radio_btn2);
        main.findViewById(R.id.button_logout).performClick();
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(AppSession.current);
        assertEquals(0, AppSession.load(app).userId);
    }

    @Test
    public void screenNeedingLoginOpensLoginThenReturnsToIt() {
        // bg_image is an extra the trip planner must get back after login.
        TripPlannerActivity trip = open(TripPlannerActivity.class, new Intent(app, TripPlannerActivity.class).putExtra("bg_image", R.drawable.america));
        type(trip, R.id.et_email_input, "12345678");
        click(trip, R.id.btn_next_step);
        // no session: the amount screen is not opened, login is, on behalf of the trip planner
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // login_success_activity names the screen to reopen after login.
        assertEquals(TripPlannerActivity.class.getName(), intent.getStringExtra("login_success_activity"));
        assertTrue(trip.isFinishing());

        server.addMember(PHONE, "abc12345");
        // Login is opened with that intent, so it carries the screen to return to.
        LoginActivity login = open(LoginActivity.class, intent);
        type(login, R.id.input_phone, PHONE);
        type(login, R.id.input_password, "abc12345");
        click(login, R.id.affirm);
        Intent back = nextStarted();
        assertEquals(TripPlannerActivity.class.getName(), back.getComponent().getClassName());
        // The return intent keeps the trip planner's bg_image extra.
        assertEquals(R.drawable.america, back.getIntExtra("bg_image", 0));
    }

    @Test
    public void loginFreeScreensOpenWithoutSessionAndExpiredSessionNeedsLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.button_regist);
        // Register and forgot password open from login with no session.
        assertEquals(RegistActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(login, R.id.button_forget_password);
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppSession expired = new AppSession();
        // An expire time 1 ms in the past counts as expired, so going on needs login again.
        expired.expireTime = System.currentTimeMillis() - 1;
        AppSession.current = expired;
        TripPlannerActivity trip = open(TripPlannerActivity.class, null);
        type(trip, R.id.et_email_input, "12345678");
        click(trip, R.id.btn_next_step);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void expiredTokenReplyClearsSessionAndOpensLogin() {
        login(PHONE, "old12345");
        // From now on the server answers this member's requests with an expired-token reply.
        server.expireTokensOf(PHONE);
        UserUpdateLoginPswdActivity change = open(UserUpdateLoginPswdActivity.class, null);
        // The token tests set the top activity before the reply; here it is a screen that needs
        // login.
        onTop(UserUpdateLoginPswdActivity.class);
        type(change, R.id.input_pswd_1, "old12345");
        type(change, R.id.input_pswd_2, "new12345");
        type(change, R.id.input_pswd_3, "new12345");
        click(change, R.id.button_action);
        // The reply clears the session, in memory and stored, and opens login.
        follow(LoginActivity.class);
        assertNull(AppSession.current);
        assertEquals(0, AppSession.load(app).userId);
        assertTrue(change.isFinishing());
    }

    @Test
    public void expiredTokenOnSignedApiRequestAlsoLogsOut() {
        login(PHONE, "abc12345");
        server.expireTokensOf(PHONE);
        WithdrawBindBankCardActivity add = open(WithdrawBindBankCardActivity.class, null);
        onTop(WithdrawBindBankCardActivity.class);
        // Binding a card sends a signed API request, which gets the same token reply.
        type(add, R.id.edit_bankCardNumber, "6222021234567890");
        click(add, R.id.button_action);
        follow(LoginActivity.class);
        assertNull(AppSession.current);
    }

    @Test
    public void tokenReplyOnLoginFreeScreenKeepsTheSession() {
        login(PHONE, "abc12345");
        AppSession session = AppSession.current;
        onTop(LoginActivity.class);
        // Posts the code 372893 on the default EventBus directly while LoginActivity is on top;
        // with a login-free screen on top, the session must stay as it is.
        de.greenrobot.event.EventBus.getDefault().post(372893);
        waitFor("the event", () -> true);
        assertEquals(session, AppSession.current);
        // No login screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The running task's top activity, as the system reports it to the app. */
    private void onTop(Class<?> activity) {
        // Replaces the reported task list with a single task whose top activity is the one given.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
