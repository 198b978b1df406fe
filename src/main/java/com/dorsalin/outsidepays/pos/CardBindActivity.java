/*
 * Lets the user scan for Bluetooth devices, pick one from a single-choice list and bind it as the
 * payment terminal. A click on the search text clears the old results and starts a scan on the
 * BluetoothController built in initBluetooth, and showDevices fills the list from that
 * controller's device list. The save button stops the scan, records the chosen device's name and
 * address, and connects on a TaskExecutor thread. startBindCard sends the activation request, and
 * onBindSuccess stores the returned terminal data in AppSession and preferences, then finishes
 * with RESULT_OK.
 */
package com.dorsalin.outsidepays.pos;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.IposActivationRequest;
import com.dorsalin.outsidepays.utils.Logger;
import com.dorsalin.outsidepays.utils.PreferenceUtil;
import com.dorsalin.outsidepays.view.NoScrollListView;
import com.dorsalin.outsidepays.view.SingleChoiceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备绑定活动类
 */
public class CardBindActivity extends BaseActivity {

    /**
     * Replaced by the controller's list in showDevices; its indices match deviceNames and the list
     * rows, which the save click relies on when it maps the checked row back to a device.
     */
    List<BluetoothDevice> bluetoothDevices;
    NoScrollListView deviceListView;
    List<String> deviceNames;
    ArrayAdapter<String> adapter;
    Button saveButton;
    ProgressDialog progressDialog;
    BluetoothController bluetoothHelper;

    String bluetoothName;
    String bluetoothAddress;
    private CardBindResultHandler bindHandler;
    private CardBindHandler searchHandler;
    /**
     * Set from the csn given to startBindCard and read back in onBindSuccess, so a bind must start
     * before its success response is handled.
     */
    private String deviceKsn;

    /**
     * Holds -1 when the starting Intent has no int extra under extraKey.
     */
    private int intentType;
    /**
     * Starts true and is cleared on the first onStop, so the text reset and scan stop in onStop
     * run once per instance, while disconnectController runs on every stop.
     */
    private boolean resetOnStop = true;

    TextView searchText;

    static public String extraKey;

    private void initToolbar() {
        findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("连接蓝牙设备");
    }

    private void initViews() {
        searchText = findView(R.id.btn_dostart);
        searchText.setText("点击按钮搜索设备");

        // Both handlers get this activity and are queued before the Bluetooth controller is built
        // on the same channel.
        searchHandler = new CardBindHandler(this);
        channel.register(searchHandler);

        bindHandler = new CardBindResultHandler(this);
        channel.register(bindHandler);

        initProgressDialog();
        initBluetooth();

        deviceListView = findView(R.id.lv_devices);

        saveButton = findView(R.id.btn_save_device);
        // Save stays disabled until a row is clicked (onItemClick enables it), and each new search
        // disables it again.
        saveButton.setEnabled(false);
        saveButton.setTextColor(Color.parseColor("#ffffff"));
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are blocked while this save runs; both failure branches below turn clicks
                // back on, while the connect branch leaves them off.
                saveButton.setClickable(false);
                searchText.setText("未搜索到重新点击按钮");
                searchText.setClickable(true);
                if (bluetoothHelper != null) {
                    bluetoothHelper.stopScan();
                }
                if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
                    // ListView returns -1 here when no row is checked.
                    int checkedPostion = deviceListView.getCheckedItemPosition();
                    if (checkedPostion == -1) {
                        Toast.makeText(getApplicationContext(), "请选择蓝牙设备！", Toast.LENGTH_SHORT).show();
                        saveButton.setClickable(true);
                    } else {
                        bluetoothName = bluetoothDevices.get(checkedPostion).getName();
                        bluetoothAddress = bluetoothDevices.get(checkedPostion).getAddress();
                        progressDialog.show();
                        connectDevice();
                    }
                } else {
                    saveButton.setClickable(true);
                    Toast.makeText(getApplicationContext(), "未选择蓝牙设备！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared in place, and the adapter wraps that same list, so
                // notifyDataSetChanged empties the shown rows before the new scan starts.
                saveButton.setEnabled(false);
                searchText.setClickable(false);
                if (deviceNames != null && deviceNames.size() > 0) {
                    deviceNames.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (bluetoothDevices != null) {
                    bluetoothDevices.clear();
                }
                if (bluetoothHelper != null) {
                    bluetoothHelper.startScan();
                }
                searchText.setText("蓝牙设备搜索中...");
            }
        });
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("保存中，请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initBluetooth() {
        bluetoothHelper = new BluetoothController(this, channel);
        bluetoothHelper.registerDiscoveryReceiver();
    }

    /**
     * bluetoothAddress must already be set by the save click, because it is handed to the
     * controller before initController and connectDevice run on the executor thread.
     */
    final void connectDevice() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                bluetoothHelper.setAddress(bluetoothAddress);
                bluetoothHelper.initController();
                bluetoothHelper.connectDevice();
            }
        });
    }

    /**
     * Rebuilds the names and a new adapter from the controller's current devices on each call; if
     * the controller returns null or an empty list, the list view keeps its previous adapter. The
     * item click listener is set in every case.
     */
    final void showDevices() {
        bluetoothDevices = bluetoothHelper.getDevices();
        if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
            deviceNames = new ArrayList<String>();
            for (BluetoothDevice device : bluetoothDevices) {
                deviceNames.add(device.getName());

            }
            if (PreferenceUtil.getPreference("key_bluetooth_name") != null && !"".equals(PreferenceUtil.getPreference("key_bluetooth_name"))) {
            }
            adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.bluetoothlistviewitem, deviceNames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    SingleChoiceView scv;
                    if (convertView == null) {
                        scv = new SingleChoiceView(CardBindActivity.this);
                    } else {
                        scv = (SingleChoiceView) convertView;
                    }
                    // Only the first row gets the drawable with top and bottom borders, and later
                    // rows get only a bottom border. A reused row has its background set again, so
                    // a row that was first before does not keep its top border.
                    if (position == 0) {
                        scv.setBackgroundResource(R.drawable.top_bottom_gray_border_line_with_white_bg);
                    } else {
                        scv.setBackgroundResource(R.drawable.bottom_gray_border_line_with_white_bg);
                    }
                    scv.setTitle(getItem(position));
                    return scv;
                }
            };
            deviceListView.setAdapter(adapter);
        }
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row enables save and ends the scan, and it makes the search text
                // clickable again for a new search.
                saveButton.setEnabled(true);
                searchText.setText("未搜索到重新点击按钮");
                searchText.setClickable(true);
                if (bluetoothHelper != null) {
                    bluetoothHelper.stopScan();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("requestCode: " + requestCode + ", resultCode: " + resultCode);
        // For request code 0, RESULT_OK starts a scan; any other result restores the search prompt
        // and makes it clickable so the user can retry. Other request codes are ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (bluetoothHelper != null) {
                    bluetoothHelper.startScan();
                }
            } else {
                searchText.setText("点击按钮搜索设备");
                searchText.setClickable(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bluetooth);
        // The extras are read before initViews runs, so intentType is set before any handler or
        // controller exists.
        intentType = getIntent().getIntExtra(extraKey, -1);
        Logger.e("CardBindActivity");
        initToolbar();
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothHelper.unregisterDiscoveryReceiver();
        bluetoothHelper.disconnectController();
        if (bluetoothHelper != null) {
            bluetoothHelper.stopScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        bluetoothHelper.disconnectController();
        if (resetOnStop) {
            resetOnStop = false;
            searchText.setText("未搜索到重新点击按钮");
            bluetoothHelper.stopScan();
        }
    }

    /**
     * 发送绑定请求
     */
    final void startBindCard(String csn) {
        // Sends device_id from DeviceIdHelper and pos_id set to csn as an IposActivationRequest
        // through channel, without waiting for the response.
        Logger.d("startBindCard >>>>>>>>csn = " + csn);
        deviceKsn = csn;
        Bundle params = ApiRequest.buildBundle(getApplicationContext(),
                new String[][]{{"device_id", DeviceIdHelper.getDeviceId(this)}, {"pos_id", csn}});
        channel.fetchAsync(new IposActivationRequest(params));
    }

    void onBindSuccess(Map<String, Object> data) {
        Logger.e("卡头绑定成功>>>>>data=" + data);

        // Expects data to hold a terminal map whose term_id, term_mac and merchant_no are Strings;
        // a missing terminal entry leaves terminalValue null and the next get throws, and a
        // non-String value throws ClassCastException.
        Map<String, Object> terminalValue = (Map<String, Object>) data
                .get("terminal");
        String term_id = (String) terminalValue.get("term_id");
        String term_mac = (String) terminalValue.get("term_mac");
        String merchant_no = (String) terminalValue.get("merchant_no");

        // The terminal values go both into AppSession, which is saved at once, and into preference
        // keys; the preferences also record the device name and address set by the save click.
        AppSession.current.termMac = term_mac;
        AppSession.current.termId = term_id;
        AppSession.current.deviceKsn = deviceKsn;
        AppSession.save(getApplicationContext(), AppSession.current);

        PreferenceUtil.putPreference("key_term_id", term_id);
        PreferenceUtil.putPreference("key_term_mac", term_mac);
        PreferenceUtil.putPreference("key_device_ksn", deviceKsn);
        PreferenceUtil.putPreference("key_bluetooth_name", bluetoothName);
        PreferenceUtil.putPreference("key_bluetooth_address", bluetoothAddress);
        PreferenceUtil.putPreference("key_device_type", "ME15");
        PreferenceUtil.putPreference("key_merchant_no", merchant_no);//结算商户号
        PreferenceUtil.putPreference("key_bind_account", AppSession.current.phone); //绑定账号信息

        // Closes the dialog opened by the save click before the activity finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showToast("绑定成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * lockPboc, isPbocLocked and unlockPboc share the PBOC_LOCK boolean in the private setting
     * preferences, and commit writes it synchronously.
     */
    public void lockPboc() {
        SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE)
                .edit();
        editor.putBoolean("PBOC_LOCK", true);
        editor.commit();
    }

    public boolean isPbocLocked() {
        // Returns true when the flag has never been written, so the default state counts as
        // locked.
        return getSharedPreferences("setting", MODE_PRIVATE).getBoolean("PBOC_LOCK", true);
    }

    public void unlockPboc() {
        SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
        editor.putBoolean("PBOC_LOCK", false);
        editor.commit();
    }
}
