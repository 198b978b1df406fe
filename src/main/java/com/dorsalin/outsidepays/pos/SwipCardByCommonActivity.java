/*
 * Runs a card payment on a Bluetooth card reader. onCreate reads the order from the intent, makes
 * sure Bluetooth is on, and connects the reader on a worker thread through the device driver and
 * controller. The worker threads started here touch no views: each outcome of connecting, fetching
 * device info, loading working keys, reading the card and encrypting the PIN is posted to handler
 * as a DeviceConstant code or a plain number. Server replies come back through the event handler
 * registered on channel. A swiped card whose number matches the card_no extra opens a PIN popup,
 * the signature dialog sends a card BIN query on confirm, and the activity result for request code
 * 11 sends the pay request with card, PIN and signature data packed into pay_detail_json.
 */
package com.dorsalin.outsidepays.pos;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.newland.common.Const;
import com.newland.common.DeviceConstant;
import com.newland.controller.DeviceController;
import com.newland.controller.SimpleTransferListener;
import com.newland.impl.DeviceControllerImpl;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.dorsalin.android.ymcommon.YMApplication;
import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.MyApplication;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.CardBinQueryRequest;
import com.dorsalin.outsidepays.api.OrderPayRequest;
import com.dorsalin.outsidepays.api.PosSignRequest;
import com.dorsalin.outsidepays.main.WithdrawBindBankCardActivity;
import com.dorsalin.outsidepays.utils.Logger;
import com.dorsalin.outsidepays.utils.PreferenceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SwipCardByCommonActivity extends BaseActivity {
    TextView retryButton;                   //头部右侧重试按钮
    private ImageView waitImage;            //提示等待图片
    AnimationDrawable waitAnimation;        //刷卡等待动画
    TextView statusText;                    //显示刷卡的状态
    private long swipeStartTime;            //刷卡启动刷卡起始时间
    private MyApplication app;              //系统全局变量
    /**
     * Read from the page_flag extra; the value WithdrawBindBankCardActivity makes startTransaction
     * use a fixed amount of 1, and the value BalanceEnquiryActivity keeps the signature dialog
     * hidden.
     */
    String pageFlag;                        //页面flag
    private View contentView;               //密码输入框的显示锚点布局
    String deviceKsn;                       //设备SN
    /**
     * Taken from the trade_no extra; sendPayRequest sends an empty string in its place when it is
     * null.
     */
    private String tradeNo;
    String posAcqMerid;
    private String deviceType;
    Map<String, Object> signInReply;
    /**
     * Taken from the card_no extra; saveCardInfo compares it with the swiped card number, so a
     * missing extra always leads to message 120 instead of the PIN popup.
     */
    private String cardNo;
    /**
     * Assigned the text typed in the PIN popup and read by sendPayRequest for the encPin entry;
     * being package-private, other classes in this package can also assign it.
     */
    String encPin;
    private String uniqueNo;
    private String pageFlagCopy;
    Dialog signDialog;
    private String signImagePath;
    String amount;
    BigDecimal amountValue;
    String bankName;
    private String tag;
    /**
     * Set to true once an accepted PIN has been typed, so that the popup's dismiss listener can
     * tell a cancel from a completed entry.
     */
    boolean pinEntered;
    private String countryCode;

    /**
     * Obtained from DeviceControllerImpl.getInstance() when the activity object is constructed,
     * and used by every device call here: init, connect, device info, key loading, transfer,
     * encryption and destroy.
     */
    DeviceController controller = DeviceControllerImpl.getInstance();       //设备控制器
    CardBean cardBean;                      //获取卡的关键信息
    DeviceInfo deviceInfo;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Created in onCreate before checkBluetooth, because each background task started here posts
     * its result to it.
     */
    public SwipCardHandler handler;


    //当前设备与已绑定设备一致时发送设备请求
    final void bindDevice() {
        // Sends a POS sign request with pos_id set to the CSN only when device info has been
        // fetched and its CSN equals the KSN saved under key_device_ksn; a null deviceInfo, for
        // example before startDeviceInfoFetch has succeeded, shows the mismatch toast.
        if (deviceInfo != null && deviceInfo.getCSN().equals(PreferenceUtil.getPreference("key_device_ksn"))) {
            Bundle bundle = ApiRequest.buildBundle(MyApplication.appContext, new String[][]{
                    {"pos_id", deviceInfo.getCSN()}
            });
            channel.fetchAsync(new PosSignRequest(bundle));
        } else {
            showToast("当前设备和已绑定设备不是同一设备！！");
        }
    }

    /**
     * deviceInfo is stored before FETCH_DEVICE_INFO_SUCCESS is posted, so whoever handles that
     * message can read the field; a null result and any exception both post
     * FETCH_DEVICE_INFO_FAIL.
     */
    final void startDeviceInfoFetch() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                Logger.d("开始获取设备信息...");
                try {
                    deviceInfo = controller.getDeviceInfo();
                    if (deviceInfo != null) {
                        Logger.e("设备信息： " + deviceInfo.getCSN());
                        handler.sendEmptyMessage(DeviceConstant.FETCH_DEVICE_INFO_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(DeviceConstant.FETCH_DEVICE_INFO_FAIL);
                    }
                } catch (Exception e) {
                    Logger.e("设备信息获取失败：原因>>>> " + e.getMessage());
                    handler.sendEmptyMessage(DeviceConstant.FETCH_DEVICE_INFO_FAIL);
                }
            }
        });
    }

    /**
     * Opens PayResultActivity with trade_type 8, the given result code and failure text, and the
     * TAG extra read in onCreate; this activity itself is not finished here.
     */
    void showResult(int result, String failMessage) {
        Intent intent = new Intent(YMApplication.instance, PayResultActivity.class);
        intent.putExtra("pay_result", result);
        intent.putExtra("trade_type", 8);
        intent.putExtra("tag", tag);
        intent.putExtra("failmsg", failMessage);
        startActivity(intent);
    }

    /**
     * connectBluetoothDevice calls this on its worker thread just before connectController,
     * passing the parameters built from the saved Bluetooth address.
     */
    private void initDriver(DeviceConnParams params) {
        controller.init(this, "com.newland.me.ME3xDriver", params, new DeviceEventListener() {
            @Override
            public Handler getUIHandler() {
                return null;
            }

            @Override
            public void onEvent(DeviceEvent event, Handler handler) {
                // Every event delivered to this listener is cast to ConnectionCloseEvent and
                // handled as a connection close.
                onConnectionClose((ConnectionCloseEvent) event, handler);
            }

            public void onConnectionClose(ConnectionCloseEvent event, Handler handler) {
                if (event.isSuccess()) {
                    Logger.e("设备被客户主动断开！");
                }
                if (event.isFailed()) {
                    // The outer class name is needed because the listener's handler parameter
                    // hides the activity field; a failed close posts 50, while a normal close is
                    // only logged.
                    SwipCardByCommonActivity.this.handler.sendEmptyMessage(50);
                    Logger.e("设备链接异常断开！" + event.getException().getMessage());
                }
            }
        });

        Logger.e("驱动版本号：" + controller.getCurrentDriverVersion());
    }

    private void setDismissListener(PasswordPopupWindow popup) {
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // pinEntered becomes true only once a PIN of 6 or more characters is accepted.
                // Closing the popup before that sends 14.
                if (!pinEntered) {
                    handler.sendEmptyMessage(DeviceConstant.PIN_INPUT_CANCAL);
                }
            }
        });
    }

    /**
     * Starts a new thread for each call, with no pooling; device info fetching and PIN encryption
     * go through here, while connecting and the transfer use TaskExecutor.
     */
    private void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Each of tpk, tek and tak has its first character dropped before hex decoding, while the
     * check values are decoded as given; for example "0AB12" becomes "AB12" and decodes to the two
     * bytes 0xAB and 0x12.
     */
    void loadWorkingKeys(Map<String, Object> map) {
        String tpk = ((String) map.get("tpk"));
        // A missing tpk, tek or tak makes substring throw here, before the try block, so neither
        // the success nor the failure code is posted.
        tpk = tpk.substring(1);
        String tpkCheckValue = ((String) map.get("tpk_check_value"));
        String tek = ((String) map.get("tek"));
        tek = tek.substring(1);
        String tekCheckValue = ((String) map.get("tek_check_value"));
        String tak = ((String) map.get("tak"));
        tak = tak.substring(1);
        String takCheckValue = ((String) map.get("tak_check_value"));

        try {
            // Keys are loaded in the order PIN, data encryption, MAC; if one update throws, the
            // later ones are skipped and UPDATE_WORK_KEY_FAIL is posted, and earlier updates are
            // not undone here.
            controller.updateWorkingKey11or15(WorkingKeyType.PININPUT,
                    ISOUtils.hex2byte(tpk), ISOUtils.hex2byte(tpkCheckValue));
            controller.updateWorkingKey11or15(WorkingKeyType.DATAENCRYPT,
                    ISOUtils.hex2byte(tek), ISOUtils.hex2byte(tekCheckValue));
            controller.updateWorkingKey11or15(WorkingKeyType.MAC,
                    ISOUtils.hex2byte(tak), ISOUtils.hex2byte(takCheckValue));
            Logger.e("工作密钥装载成功!");
            handler.sendEmptyMessage(DeviceConstant.UPDATE_WORK_KEY_SUCCESS);
        } catch (Exception e) {
            handler.sendEmptyMessage(DeviceConstant.UPDATE_WORK_KEY_FAIL);
        }
    }

    final void encryptPin(final String pin) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure while connecting lands in the outer catch with the connection
                    // error text, while failures during encryption are caught by the inner catch
                    // with their own text; both post PIN_ENCRYPT_FAIL.
                    controller.connect();
                    try {
                        WorkingKey workKey = new WorkingKey(Const.PinWKIndexConst.DEFAULT_PIN_WK_INDEX);
                        String cardNo = cardBean.getCardNumber().substring(0, 12);
                        // Encrypts with the working key at the default PIN index, passing the full
                        // card number from the swiped card.
                        byte[] encryptedData = controller.encrypt(workKey, pin, cardBean.getCardNumber());
                        String encPin = "";
                        // Builds two upper-case hex digits per byte, so the bytes 0x0A and 0xFF
                        // give "0AFF"; the finished string travels to the handler as the message
                        // object of GET_PIN_SUCCESS.
                        for (int i = 0; i < encryptedData.length; ++i) {
                            encPin += String.format("%02X", encryptedData[i]);
                        }
                        Message message = Message.obtain();
                        message.what = DeviceConstant.GET_PIN_SUCCESS;
                        message.obj = encPin;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = Message.obtain();
                        message.what = DeviceConstant.PIN_ENCRYPT_FAIL;
                        message.obj = "密码加密失败, 交易终止！";
                        handler.sendMessage(message);
                        Logger.e("密码加密失败：原因： " + e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = DeviceConstant.PIN_ENCRYPT_FAIL;
                    message.obj = "连接出错，密码加密失败, 交易终止！";
                    handler.sendMessage(message);
                }
            }
        });
    }

    final void checkBluetooth() {
        // When Bluetooth is off, the system enable prompt is opened with request code 202 and
        // onActivityResult starts the connection; otherwise the connection starts right away.
        if (!bluetoothAdapter.isEnabled()) {
            Logger.d("手机蓝牙未开启，掉系统方法开启后，在连接设备");
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 202);
        } else {
            Logger.d("手机蓝牙已经打开，，开始连接...");
            connectBluetoothDevice();
            statusText.setText("请连接设备(" + deviceKsn + ")...");
        }
    }

    private void connectBluetoothDevice() {
        // Reads the address saved under key_bluetooth_address and runs initDriver and then
        // connectController on the same executor task, in that order.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d("开始连接蓝牙设备！");
                    String deviceAddr = PreferenceUtil.getPreference("key_bluetooth_address");
                    BlueToothV100ConnParams connParams = new BlueToothV100ConnParams(deviceAddr);
                    initDriver(connParams);
                    Logger.e("连接成功，控制器已经初始化");
                    boolean result = connectController();
                    // A false result has already posted BLUETOOTH_DEVICE_POWER_OFF inside
                    // connectController, so nothing more is sent here; an exception from
                    // initDriver posts the same code from the catch.
                    if (result) {
                        handler.sendEmptyMessage(DeviceConstant.BLUETOOTH_CONNECT_SUCCESS);
                    }
                } catch (Exception e) {
                    Logger.d("连接蓝牙设备失败！" + e.getMessage());
                    handler.sendEmptyMessage(DeviceConstant.BLUETOOTH_DEVICE_POWER_OFF);
                }
            }
        });
    }

    private void initViews() {
        // The status line shows the KSN saved under key_device_ksn, the retry button starts
        // hidden, and the back button finishes the activity.
        deviceKsn = PreferenceUtil.getPreference("key_device_ksn");
        statusText = findView(R.id.connect_device_tip);
        statusText.setText("请连接设备(" + deviceKsn + ")...");
        waitImage = (ImageView) findViewById(R.id.iv_wait_swip_card);
        retryButton = (TextView) findViewById(R.id.button_TB_side);
        retryButton.setText("重试");
        retryButton.setVisibility(View.GONE);
        ((TextView) findView(R.id.TB_title)).setText("刷卡支付");
        ((Toolbar) findView(R.id.toolbar)).setContentInsetsAbsolute(0, 0);
        findViewById(R.id.TB_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.button_TB_side).setVisibility(View.GONE);
    }

    final void saveCardInfo() {
        // Copies the swiped card's track 2 length, card number, encrypted track 3 and encrypted
        // track 2 into the application object through its setters, before comparing card numbers.
        Logger.e("保存卡的相关信息： " + cardBean.toString());
        app.setMerchantId(cardBean.getTrack2Length());
        app.setDeviceId(cardBean.getCardNumber());
        app.setUserName(cardBean.getEncTrack3());
        app.setTermId(cardBean.getEncTrack2());
        // Only a swiped number equal to the card_no extra opens the PIN popup; any other number,
        // or a null extra, posts 120.
        if (cardNo != null && cardNo.equals(cardBean.getCardNumber())) {
            showSignDialog();
        } else {
            handler.sendEmptyMessage(120);
        }
    }

    final void startCountdown() {
        statusText.setText("刷卡倒计时...");
        // The wait image's background must be an AnimationDrawable or the cast throws; the start
        // time is taken after the animation starts.
        waitAnimation = (AnimationDrawable) waitImage.getBackground();
        waitAnimation.start();
        swipeStartTime = System.currentTimeMillis();
    }

    private void sendPayRequest() {
        // create our json data structure for card transaction
        StringBuilder json = new StringBuilder();
        // Builds pay_detail_json by string concatenation with single quotes; a null field is
        // written as the text null.
        json.append("{");
        json.append("'ksn':'" + PreferenceUtil.getPreference("key_device_ksn") + "'");
        json.append(",'cardNo':'" + cardBean.getCardNumber() + "'");
        json.append(",'encPin':'" + encPin + "'");
        json.append(",'encTrack2':'" + cardBean.getEncTrack2() + "'");
        json.append(",'encTrack3':'" + cardBean.getEncTrack3() + "'");
        json.append(",'track2Length':'" + cardBean.getTrack2Length() + "'");
        // Track 3 length and encWorkingKey are always sent as 0.
        json.append(",'track3Length':'" + "0" + "'");
        json.append(",'encWorkingKey':'" + "0" + "'");
        json.append(",'signBillImage':'" + signImagePath + "'");
        json.append(",'pointService':'" + cardBean.getPointService() + "'");
        json.append(",'ic':'" + cardBean.getIc() + "'");
        json.append(",'cardExpDate':'" + cardBean.getCardExpDate() + "'");
        json.append(",'cardSn':'" + cardBean.getCardSn() + "'");
        json.append(",'posAcqMerid':'" + posAcqMerid + "'");
        json.append(",'country':'" + countryCode + "'");
        json.append(",'bank_unique_id':'" + uniqueNo + "'");
        json.append("}");

        String pay_detaiString = json.toString();
        // 支付详情含卡号和加密数据，只记录长度
        Logger.d("pay_detail_json length>>>>>>>>" + pay_detaiString.length());
        Logger.d(" cardBean.getPointService()>>>>>>>>" + cardBean.getPointService());
        Logger.d(" cardExpDate>>>>>>>>" + cardBean.getCardExpDate());
        Logger.d(" ICDateLENGTH>>>>>>>>" + cardBean.getIc().length());
        Logger.d(" country>>>>>>>>" + countryCode);
        Logger.d(" bank_unique_id>>>>>>>>" + uniqueNo);
        // Coordinates and pay channel are fixed values, while term_id and term_mac come from
        // preferences.
        String[][] map = {
                {"coordinates", "0.00, 0.00"},  //经纬度
                {"pay_channel", "PAY_IPOS"},   //支付渠道
                {"pay_detail_json", pay_detaiString},  //支付详情 JSON 字符串
                {"term_id", PreferenceUtil.getPreference("key_term_id")},
                {"term_mac", PreferenceUtil.getPreference("key_term_mac")},
                {"trade_no", tradeNo == null ? "" : tradeNo}
        };
        // Logs every request entry but writes *** for pay_detail_json, so card data stays out of
        // the log.
        for (String[] aMap : map) {
            Logger.d(aMap[0] + ":" + ("pay_detail_json".equals(aMap[0]) ? "***" : aMap[1]));
        }
        Bundle bundle = ApiRequest.buildBundle(getApplicationContext(), map);
        bundle.remove("");
        Logger.d("start send request>>>>>>>>>");
        channel.fetchAsync(new OrderPayRequest(bundle));
    }


    final void disconnectDevice() {
        // Called from both onStop and onDestroy, so the controller is destroyed each time the
        // activity stops and once more when it is destroyed.
        controller.destroy();
    }

    private void showSignDialog() {
        // Shows the PIN popup anchored at contentView, which onCreate inflates separately from the
        // visible layout.
        PasswordPopupWindow popup = PasswordPopupWindow.create(this).show(contentView)
                .setPasswordListener(new PasswordInputListener() {
                    @Override
                    public void onPasswordInput(String s) {
                        // Input shorter than 6 characters is ignored; pinEntered is set before
                        // encryptPin starts, so a later dismissal does not post the cancel code.
                        if (s.length() >= 6) {
                            pinEntered = true;
                            encPin = s;
                            encryptPin(encPin);
                        }
                    }
                });
        setDismissListener(popup);
    }

    final void createSignDialog() {
        LayoutInflater inflater = LayoutInflater.from(SwipCardByCommonActivity.this);
        View dialogView = inflater.inflate(R.layout.view_sign, null);
        // Builds a full-screen dialog that the back key and outside touches cannot close, so only
        // its own buttons end it.
        signDialog = new Dialog(SwipCardByCommonActivity.this, R.style.Dialog_Fullscreen);
        signDialog.setContentView(dialogView);
        Window window = signDialog.getWindow();
        signDialog.setCancelable(false);
        signDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // For BalanceEnquiryActivity the dialog is built and its buttons are wired, but it is not
        // shown.
        if (!"BalanceEnquiryActivity".equals(pageFlag))
            signDialog.show();

        ((TextView) signDialog.findViewById(R.id.text_title)).setText("交易金额：" + amount);

        /**
         * 点击了的清除按钮的事件监听
         */
        signDialog.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignView signView = (SignView) signDialog.findViewById(R.id.view_sign);
                signView.reset();
            }
        });

        /** 点击了的取消按钮的事件监听*/
        signDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signDialog is set to null after dismissing, so the dismiss guarded in
                // onActivityResult is skipped later.
                finish();
                signDialog.dismiss();
                signDialog = null;
            }
        });

        /**
         * 点击了的确认按钮的事件监听
         */
        signDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("posX===" + SignView.touchX);
                Logger.d("mSavePath===" + SignView.strokes.size());
                Logger.d("mDrawPath===" + SignView.currentStroke);
                Logger.d("mPaint===" + SignView.strokePaint);
                Logger.d("dx===" + SignView.moveDistance);
                // A signature counts only when SignView reports drawing, movement and a positive
                // move distance; otherwise a toast asks for a signature and nothing is sent.
                if (!SignView.drawing || !SignView.hasMoved || SignView.moveDistance <= 0) {
                    Toast.makeText(getApplicationContext(), "请签名", Toast.LENGTH_SHORT).show();
                } else if (!flushPendingEvent()) {
                    SignView signView = (SignView) signDialog.findViewById(R.id.view_sign);
                    signView.saveSignature("12345678.png");
                    channel.fetchAsync(new CardBinQueryRequest(ApiRequest.buildBundle(SwipCardByCommonActivity.this, new String[][]{
                            {"card_no", cardBean.getCardNumber()}
                    })));
                    eventPending = true;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Connection starts whatever resultCode the Bluetooth enable prompt returns.
        if (requestCode == 202) {
            Logger.d("借助系统方法，手机蓝牙开启成功，" + " 开始连接设备: " + resultCode);
            connectBluetoothDevice();
            statusText.setText("请连接设备...");
        }

        // Only request code 11 with result code 1 leads to payment: the signature dialog is
        // closed, the loading view is shown and the pay request is sent.
        if (requestCode == 11 && resultCode == 1) {
            statusText.setText("正在支付,请稍候...");
            Logger.d("onActivityResult>>>>>>>");
            if (signDialog != null) {
                signDialog.dismiss();
            }
            // signImagePath has to be set before sendPayRequest, which writes it into the
            // signBillImage entry.
            signImagePath = data.getStringExtra("img_uuid");
            showLoading();
            sendPayRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_swip);
        // A second, unattached inflation of the same layout, used only as the anchor for the PIN
        // popup.
        contentView = getLayoutInflater().inflate(R.layout.activity_card_swip, null);
        tradeNo = getIntent().getStringExtra("trade_no");
        amount = getIntent().getStringExtra("amount");
        tag = getIntent().getStringExtra("TAG");
        cardNo = getIntent().getStringExtra("card_no");
        uniqueNo = getIntent().getStringExtra("only_uniqe_no");
        pageFlag = getIntent().getStringExtra("page_flag");
        deviceType =  getIntent().getStringExtra("device_type");
        pageFlagCopy = getIntent().getStringExtra("page_flag");
        initViews();
        app = MyApplication.instance2;
        // The handler must exist before checkBluetooth, which can start the connect task that
        // posts to it.
        handler = new SwipCardHandler(SwipCardByCommonActivity.this);
        // Replies to the requests sent through channel in this activity are delivered to a
        // SwipCardEventHandler built with this activity.
        channel.register(new SwipCardEventHandler(SwipCardByCommonActivity.this));
        // Runs after initViews because both of its branches rely on statusText being set, directly
        // or in onActivityResult.
        checkBluetooth();

        // A switch on a String throws NullPointerException when the destination is null. Destinations
        // other than A, U and F leave countryCode null, and the pay JSON then carries the text null.
        switch (MyApplication.instance2.getDestination()) {
            case "A":
                countryCode = "USA";
                break;
            case "U":
                countryCode = "GBR";
                break;
            case "F":
                countryCode = "FRA";
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disconnectDevice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tearing the controller down on every stop means a reader connection does not outlive the
        // visible activity.
        disconnectDevice();
    }

    /**
     * 开始刷卡交易流程
     */
    public void startTransaction() {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    // The pattern keeps two decimals and drops a zero integer part, so 1 becomes
                    // "1.00", 12.5 becomes "12.50" and 0.5 becomes ".50" in the prompt text.
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    // The withdraw card binding page always charges 1; any other page parses the
                    // amount extra, and a null or non-numeric amount throws inside the try without
                    // posting any message, since it is not a DeviceRTException.
                    if (pageFlag != null && WithdrawBindBankCardActivity.class.getSimpleName().equals(pageFlag)) {
                        amountValue = new BigDecimal("1");
                    } else {
                        amountValue = new BigDecimal(amount);
                    }
                    String testAmount = decimalFormat.format(amountValue);
                    String unistr = "交易金额为：" + testAmount + "请刷卡或者插入IC卡";
                    Logger.d("交易金额为1.00...");
                    Logger.d("开始执行交易流程...");
                    Logger.d("请刷卡或者插入IC卡...");
                    Logger.d("请刷卡或者插入IC卡..." + unistr);
                    // Accepts both magnetic stripe and IC cards with a 30 second timeout; card
                    // events are then reported to handler through the SimpleTransferListener built
                    // with it and the controller.
                    controller.startTransfer(SwipCardByCommonActivity.this,
                            new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD},
                            unistr,
                            amountValue, 30, TimeUnit.SECONDS, CardRule.ALLOW_LOWER,
                            new SimpleTransferListener(handler, controller));
                } catch (Exception e) {
                    // Only DeviceRTException codes 1003 and -100 are turned into CARD_SWIP_FAIL
                    // and SWIP_TIMEOUT; other codes and other exceptions are dropped without a
                    // message.
                    if (e instanceof DeviceRTException) {
                        int code = ((DeviceRTException) e).code;
                        switch (code) {
                            case 1003:
                                handler.sendEmptyMessage(DeviceConstant.CARD_SWIP_FAIL);
                                break;
                            case -100:
                                Logger.d("刷卡超时: " + e.getMessage());
                                handler.sendEmptyMessage(DeviceConstant.SWIP_TIMEOUT);
                                break;
                            default:
                                break;

                        }
                    }
                }
            }
        });
    }

    //连接控制器
    public boolean connectController() {
        // Returns false and sends message 10 on any failure. The caller sends 9 only on true.
        boolean result = true;
        Logger.e("设备连接中...");
        try {
            controller.connect();
            Logger.e("设备连接成功...");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("设备链接失败...原因：" + e.getMessage());
            handler.sendEmptyMessage(DeviceConstant.BLUETOOTH_DEVICE_POWER_OFF);
            result = false;
        }

        return result;
    }

}
