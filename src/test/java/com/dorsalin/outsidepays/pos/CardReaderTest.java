/*
 * Drives the card-reader flows end to end against a simulated Bluetooth reader, installed fresh
 * for each test, and the test server from AppTest. The flows are binding a reader found by
 * discovery, paying an order by magnetic or chip card through PIN pad, signature and receipt,
 * choosing the pay type, filling the add-card screen from a swipe, and calling the reader
 * controller directly. The tests share the reader field and tradeNo; payIntent reads tradeNo, so
 * it must be set, usually by createOrder, before a swipe screen is opened. Helpers poll the UI
 * instead of sleeping: swipeScreen returns once the reader waits for a card, enterPin taps the
 * pop-up keypad, and signAndConfirm signs, checks the receipt and returns its result to the swipe
 * screen.
 */
package com.dorsalin.outsidepays.pos;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.outsidepays.AppTest;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.main.SelectPayTypeActivity;
import com.dorsalin.outsidepays.main.WithdrawBindBankCardActivity;
import com.dorsalin.outsidepays.utils.PreferenceUtil;
import com.dorsalin.passwordkeyboard.Ids;
import com.newland.common.Const;
import com.newland.controller.DeviceController;
import com.newland.me.SimulatedReader;
import com.newland.impl.DeviceControllerImpl;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.newland.medemo.ByteUtils;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card reader: bind a reader, pay by card, pay type, the other reader operations. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardReaderTest extends AppTest {
    static final String PHONE = "13800138000";
    static final String ADDRESS = "00:11:22:33:44:55";
    static final String CSN = "SIM001122334455";
    static final String CARD = "6222021234567890";
    /**
     * Track 2 data starts with the card number before the separator, so the reader reports CARD as
     * the account of this track.
     */
    static final String TRACK2 = CARD + "=25121011234567890";

    SimulatedReader reader;

    @Before
    public void phoneWithBluetoothAndReader() {
        // what a phone grants this app (it targets SDK 28) and has switched on
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Installed last, after Bluetooth is switched on, at the same address the binding tests
        // select and bindTerminal records.
        reader = SimulatedReader.install(ADDRESS);
    }

    @Test
    public void bindReaderFromSearchToBound() {
        login(PHONE, "abc12345");
        CardBindActivity bind = open(CardBindActivity.class, null);
        click(bind, R.id.btn_dostart);
        // The start button's label changes while discovery runs; the next line checks that the
        // adapter really is discovering.
        assertEquals("蓝牙设备搜索中...", text(bind, R.id.btn_dostart));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found(bind, ADDRESS, "ME15-4455");

        ListView list = bind.findViewById(R.id.lv_devices);
        waitFor("the found device", () -> list.getCount() == 1);
        // Robolectric creates no list child views until populateItems runs, so without it
        // getChildAt(0) would return null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Saving is enabled only once a device is selected in the list.
        assertTrue(bind.findViewById(R.id.btn_save_device).isEnabled());
        click(bind, R.id.btn_save_device);

        waitFor("the binding", bind::isFinishing);
        assertEquals("绑定成功", lastToast());
        assertEquals(CSN, PreferenceUtil.getPreference("key_device_ksn"));
        assertEquals(ADDRESS, PreferenceUtil.getPreference("key_bluetooth_address"));
        assertEquals(PHONE, PreferenceUtil.getPreference("key_bind_account"));
        // The terminal id and MAC come from the server's record for this reader's CSN, so binding
        // must have registered the CSN there.
        assertEquals(server.terminal(CSN).get("term_id"), PreferenceUtil.getPreference("key_term_id"));
        assertEquals(server.terminal(CSN).get("term_mac"), AppSession.current.termMac);
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        login(PHONE, "abc12345");
        CardBindActivity bind = open(CardBindActivity.class, null);
        click(bind, R.id.btn_dostart);
        // With Bluetooth off, the start button asks the system to enable it through a result
        // request instead of discovering.
        Intent ask = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
    }

    @Test
    public void magneticCardPaymentFromListToResult() {
        SwipCardByCommonActivity swipe = startPayment();
        reader.swipeCard(TRACK2, null);
        enterPin(swipe, "123456");
        signAndConfirm(swipe);

        // The result screen appears only after the receipt screen's result is returned in
        // signAndConfirm.
        PayResultActivity result = follow(PayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.tv_pay_result_text));
        assertEquals("PAID", server.orderStatus(tradeNo));
        assertTrue(swipe.isFinishing());
    }

    @Test
    public void icCardPaymentRunsEmvAndPays() {
        SwipCardByCommonActivity swipe = startPayment();
        reader.insertCard(TRACK2, "01");
        enterPin(swipe, "123456");
        // swipe is never reassigned in this test, so the lambda may capture it; the signature
        // dialog appears only after the PIN has been encrypted, so encPin is set by then.
        waitFor("the encrypted PIN", () -> swipe.signDialog != null);
        assertEquals("ICC", swipe.cardBean.getType());
        TLVPackage field55 = ISOUtils.newTlvPackage();
        // cardBean.getIc() holds field 55 as hex; tag 0x9F26, the EMV application cryptogram, is
        // always 8 bytes.
        field55.unpack(ISOUtils.hex2byte(swipe.cardBean.getIc()));
        assertEquals(8, field55.getValue(0x9F26).length);
        // the PIN block is ISO 9564 format 0 under the working PIN key loaded from the sign-in
        byte[] pinKey = ISOUtils.hex2byte(server.workingKeys(CSN)[0]);
        byte[] block = SimulatedReader.des(pinKey, ISOUtils.hex2byte(swipe.encPin), false);
        // Decrypting with the first working key and combining it with the PAN field must give
        // format 0, length 6, the digits 123456, then F padding to 16 hex digits.
        assertEquals("06123456FFFFFFFF", ISOUtils.hexString(ByteUtils.process(block, ByteUtils.getPanInfo(CARD))));
        signAndConfirm(swipe);
        assertEquals("支付成功", text(follow(PayResultActivity.class), R.id.tv_pay_result_text));
        assertEquals("PAID", server.orderStatus(tradeNo));
    }

    @Test
    public void refusedPayShowsTheServerMessage() {
        login(PHONE, "abc12345");
        bindTerminal(CSN, ADDRESS);
        addCard(CARD);
        // Set after addCard and before swipeScreen, which puts tradeNo into the intent; the
        // payment is refused, so the result screen shows the server's message.
        tradeNo = "T000000"; // an order the server does not know
        SwipCardByCommonActivity swipe = swipeScreen(CARD);
        reader.swipeCard(TRACK2, null);
        enterPin(swipe, "123456");
        signAndConfirm(swipe);
        PayResultActivity result = follow(PayResultActivity.class);
        // The default of 0 makes the check fail if pay_result is missing.
        assertEquals(2, result.getIntent().getIntExtra("pay_result", 0));
        assertEquals("订单不存在", text(result, R.id.tv_pay_result_text));
    }

    @Test
    public void eachFailureOfThePaymentShowsItsText() {
        login(PHONE, "abc12345");
        bindTerminal(CSN, ADDRESS);
        addCard(CARD);
        tradeNo = createOrder(150);

        // Each case below sets one fault, opens a fresh swipe screen, waits for its status text,
        // destroys the screen and then clears the fault, so the next case starts from a working
        // reader.
        reader.setPoweredOn(false); // reader off or out of range
        SwipCardByCommonActivity swipe = open(SwipCardByCommonActivity.class, payIntent(CARD));
        waitForStatus(swipe, "设备未打开或电量过低，连接失败！");
        assertEquals(View.VISIBLE, swipe.retryButton.getVisibility());
        destroy(swipe);
        reader.setPoweredOn(true);

        // The reader connects but its device-info request fails, which the screen reports as a
        // communication error.
        reader.setDeviceInfoFails(true);
        swipe = open(SwipCardByCommonActivity.class, payIntent(CARD));
        waitForStatus(swipe, "通讯错误:建议重启设备后再试");
        destroy(swipe);
        reader.setDeviceInfoFails(false);

        // A CSN other than the bound one stops the flow before sign-in, shown only as a toast.
        reader.setCsn("SIM999999999999"); // not the bound reader: no sign-in
        swipe = open(SwipCardByCommonActivity.class, payIntent(CARD));
        waitFor("the toast", () -> "当前设备和已绑定设备不是同一设备！！".equals(lastToast()));
        destroy(swipe);
        reader.setCsn(CSN);

        // The server now hands out a master key the working keys do not match, so key loading
        // fails on the reader; the next step restores the reader's default.
        server.setMasterKey(CSN, "11111111111111112222222222222222"); // keys that fail their check
        swipe = open(SwipCardByCommonActivity.class, payIntent(CARD));
        waitForStatus(swipe, "工作密钥装载失败!");
        destroy(swipe);
        server.setMasterKey(CSN, SimulatedReader.DEFAULT_MAIN_KEY_HEX);

        swipe = swipeScreen(CARD);
        // A valid track whose card number differs from the card_no in the intent, which the screen
        // refuses.
        reader.swipeCard("6225751234567890=25121011234567890", null); // not the card chosen in the list
        waitForStatus(swipe, "请刷你当前选择的信用卡！");
        destroy(swipe);
        reader.removeCard();

        swipe = swipeScreen(CARD);
        // getLatestPopupWindow returns the newest pop-up the app has shown, possibly an old one,
        // so the current one is kept to tell when the PIN pad is new.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        reader.swipeCard(TRACK2, null);
        waitFor("the PIN pad", () -> shadowOf(app).getLatestPopupWindow() != before);
        // Dismissing the PIN pad without keys counts as a cancelled PIN entry and ends the
        // transaction.
        shadowOf(app).getLatestPopupWindow().dismiss(); // PIN entry cancelled
        waitForStatus(swipe, "密码输入取消，交易终止！");
        destroy(swipe);
        reader.removeCard();

        swipe = swipeScreen(CARD);
        // Dropping the connection while the reader waits for a card ends the transaction with the
        // disconnect text.
        reader.dropConnection();
        waitForStatus(swipe, "设备连接异常断开，交易终止！");
        destroy(swipe);

        swipe = swipeScreen(CARD);
        reader.failSwipe();
        waitForStatus(swipe, "刷卡失败！");
        // A failed swipe, like a failed connection, offers the retry button.
        assertEquals(View.VISIBLE, swipe.retryButton.getVisibility());
        destroy(swipe);
        reader.removeCard();

        // With a 200 ms wait and no card, the reader times out; Long.MAX_VALUE afterwards restores
        // an unlimited wait.
        reader.setMaxWaitMillis(200); // no card in time
        swipe = open(SwipCardByCommonActivity.class, payIntent(CARD));
        waitForStatus(swipe, "刷卡超时！");
        destroy(swipe);
        reader.setMaxWaitMillis(Long.MAX_VALUE);

        // A new variable, because swipe is reassigned above and a lambda can only capture an
        // effectively final local.
        SwipCardByCommonActivity last = swipeScreen(CARD);
        reader.swipeCard(TRACK2, null);
        waitFor("the card", () -> last.cardBean);
        // The card is already read, so powering off here makes only the PIN encryption fail, not
        // the swipe.
        reader.setPoweredOn(false); // gone before the PIN block is made
        enterPin(last, "123456");
        waitForStatus(last, "密码加密出错，交易终止！");
    }

    @Test
    public void swipeReadsTheCardNumberForTheAddCardScreen() {
        login(PHONE, "abc12345");
        bindTerminal(CSN, ADDRESS);
        WithdrawBindBankCardActivity add = open(WithdrawBindBankCardActivity.class, null);
        click(add, R.id.swip_to_get_cardno);
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        // The add-card screen starts the swipe screen for a result, marking itself in page_flag so
        // the swipe screen returns the card number instead of paying.
        assertEquals("WithdrawBindBankCardActivity", started.intent.getStringExtra("page_flag"));
        SwipCardByCommonActivity swipe = open(SwipCardByCommonActivity.class, started.intent);
        waitFor("the reader to wait for a card", reader::isWaitingForCard);
        reader.swipeCard(TRACK2, null);
        waitFor("the card number", swipe::isFinishing);
        // Robolectric does not deliver results between activities by itself, so the swipe screen's
        // result code and data are handed to the add-card screen here.
        shadowOf(add).receiveResult(started.intent, shadowOf(swipe).getResultCode(), shadowOf(swipe).getResultIntent());
        // The returned number is shown in groups of four digits.
        assertEquals("6222 0212 3456 7890", text(add, R.id.edit_bankCardNumber));
    }

    @Test
    public void payTypeChecksTheBindingThenPaysTheOrderItWasOpenedWith() {
        login(PHONE, "abc12345");
        SelectPayTypeActivity select = open(SelectPayTypeActivity.class, null);
        click(select, R.id.btn_select_swip_card);
        Intent bind = nextStarted();
        assertEquals(CardBindActivity.class.getName(), bind.getComponent().getClassName());
        // Without a bound reader, the swipe option sends the user to binding, passing 1 under
        // CardBindActivity.extraKey.
        assertEquals(1, bind.getIntExtra(CardBindActivity.extraKey, -1));

        bindTerminal(CSN, ADDRESS);
        // A binding recorded for another account is refused with a toast and again leads to the
        // bind screen.
        PreferenceUtil.putPreference("key_bind_account", "13900000000");
        click(select, R.id.btn_select_swip_card);
        assertEquals("已绑定卡头和登录账号不一致，请重新绑定", lastToast());
        assertEquals(CardBindActivity.class.getName(), nextStarted().getComponent().getClassName());

        PreferenceUtil.putPreference("key_bind_account", PHONE);
        addCard(CARD);
        tradeNo = createOrder(150); // the pay-type screen opened for this order
        // The payment intent is reused with only its target changed, so the pay-type screen
        // receives the same amount, trade number and card extras.
        select = open(SelectPayTypeActivity.class, payIntent(CARD).setClass(app, SelectPayTypeActivity.class));
        click(select, R.id.btn_select_swip_card);
        Intent started = nextStarted();
        assertEquals(SwipCardByCommonActivity.class.getName(), started.getComponent().getClassName());
        // Opens the very intent the pay-type screen started, so the payment uses the extras it
        // passed on.
        SwipCardByCommonActivity swipe = swipeScreen(started);
        reader.swipeCard(TRACK2, null);
        enterPin(swipe, "123456");
        signAndConfirm(swipe);
        assertEquals("支付成功", text(follow(PayResultActivity.class), R.id.tv_pay_result_text));
        assertEquals("PAID", server.orderStatus(tradeNo));
    }

    @Test
    public void readerOperationsReachTheReaderAndReturnItsAnswer() throws Exception {
        // before init, an operation finds no connected device
        assertThrows(DeviceOutofLineException.class, () -> DeviceControllerImpl.getInstance().getEmvModule());
        // The driver is named by class name and the connection by the reader's Bluetooth address;
        // the returned controller is then connected explicitly.
        DeviceController c = new DeviceConnector(app).connect("com.newland.me.ME3xDriver", new BlueToothV100ConnParams(ADDRESS));
        c.connect();
        assertEquals(CSN, c.getDeviceInfo().getCSN());
        assertEquals(80, c.getPowerLevel().getLevel());

        c.printString("签购单");
        c.printBitMap(0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals("签购单", reader.getPrintedText().get(0));
        assertEquals(1, reader.getPrintedBitmaps().size());
        c.showMessageWithinTime("请刷卡", 5000);
        assertEquals("请刷卡", reader.getLcdText());
        c.clearScreen();
        // Clearing the screen leaves the simulated display with no text at all, hence null and not
        // an empty string.
        assertEquals(null, reader.getLcdText());

        c.setParam(Const.DeviceParamsTag.MRCH_NO, "898100000000001".getBytes());
        assertEquals("898100000000001", new String(c.getParam(Const.DeviceParamsTag.MRCH_NO)));

        // a main key in clear, then a MAC key under it; the MAC and data encryption use the loaded keys
        byte[] tmk = ISOUtils.hex2byte("00112233445566778899AABBCCDDEEFF");
        // The main key goes in clear, with the first 4 bytes of its check value, which the reader
        // compares before accepting it.
        c.loadMainKey(KekUsingType.NONE, 1, tmk, Arrays.copyOf(SimulatedReader.checkValue(tmk), 4), 0);
        byte[] mak = ISOUtils.hex2byte("0123456789ABCDEF0123456789ABCDEF");
        // The MAC key is sent wrapped under the main key, with the first 4 bytes of its own check
        // value computed on the clear key.
        c.updateWorkingKey(WorkingKeyType.MAC, SimulatedReader.des(tmk, mak, true), Arrays.copyOf(SimulatedReader.checkValue(mak), 4));
        byte[] data = "0200 6222021234567890".getBytes();
        // Equality shows the reader unwrapped the MAC key correctly and uses it for the MAC.
        assertArrayEquals(SimulatedReader.mac(mak, data), c.caculateMac(data));
        try {
            // A check value of 4 zero bytes does not match the key, so the reader must reject the
            // update with DeviceRTException.
            c.updateWorkingKey(WorkingKeyType.PININPUT, SimulatedReader.des(tmk, mak, true), new byte[4]);
            // Reached only if the update above returned normally.
            throw new AssertionError("a wrong check value is refused");
        } catch (DeviceRTException expected) {
        }

        File firmware = File.createTempFile("me15", ".bin");
        Files.write(firmware.toPath(), new byte[]{1, 2, 3});
        assertTrue(c.updateFirmware(firmware.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, reader.getFirmware());
        // A path that does not exist makes the update return false instead of throwing.
        assertFalse(c.updateFirmware(firmware.getPath() + ".missing"));

        // Both loads return 0 here, and the reader then holds exactly one AID and one CA public
        // key.
        assertEquals(0, c.LoadAidWithSource(Collections.singletonList(new AIDConfig(ISOUtils.hex2byte("A000000333010101")))));
        assertEquals(0, c.LoadPubKeyWithSource(Collections.singletonList(
                new CAPublicKey(ISOUtils.hex2byte("A000000333"), 1, new byte[128], new byte[]{3}))));
        assertEquals(1, reader.getAids().size());
        assertEquals(1, reader.getCaPublicKeys().size());

        // The me11 variants work over the same connection as the calls above.
        assertEquals(CSN, c.getDeviceInfo_me11().getCSN());
        reader.swipeCard(TRACK2, null);
        assertEquals(CARD, c.swipCardForPlain_me11(new byte[8], 1, TimeUnit.SECONDS).getAccount().getAcctNo());
        c.disConnect();
        assertFalse(reader.isConnected());
    }

    private Intent payIntent(String cardNo) {
        // The amount is the string "150", matching createOrder(150) and the receipt total; tradeNo
        // is read now, so it must already be set.
        return new Intent(app, SwipCardByCommonActivity.class).putExtra("amount", "150")
                .putExtra("trade_no", tradeNo).putExtra("card_no", cardNo).putExtra("only_uniqe_no", "1");
    }

    private static void waitForStatus(SwipCardByCommonActivity swipe, String status) {
        // Matches the whole status text exactly, so a status that only contains the expected text
        // does not count.
        waitFor(status, () -> status.equals(swipe.statusText.getText().toString()));
    }

    /**
     * The order the current test pays; set by createOrder, or by hand for an unknown order, before
     * payIntent is called.
     */
    String tradeNo;

    /** Logged in, reader bound, a card and an open order: the swipe screen as the card list opens it. */
    private SwipCardByCommonActivity startPayment() {
        // Order matters: the binding and card belong to the logged-in account, and the order must
        // exist before the swipe screen's intent is built.
        login(PHONE, "abc12345");
        bindTerminal(CSN, ADDRESS);
        addCard(CARD);
        tradeNo = createOrder(150);
        return swipeScreen(CARD);
    }

    private SwipCardByCommonActivity swipeScreen(String cardNo) {
        return swipeScreen(payIntent(cardNo));
    }

    /** The swipe screen opened with the given intent, once the reader waits for a card. */
    private SwipCardByCommonActivity swipeScreen(Intent intent) {
        SwipCardByCommonActivity swipe = open(SwipCardByCommonActivity.class, intent);
        // Waiting until the reader waits for a card ensures that a card swiped or inserted
        // afterwards is not missed.
        waitFor("the reader to wait for a card", reader::isWaitingForCard);
        // The countdown text shows the screen has passed connection and key loading without an
        // error status.
        assertEquals("刷卡倒计时...", swipe.statusText.getText().toString());
        return swipe;
    }

    private void enterPin(SwipCardByCommonActivity swipe, String pin) {
        PopupWindow popup = waitFor("the PIN pad", () -> shadowOf(app).getLatestPopupWindow());
        GridView keys = popup.getContentView().findViewById(Ids.gv_keybord);
        // Creates the keypad's child views so getChildAt returns keys.
        shadowOf(keys).populateItems();
        for (char c : pin.toCharArray()) {
            // Keys 1 to 9 are grid positions 0 to 8 and key 0 is position 10, so the PIN 123456
            // taps positions 0, 1, 2, 3, 4 and 5.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getChildAt(position), position, position);
        }
    }

    private void signAndConfirm(SwipCardByCommonActivity swipe) {
        waitFor("the signature dialog", () -> swipe.signDialog != null && swipe.signDialog.isShowing());
        Dialog sign = swipe.signDialog;
        View pad = sign.findViewById(R.id.view_sign);
        long t = SystemClock.uptimeMillis();
        // A down, two moves and an up 10 ms apart draw one stroke from (20,20) to (100,80), so the
        // pad holds a signature before confirming.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 80, 0));
        sign.findViewById(R.id.btn_confirm).performClick();

        // Confirming the signature starts the receipt screen, which is opened by hand from the
        // started intent.
        Intent receiptIntent = nextStarted();
        SignConfirmActivity2 receipt = open(SignConfirmActivity2.class, receiptIntent);
        // The receipt masks the card number, keeping its first four and last four digits.
        assertEquals("6222********7890", text(receipt, R.id.tv3));
        assertEquals("￥ 150", text(receipt, R.id.tv6));
        assertEquals("工商银行", text(receipt, R.id.tv2));
        click(receipt, R.id.button_finish);
        assertTrue(receipt.isFinishing());
        // Finishing the receipt sets result code 1, which is passed back to the swipe screen on
        // the next line so it can move on to the result screen.
        assertEquals(1, shadowOf(receipt).getResultCode());
        shadowOf(swipe).receiveResult(receiptIntent, 1, shadowOf(receipt).getResultIntent());
    }

    /** The system's broadcast for a device found while discovering. */
    private void found(CardBindActivity bind, String address, String name) {
        // The device comes from the default adapter at the given address and gets the given name,
        // as a real discovery result would carry.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Sent from the bind screen's context so the receiver it registered for ACTION_FOUND gets
        // the device.
        bind.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }
}
