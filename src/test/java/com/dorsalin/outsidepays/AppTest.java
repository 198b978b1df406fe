package com.dorsalin.outsidepays;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.android.ymcommon.event.EventActivity;
import com.dorsalin.android.ymcommon.event.EventChannel;
import com.dorsalin.android.ymcommon.event.ToastHandler;
import com.dorsalin.outsidepays.api.CreditCardAddRequest;
import com.dorsalin.outsidepays.api.IposActivationRequest;
import com.dorsalin.outsidepays.api.PurchaseOrderCreateRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.utils.PreferenceUtil;
import com.newland.me.SimulatedReader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the app runs under Robolectric against the server stand-in, which listens where
 * the app's settings (strings.xml) point and accepts the app ids and secrets found there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;
    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer(Uri.parse(app.getString(R.string.common_service_url)).getPort());
        server.start();
        server.addApp(app.getString(R.string.biz_app_id), app.getString(R.string.biz_sign_secrect));
        server.addApp(app.getString(R.string.common_app_id), app.getString(R.string.common_sign_secrect));
        server.setTokenLifetime(2 * 3600 * 1000L);
    }

    @After
    public void stopServerAndResetStatics() {
        server.stop();
        // destroyed as the system would, so that they leave EventBus and their channels
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).destroy();
            } catch (RuntimeException ignored) {
            }
        }
        AppSession.current = null;
        SimulatedReader.uninstallAll();
    }

    /**
     * Sends a signed API request on a channel of its own, as an activity does, and returns the
     * message its handler receives: what == success or what == failure, obj the reply.
     */
    protected static Message call(ApiRequest request, int success, int failure) {
        EventChannel channel = new EventChannel(EventActivity.rootChannel);
        final Message[] reply = new Message[1];
        ToastHandler handler = new ToastHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == success || msg.what == failure)
                    reply[0] = Message.obtain(msg);
            }
        };
        handler.ids = new int[]{success, failure};
        channel.register(handler);
        channel.fetchAsync(request);
        try {
            return waitFor("the reply to " + request.getClass().getSimpleName(), () -> reply[0]);
        } finally {
            channel.close();
        }
    }

    /**
     * Binds the reader posId to the logged-in member through the activation request and stores
     * what CardBindActivity.onBindSuccess stores, as a bound phone has it.
     */
    @SuppressWarnings("unchecked")
    protected void bindTerminal(String posId, String address) {
        Message reply = call(new IposActivationRequest(ApiRequest.buildBundle(app, new String[][]{
                {"device_id", "358240051111110"}, {"pos_id", posId}})), 268442624, 268442625);
        assertEquals(268442624, reply.what);
        Map<String, Object> terminal = (Map<String, Object>) ((Map<String, Object>) reply.obj).get("terminal");
        PreferenceUtil.putPreference("key_term_id", (String) terminal.get("term_id"));
        PreferenceUtil.putPreference("key_term_mac", (String) terminal.get("term_mac"));
        PreferenceUtil.putPreference("key_device_ksn", posId);
        PreferenceUtil.putPreference("key_bluetooth_name", "ME15");
        PreferenceUtil.putPreference("key_bluetooth_address", address);
        PreferenceUtil.putPreference("key_device_type", "ME15");
        PreferenceUtil.putPreference("key_merchant_no", (String) terminal.get("merchant_no"));
        PreferenceUtil.putPreference("key_bind_account", AppSession.current.phone);
    }

    /** Runs the main looper until the value is there (background threads post to it). */
    public static <T> T waitFor(String what, Supplier<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v))
                return v;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, from any context. */
    protected Intent nextStarted() {
        return waitFor("a started activity", () -> shadowOf(app).getNextStartedActivity());
    }

    /** Waits for the app to start an activity of that class, and opens it as the system would. */
    protected <A extends Activity> A follow(Class<A> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    protected <A extends Activity> A open(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Leaves the screen for good, as the system does when it is closed. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> c : opened)
            if (c.get() == activity)
                c.pause().stop().destroy();
    }

    /** A member the server knows, logged in through the login screen; returns the main screen. */
    protected MainActivity login(String phone, String password) {
        server.addMember(phone, password);
        return logInOnScreen(phone, password);
    }

    /** Types phone and password into a new login screen and waits for the main screen. */
    protected MainActivity logInOnScreen(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.input_phone, phone);
        type(login, R.id.input_password, password);
        click(login, R.id.affirm);
        return follow(MainActivity.class);
    }

    /** Fills the register screen and asks for a code; returns the code once the countdown runs. */
    protected String requestRegisterCode(com.dorsalin.outsidepays.login.RegistActivity regist, String phone, String password) {
        type(regist, R.id.input_phone, phone);
        type(regist, R.id.input_pwd, password);
        type(regist, R.id.input_pwd2, password);
        click(regist, R.id.getverification);
        String code = waitFor("the SMS code", () -> server.lastSmsCode(phone));
        waitFor("the countdown", () -> text(regist, R.id.getverification).matches("\\d+"));
        return code;
    }

    protected static void type(Activity a, int id, String text) {
        EditText input = a.findViewById(id);
        input.requestFocus();
        input.setText("");
        input.append(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a control that shows a loading dialog and sends a request; waits until that dialog is closed. */
    protected static void clickAndWaitForItsDialogToClose(Activity a, int id) {
        ShadowDialog.reset();
        click(a, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the toast count grows past the given number. */
    protected static void waitForToast(int before) {
        waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
    }

    /** Adds a credit card of the logged-in member through the app's add request. */
    protected void addCard(String cardNo) {
        Message reply = call(new CreditCardAddRequest(ApiRequest.buildBundle(app, new String[][]{
                {"approval_type", "AUTO"}, {"card_holder", "张三"}, {"card_no", cardNo}, {"card_holder_id", "11010519491231002X"},
                {"pictures", ""}, {"phone", "13912345678"}, {"term_id", PreferenceUtil.getPreference("key_term_id")},
                {"bank_code", ""}, {"bank_name", ""}, {"card_type", "CC"}})), 268443136, 268443137);
        assertEquals(268443136, reply.what);
    }

    /** Creates an open order on the bound terminal through the app's order request; returns its trade_no. */
    protected String createOrder(int amount) {
        final Object[] done = new Object[1];
        HttpClient.newBuilder(new PurchaseOrderCreateRequest(new String[][]{
                {"biz_code", "10001"}, {"order_detail_json", "{}"}, {"original_amount", "" + amount}, {"amount", "" + amount},
                {"summary", "美国"}, {"term_id", PreferenceUtil.getPreference("key_term_id")},
                {"term_mac", PreferenceUtil.getPreference("key_term_mac")}}))
                .build().enqueue(new JsonResponseCallback<Map>(null) {
                    @Override
                    public void onSuccess(Map response, int id) {
                        done[0] = response;
                    }
                });
        Map order = (Map) ((Map) waitFor("order " + amount, () -> done[0])).get("order");
        return (String) order.get("trade_no");
    }
}
