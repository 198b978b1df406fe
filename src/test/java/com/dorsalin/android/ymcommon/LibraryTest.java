/*
 * Exercises the shared library through the app: the update check after login, signed member API
 * tasks against the test server, the log of requests in the database, the timed event script, and
 * event channels between an activity and its fragment. Each test logs in or opens AboutActivity,
 * drives the code, then waits on the main looper or on a condition through the base class's
 * helpers. The @Before method puts the same member key and secret on ApiRequest and on the server
 * so signatures match, and the @After method clears any published update. Private helpers build
 * request bundles, send a task and check its reply code, parse signed query strings and read the
 * requests table.
 */
package com.dorsalin.android.ymcommon;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dorsalin.android.ymcommon.api.*;
import com.dorsalin.android.ymcommon.event.EventFragment;
import com.dorsalin.android.ymcommon.event.ToastHandler;
import com.dorsalin.outsidepays.AppTest;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.CardPayRequest;
import com.dorsalin.outsidepays.api.PosSignRequest;
import com.dorsalin.outsidepays.user.AboutActivity;
import com.pgyersdk.update.PgyUpdateManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library: update check, API tasks, request log, event script, fragment channel. */
public class LibraryTest extends AppTest {
    static final String PHONE = "13800138000";
    /**
     * This key and secret are registered on both sides in memberCredentials, and
     * paramsClassesSendWhatTheBundleHoldsSigned recomputes signatures with the same secret.
     */
    static final String MEMBER_APP = "op-member-1003", MEMBER_SECRET = "7c46b85f81d55eadca6e97dcf1f3d067";

    /**
     * Runs before each test, and again from the failure test to restore the right secret after it
     * swaps in a wrong one; the server must know the same key and secret or it refuses the member
     * requests.
     */
    @Before
    public void memberCredentials() {
        // the library's caller sets the credentials of the member API
        ApiRequest.memberCredentials = new SignatureConfig(app.getString(R.string.common_service_url), MEMBER_APP, MEMBER_SECRET);
        server.addApp(MEMBER_APP, MEMBER_SECRET);
    }

    @After
    public void noUpdatePublished() {
        // Clears the latest version set by the update tests, so later tests log in without an
        // update dialog appearing.
        PgyUpdateManager.reset();
    }

    @Test
    public void releaseBuildShowsUpdateDialogWhenANewerVersionIsOut() {
        // Version 6 is above the installed version 5 (see noDialogWithoutANewerVersion), so the
        // check finds a newer release.
        PgyUpdateManager.setLatestVersion(6, "http://127.0.0.1:18765/outsidepays-1.0.5.apk");
        login(PHONE, "abc12345");
        // The dialog showing before idling is kept so the assertion can tell a new dialog from one
        // left over from login.
        Dialog before = ShadowDialog.getLatestDialog();
        // Advancing the main looper by two seconds runs the delayed main-thread work, and the
        // update dialog must be showing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update != before && update.isShowing());
        ((android.support.v7.app.AlertDialog) update).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Clicking the positive button must start an ACTION_VIEW intent for the published download
        // URL.
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:18765/outsidepays-1.0.5.apk"), download.getData());
    }

    @Test
    public void noDialogWithoutANewerVersion() {
        PgyUpdateManager.setLatestVersion(5, "http://127.0.0.1:18765/outsidepays-1.0.4.apk"); // the installed one
        login(PHONE, "abc12345");
        Dialog before = ShadowDialog.getLatestDialog();
        // Three seconds is longer than the two that were enough to show the dialog in the release
        // test, so if no new dialog exists by then, none was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void memberTaskReachesServerSignedAndDeliversSuccessAndIsLogged() {
        login(PHONE, "abc12345");
        // MemberGetTask replies with 8192 on success and 8193 on failure; call returns whichever
        // message arrives.
        Message reply = call(new MemberGetTask(bundle()), 8192, 8193);
        assertEquals(8192, reply.what);
        // The reply object is the response map, whose member entry carries the member_id of the
        // logged-in phone.
        assertEquals(PHONE, ((Map) ((Map) reply.obj).get("member")).get("member_id"));

        // the call is a row of the requests table
        waitFor("the row", () -> rows().size() == 1);
        // Columns come in the order of the query in rows(): method, URL, body, response.
        String[] row = rows().get(0);
        assertEquals("POST", row[0]);
        assertEquals(app.getString(R.string.common_service_url), row[1]);
        // The body is the signed query, so it holds the API method name and the member app key.
        assertTrue(row[2].contains("method=dorsalin.jr.member.get") && row[2].contains("app_key=" + MEMBER_APP));
        assertTrue(row[3].contains("dorsalin_jr_member_get_response"));
    }

    @Test
    public void everyTaskReachesTheServerAndDeliversItsSuccessCode() {
        login(PHONE, "abc12345");
        // The POS sign request needs a bound terminal, and a second member is added whose
        // recommend code the buy order and the recommend-code tasks use.
        bindTerminal("SIM001122334455", "00:11:22:33:44:55");
        server.addMember("13900000000", "abc12345");
        String card = "6222021234567890";
        // Each check passes the task's success code; its failure code is one above it, here 8449.
        check(8448, b -> new IposBuyOrderTask(b), "address", "北京市海淀区", "amount", "299", "ipos_type", "ME15",
                "mobile", "13912345678", "name", "张三", "buy_type", "BUY", "recommend_code", server.recommendCode("13900000000"));
        Message deposit = check(5888, b -> new DepositOrderCreateRequest(b), "amount", "500", "biz_code", "20001");
        // The deposit order's trade_no becomes the tranx_sn of the card payment below, which is
        // what credits the 500.
        String depositNo = (String) ((Map) ((Map) deposit.obj).get("order")).get("trade_no");
        check(268447488, b -> new PosSignRequest(b), "pos_id", "SIM001122334455");
        check(268440064, b -> new CardPayRequest(b), "biz_code", "10002", "card_no", card, "card_type", "CC", "enc_pin", "0123456789ABCDEF",
                "enc_track_2", "A1B2", "term_type", "ME15", "trans_amt", "500", "tranx_sn", depositNo);
        assertEquals("500.00", server.balance(PHONE));
        check(7936, b -> new WithdrawOrderCreateRequest(b), "amount", "100", "bank_account_id", "1", "bank_card_no", card, "biz_code", "20002");
        // The card code this sends is the one the add task reads back with lastSmsCode, so the
        // send must come first.
        check(13824, b -> new MemberSendCardCodeTask(b), "card_no", card, "phone", "13912345678");
        check(8704, b -> new QuickWithdrawCreditCardAddTask(b), "card_holder", "张三", "card_no", card, "cert_no", "11010519491231002X",
                "phone", "13912345678", "bank_code", "102", "code", server.lastSmsCode("13912345678"), "bank_name", "工商银行");
        Message cards = check(9728, b -> new QuickWithdrawCreditCardQueryTask(b), "page_num", "1", "page_size", "10");
        // The card added just before is the only one listed.
        assertEquals(1, ((List) ((Map) cards.obj).get("cards")).size());
        check(9472, b -> new QuickWithdrawOrderCreateTask(b), "amount", "100", "bank_account_id", "", "bank_card_no", card, "biz_code", "20003");
        check(13568, b -> new CreditCardDeleteRequest(b), "card_no", card);
        check(9984, b -> new TransferOrderCreateRequest(b), "amount", "50", "opt_logon_id", "13900000000", "opt_user_id", "", "memo", "还款");
        // 500 less the withdrawal of 100, the quick withdrawal of 100 and the transfer of 50
        // leaves 250.00; the mobile order comes after this check and does not count.
        assertEquals("250.00", server.balance(PHONE));
        check(10496, b -> new MobileAttributionGetTask(b), "mobile", "13800138000");
        check(10752, b -> new MobileOrderCreateTask(b), "amount", "50", "attribution", "北京", "mobile", "13800138000", "operators", "中国移动");
        check(11776, b -> new RateConsultRequest(b), "biz_code", "10001");
        check(14592, b -> new MemberQueryByRecommendCodeTask(b), "recommend_code", server.recommendCode("13900000000"));
        check(14848, b -> new MemberActiveByRecommendCodeTask(b), "recommend_code", server.recommendCode("13900000000"));
        check(15360, b -> new MerchantGatheringAccountOpenTask(b), "alias_name", "张三的店");
        check(15104, b -> new MerchantGatheringAccountGetTask(b));
    }

    @Test
    public void aFailureIsDeliveredAndToastedWithTheServerMessage() {
        login(PHONE, "abc12345");
        // The one-element array lets the anonymous handler hand the message out to the test
        // thread.
        final Message[] got = new Message[1];
        ToastHandler handler = new ToastHandler() {
            @Override
            public void handleMessage(Message msg) {
                // 7937 is the withdrawal's failure code, one above its success code 7936.
                if (msg.what == 7937) {
                    // A copy is kept because the looper recycles a message once it has been
                    // handled, clearing its fields.
                    got[0] = Message.obtain(msg);
                    sendToSelf(513, msg.obj); // as the app's handlers pass a failure on
                }
                // Calling the parent keeps ToastHandler's own handling, which the toast assertion
                // below depends on.
                super.handleMessage(msg);
            }
        };
        // ids lists the codes this handler is registered for on the channel.
        handler.ids = new int[]{7936, 7937};
        AboutActivity screen = open(AboutActivity.class, null);
        screen.channel.register(handler);
        // The member has made no deposit in this test, so the server refuses the withdrawal for
        // lack of balance.
        screen.channel.fetchAsync(new WithdrawOrderCreateRequest(bundle("amount", "100", "bank_account_id", "1",
                "bank_card_no", "6222021234567890", "biz_code", "20002")));
        waitFor("the failure", () -> got[0]);
        waitFor("the toast", () -> "余额不足".equals(lastToast()));
        // getResultMessage reads the server's message out of the failure map, the same text that
        // was toasted.
        assertEquals("余额不足", ApiRequest.getResultMessage((Map<String, Object>) got[0].obj));

        // a wrong signature and a missing token are refused too
        ApiRequest.memberCredentials = new SignatureConfig(app.getString(R.string.common_service_url), MEMBER_APP, "not-the-secret");
        // Signing with the wrong secret gets result code 12 from the server.
        Message badSign = call(new MemberGetTask(bundle()), 8192, 8193);
        assertEquals("12", ((Map) badSign.obj).get("result_code"));
        // Restores the right credentials first, so in the next case only the missing token
        // differs.
        memberCredentials();
        // With no current session no access token is sent, and the server answers with result code
        // 29.
        AppSession.current = null;
        Message noToken = call(new MemberGetTask(bundle()), 8192, 8193);
        assertEquals("29", ((Map) noToken.obj).get("result_code"));

        // no reply at all: the task still delivers its failure
        server.stop();
        assertEquals(8193, call(new MemberGetTask(bundle()), 8192, 8193).what);
    }

    @Test
    public void paramsClassesSendWhatTheBundleHoldsSigned() {
        login(PHONE, "abc12345");
        // Each row holds the task, the method it must send, and the keys it must send with
        // non-empty values.
        Object[][] tasks = {
                {new IposBuyOrderTask(bundle("address", "a", "amount", "1", "ipos_type", "t", "mobile", "m", "name", "n", "buy_type", "b", "recommend_code", "r")),
                        "dorsalin.jr.ipos.buy.order.create", "address", "amount", "ipos_type", "mobile", "name", "buy_type", "recommend_code"},
                {new DepositOrderCreateRequest(bundle("amount", "1", "biz_code", "b")), "dorsalin.jr.member.deposit.order.create", "amount", "biz_code"},
                {new WithdrawOrderCreateRequest(bundle("amount", "1", "bank_account_id", "i", "bank_card_no", "c", "biz_code", "b")),
                        "dorsalin.jr.member.withdraw.order.create", "amount", "bank_account_id", "bank_card_no", "biz_code"},
                {new QuickWithdrawOrderCreateTask(bundle("amount", "1", "bank_account_id", "i", "bank_card_no", "c", "biz_code", "b")),
                        "dorsalin.jr.member.quickwithdraw.order.create", "amount", "bank_account_id", "bank_card_no", "biz_code"},
                {new QuickWithdrawCreditCardAddTask(bundle("card_holder", "h", "card_no", "c", "cert_no", "i", "phone", "p", "bank_code", "b", "code", "k", "bank_name", "n")),
                        "dorsalin.jr.member.quickwithdraw.creditcard.add", "card_holder", "card_no", "cert_no", "phone", "bank_code", "code", "bank_name"},
                {new QuickWithdrawCreditCardQueryTask(bundle("page_num", "1", "page_size", "2")), "dorsalin.jr.member.quickwithdraw.creditcard.query", "page_num", "page_size"},
                {new CreditCardDeleteRequest(bundle("card_no", "c")), "dorsalin.jr.member.quickwithdraw.creditcard.delete", "card_no"},
                {new TransferOrderCreateRequest(bundle("amount", "1", "opt_logon_id", "l", "opt_user_id", "u", "memo", "m")),
                        "dorsalin.jr.member.transfer.order.create", "amount", "opt_logon_id", "opt_user_id", "memo"},
                {new MobileAttributionGetTask(bundle("mobile", "m")), "dorsalin.ebpp.mobile.attribution.get", "mobile"},
                {new MobileOrderCreateTask(bundle("amount", "1", "attribution", "a", "mobile", "m", "operators", "o")),
                        "dorsalin.ebpp.mobile.order.create", "amount", "attribution", "mobile", "operators"},
                {new RateConsultRequest(bundle("biz_code", "b")), "dorsalin.jr.merchant.rate.consult", "biz_code"},
                {new MemberSendCardCodeTask(bundle("card_no", "c", "phone", "p")), "dorsalin.jr.member.send.card.code", "card_no", "phone"},
                {new MemberQueryByRecommendCodeTask(bundle("recommend_code", "r")), "dorsalin.jr.member.query.by.recommend.code", "recommend_code"},
                {new MemberActiveByRecommendCodeTask(bundle("recommend_code", "r")), "dorsalin.jr.member.active.by.recommend.code", "recommend_code"},
                {new MerchantGatheringAccountOpenTask(bundle("alias_name", "a")), "dorsalin.jr.merchant.gathering.account.open", "alias_name"},
                {new MerchantGatheringAccountGetTask(bundle()), "dorsalin.jr.merchant.gathering.account.get"},
                {new MemberGetTask(bundle()), "dorsalin.jr.member.get"},
        };
        for (Object[] t : tasks) {
            ApiRequest request = (ApiRequest) t[0];
            // signedQuery is the form-encoded string the task sends; parse turns it into a sorted
            // map.
            Map<String, String> sent = parse(request.signedQuery);
            assertEquals(t[1], sent.get("method"));
            assertEquals(MEMBER_APP, sent.get("app_key"));
            assertEquals(AppSession.current.accessToken, sent.get("access_token"));
            // For MemberGetTask, with no keys of its own, t.length is 2 and 8 pairs are expected;
            // DepositOrderCreateRequest, with two keys, expects 10.
            assertEquals(8 + t.length - 2, sent.size()); // sign, the 7 common pairs, its own
            for (int i = 2; i < t.length; i++)
                assertTrue(t[1] + " sends " + t[i], sent.containsKey((String) t[i]) && !sent.get(t[i]).isEmpty());
            // The sign is taken out before recomputing, since it covers all the other pairs,
            // sorted by key, with the member secret.
            String sign = sent.remove("sign");
            assertEquals(SignUtil.sign(new TreeMap<>(sent), MEMBER_SECRET), sign);
        }
        // the memo of a transfer is only sent when present
        assertTrue(!parse(new TransferOrderCreateRequest(bundle("amount", "1", "opt_logon_id", "l", "opt_user_id", "u"))
                .signedQuery).containsKey("memo"));
        // the other requests are signed with the default credentials
        assertEquals(app.getString(R.string.common_app_id),
                parse(new CardPayRequest(bundle("card_no", "c")).signedQuery).get("app_key"));
    }

    @Test
    public void scriptDeliversEachCodeAfterItsDelayToTheActivity() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        HttpServer scripts = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        scripts.createContext("/script.txt", exchange -> {
            // Each script line holds a delay in milliseconds, a code and a comment after '#'.
            byte[] body = "100 4097 #first\n300 4098 #second\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        scripts.start();
        try {
            final List<long[]> got = new ArrayList<>();
            ToastHandler handler = new ToastHandler() {
                @Override
                public void handleMessage(Message msg) {
                    // Records each code with the time it arrived.
                    got.add(new long[]{msg.what, SystemClock.elapsedRealtime()});
                }
            };
            handler.ids = new int[]{4097, 4098};
            Intent intent = new Intent(app, AboutActivity.class)
                    .putExtra("L_second_wire", "http://127.0.0.1:" + scripts.getAddress().getPort() + "/script.txt");
            long start = System.currentTimeMillis();
            AboutActivity screen = open(AboutActivity.class, intent);
            screen.channel.register(handler);
            waitFor("both codes", () -> got.size() == 2);
            assertEquals(4097, got.get(0)[0]);
            assertEquals(4098, got.get(1)[0]);
            // 400 ms is 100 plus 300, so the test requires the second delay to be counted from the
            // first delivery rather than from the start.
            assertTrue(System.currentTimeMillis() - start >= 400);
        } finally {
            // Stopping with no delay frees the port even when an assertion has failed.
            scripts.stop(0);
        }
    }

    @Test
    public void fragmentChannelSendsUpToItsActivityAndClosesWithIt() {
        AboutActivity screen = open(AboutActivity.class, null);
        EventFragment fragment = new EventFragment();
        // commitNow attaches the fragment synchronously, so it is in place before the handlers
        // register and the first send.
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "events").commitNow();
        final List<Integer> onActivity = new ArrayList<>(), onFragment = new ArrayList<>();
        ToastHandler activityHandler = recorder(onActivity, 4099), fragmentHandler = recorder(onFragment, 4099);
        screen.channel.register(activityHandler);
        fragment.channel.register(fragmentHandler);

        // A send on the fragment's channel must reach both the fragment's handler and the
        // activity's handler.
        fragment.channel.send(4099, null);
        waitFor("delivery", () -> onActivity.size() == 1 && onFragment.size() == 1);

        // After removal the fragment's channel is closed: the next send still goes up to the
        // activity, but the fragment's handler is not called again.
        screen.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.channel.send(4099, null);
        waitFor("delivery to the activity", () -> onActivity.size() == 2);
        assertEquals(1, onFragment.size());
    }

    /**
     * Builds a handler that appends each code it receives to the list and registers for the given
     * ids.
     */
    private static ToastHandler recorder(List<Integer> into, int... ids) {
        ToastHandler h = new ToastHandler() {
            @Override
            public void handleMessage(Message msg) {
                into.add(msg.what);
            }
        };
        h.ids = ids;
        return h;
    }

    /**
     * Builds the task from the pairs, sends it and waits for success or failure (success plus one,
     * e.g. 8448 and 8449); if the failure arrives, the assertion message names the class and shows
     * the reply object.
     */
    private Message check(int success, Function<Bundle, ApiRequest> task, String... keyValues) {
        ApiRequest request = task.apply(bundle(keyValues));
        Message reply = call(request, success, success + 1);
        assertEquals(request.getClass().getSimpleName() + ": " + reply.obj, success, reply.what);
        return reply;
    }

    /**
     * Pairs the strings as key and value; integer division drops an odd last key, so five strings
     * make two entries.
     */
    private Bundle bundle(String... keyValues) {
        String[][] entries = new String[keyValues.length / 2][];
        for (int i = 0; i < entries.length; i++)
            entries[i] = new String[]{keyValues[2 * i], keyValues[2 * i + 1]};
        return ApiRequest.buildBundle(app, entries);
    }

    /**
     * Splits at '&', then at the first '=' of each pair, so a value that contains '=' stays whole;
     * only values are URL-decoded, and the TreeMap keeps keys sorted as the signature needs.
     */
    private static Map<String, String> parse(String query) {
        Map<String, String> map = new TreeMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * Reads every logged request as method, URL, body and response; try-with-resources closes the
     * cursor.
     */
    private static List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        try (Cursor c = YMApplication.dbHelper.getReadableDatabase().rawQuery("SELECT methods, url, body, response FROM requests", null)) {
            while (c.moveToNext())
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
        }
        return rows;
    }
}
