/*
 * Finds nearby Bluetooth devices, builds a DeviceController for the chosen address and reports
 * progress to an EventChannel as numeric codes. registerDiscoveryReceiver must come before
 * startScan, so that found devices reach discoveredDevices while the ten-second scan runs. After
 * setAddress, initController builds the controller that getController hands out, connectDevice
 * opens it, and disconnectController closes it on the background executor.
 */
package com.dorsalin.outsidepays.pos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.newland.controller.DeviceController;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.dorsalin.android.ymcommon.event.EventChannel;
import com.dorsalin.outsidepays.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BluetoothController extends ControllerProvider {
    DeviceController controller = null;
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    List<BluetoothDevice> discoveredDevices = new ArrayList<BluetoothDevice>();
    EventChannel eventCallback;
    private Activity activity;
    private String address = "";
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 找到设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);//从Intent中获取设备对象
                // Duplicates are matched by address, so a device reported again during the same
                // scan does not send code 2 a second time.
                if (!isDeviceFound(device.getAddress())) {//防止重复添加
                    Log.e("BluetoothTool", "name=" + device.getName() + ">>>>>>>>" + "address=" + device.getAddress());
                    // Devices with no name or no address are dropped here and not remembered, so
                    // each later report of them is checked again.
                    if (device.getName() == null || device.getName().equals("") || device.getAddress() == null || device.getAddress().equals(""))
                        return;
                    discoveredDevices.add(device);
                    eventCallback.send(2, null);
                }
            } else {
                // The filter names only ACTION_FOUND, so this code 10 branch runs only for some
                // other action delivered to this receiver.
                eventCallback.send(10, null);
            }

        }

    };

    public BluetoothController(Activity activity, EventChannel eventCallback) {
        this.activity = activity;
        this.eventCallback = eventCallback;
    }

    @Override
    public DeviceController getController() {
        return this.controller;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void registerDiscoveryReceiver() {
        // 设置广播信息过滤
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // 注册广播接收器，接收并处理搜索结果
        activity.registerReceiver(discoveryReceiver, intentFilter);
    }

    /**
     * A linear search of discoveredDevices by address. address must not be null, or equals throws.
     */
    protected boolean isDeviceFound(String address) {
        boolean result = false;
        for (BluetoothDevice one : discoveredDevices) {
            if (address.equals(one.getAddress())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void unregisterDiscoveryReceiver() {
        // discoveryReceiver is never null, so this always unregisters and empties the list.
        if (discoveryReceiver != null) {//关闭注册
            activity.unregisterReceiver(discoveryReceiver);
            discoveredDevices.clear();
        }
    }

    public void startScan() {
        // If Bluetooth is off, no scan starts. An enable request with request code 0 is shown only
        // when the activity is a CardBindActivity.
        if (bluetoothAdapter.isEnabled()) {
            if (discoveredDevices != null) {
                discoveredDevices.clear();
            }
            bluetoothAdapter.startDiscovery();
            Logger.d("开始搜索...");
            // Discovery stops after ten seconds even if the sleep is interrupted, because
            // cancelDiscovery and code 11 sit in finally. Code 1 then follows, since the interrupt
            // is caught.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        bluetoothAdapter.cancelDiscovery();
                        Logger.d("停止搜索...");
                        eventCallback.send(11, null);
                    }
                    eventCallback.send(1, null);
                }
            });

        } else {
            Logger.d("蓝牙未打开");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (activity instanceof CardBindActivity) {
                ((CardBindActivity) this.activity).startActivityForResult(enableBtIntent, 0);
            }
        }

    }

    public void stopScan() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Returns the live list, not a copy, so it changes under the caller as devices arrive or as a
     * scan or unregister clears it.
     */
    public List<BluetoothDevice> getDevices() {
        return discoveredDevices;
    }

    public void initController() {
        Logger.d("初始化控制器开始...");
        Logger.d("connect address >>>>>>>>" + this.address);
        DeviceConnector connector = new DeviceConnector(activity);

        // A null or empty address leaves controller unchanged, so getController may still return
        // an earlier controller or null.
        if (address == null || "".equals(address)) {
            Logger.e("address is null!!");
            Logger.d("控制器初始化失败...");
            return;
        }

        // The driver is named by its class name as a string, and the connection parameters carry
        // the chosen Bluetooth address.
        controller = connector.connect("com.newland.me.ME3xDriver", new BlueToothV100ConnParams(address));
        Logger.d("控制器初始化成功...");

    }

    public void disconnectController() {
        // Runs asynchronously; getController can still return the old controller until the task
        // has run. Only the controller of this call is dropped, not one that initController has
        // made since.
        final DeviceController old = controller;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (old != null) {
                        old.disConnect();
                        if (controller == old)
                            controller = null;

                    }
                    Logger.i("控制器断开成功!");
                } catch (Exception e) {
                    Log.e("BluetoothTool", "deleteCSwiper failed!", e);
                }
            }
        });
    }

    public void connectDevice() {

        Logger.d("设备连接中...");
        try {
            // Any failure ends in code 9 instead of code 5. This includes the NullPointerException
            // raised when initController has set no controller. Both codes are sent only for a
            // CardBindActivity.
            controller.connect();
            Logger.d("设备连接成功！！");
            Logger.d("开始读取卡的信息...");

            if (activity instanceof CardBindActivity) {
                eventCallback.send(5, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("error>>>>>" + e.getMessage());

            if (activity instanceof CardBindActivity) {
                eventCallback.send(9, null);
            }
        } finally {
            // unlockPboc runs after success and failure alike.
            if (activity instanceof CardBindActivity) {
                ((CardBindActivity) activity).unlockPboc();
            }

        }


    }

}
