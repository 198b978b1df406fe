/*
 * Drives the device side of a card-swipe payment by reacting to Newland DeviceConstant codes on
 * SwipCardByCommonActivity. On success, a Bluetooth connect starts the device-info fetch and
 * device info triggers bindDevice. A loaded work key then starts the transaction and countdown. A
 * swiped card is saved or returned, and an encrypted PIN leads to the signature dialog. Failure
 * codes update statusText, and many stop the wait animation or disconnect the device. Three of
 * them show a retry button.
 */
package com.dorsalin.outsidepays.pos;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.newland.common.DeviceConstant;
import com.dorsalin.outsidepays.main.WithdrawBindBankCardActivity;
import com.dorsalin.outsidepays.utils.Logger;

public class SwipCardHandler extends Handler {
	final SwipCardByCommonActivity activity;

	public SwipCardHandler(SwipCardByCommonActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DeviceConstant.FETCH_DEVICE_INFO_SUCCESS:
			Logger.d("设备信息获取成功!");
			activity.bindDevice();
			break;
		case DeviceConstant.UPDATE_WORK_KEY_SUCCESS:
			Logger.d("工作密钥装载成功");
			Logger.d("等待刷卡或插卡...");
			activity.retryButton.setVisibility(View.GONE);
			activity.startTransaction();
			activity.startCountdown();
			break;
		case DeviceConstant.GET_PIN_SUCCESS:
			// The device link is closed before the encrypted PIN is stored and the signature
			// dialog opens.
			activity.disconnectDevice();
			Logger.d("获取加密的密码成功！" + msg.obj);
			activity.statusText.setText("密码输入完成！");
			activity.encPin = (String) msg.obj;
			activity.createSignDialog();
			break;
		case DeviceConstant.CARD_SWIP_SUCCESS:
			Logger.d("刷卡成功！！");
			activity.cardBean = (CardBean) msg.obj;
			// When pageFlag names WithdrawBindBankCardActivity, the card number goes back to the
			// caller with RESULT_OK through the original intent and the screen closes. Otherwise
			// the card info is saved.
			if (activity.pageFlag != null
					&& WithdrawBindBankCardActivity.class.getSimpleName()
							.equals(activity.pageFlag)) {
				Intent intent = activity.getIntent();
				intent.putExtra("card_no", activity.cardBean.getCardNumber());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				activity.waitAnimation.stop();
				activity.saveCardInfo();
			}
			break;
		case DeviceConstant.CARD_SWIP_FAIL:
			Logger.d("刷卡失败！");
			activity.statusText.setText("刷卡失败！");
			activity.waitAnimation.stop();
			activity.retryButton.setVisibility(View.VISIBLE);
			// Each failure sets a new retry listener. A tap restarts the transaction and countdown
			// and hides the button again.
			activity.retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					activity.startTransaction();
					activity.startCountdown();
					activity.retryButton.setVisibility(View.GONE);
				}
			});
			break;
		case DeviceConstant.BLUETOOTH_CONNECT_SUCCESS:
			Logger.d("蓝牙连接成功！！");
			activity.statusText.setText("设备已连接，正在获取设备信息...");
			activity.startDeviceInfoFetch();
			break;
		case DeviceConstant.BLUETOOTH_DEVICE_POWER_OFF:
			activity.retryButton.setVisibility(View.VISIBLE);
			activity.statusText.setText("设备未打开或电量过低，连接失败！");
			activity.retryButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retrying after power-off starts over from the Bluetooth check, not
							// the transaction, and prompts with the device KSN.
							activity.checkBluetooth();
							activity.statusText.setText("请连接设备("
									+ activity.deviceKsn + ")...");
							activity.retryButton.setVisibility(View.GONE);
						}
					});
			break;
		case DeviceConstant.SWIP_TIMEOUT:
			activity.statusText.setText("刷卡超时！");

			activity.waitAnimation.stop();
			activity.disconnectDevice();
			break;
		case DeviceConstant.FETCH_DEVICE_INFO_FAIL:
			activity.statusText.setText("通讯错误:建议重启设备后再试");
			break;
		case DeviceConstant.PIN_INPUT_CANCAL:
			activity.statusText.setText("密码输入取消，交易终止！");
			activity.disconnectDevice();
			break;
		case DeviceConstant.PIN_ENCRYPT_FAIL:
			activity.statusText.setText("密码加密出错，交易终止！");
			activity.disconnectDevice();
			break;
		case DeviceConstant.ICCARD_SWIP_FAIL:
			activity.statusText.setText("刷卡失败，交易终止！");
			activity.waitAnimation.stop();
			activity.disconnectDevice();
			break;
		case DeviceConstant.UPDATE_WORK_KEY_FAIL:
			Logger.e("工作密钥装载失败！！！，");
			activity.statusText.setText("工作密钥装载失败!");
			activity.disconnectDevice();
			break;
		// Codes 50 and 120 are literal values rather than DeviceConstant names. Only case 50
		// null-checks waitAnimation before stopping it.
		case 50:
			activity.statusText.setText("设备连接异常断开，交易终止！");
			if (activity.waitAnimation != null) {
				activity.waitAnimation.stop();
			}
			break;
		case 120:
			activity.statusText.setText("请刷你当前选择的信用卡！");
			activity.waitAnimation.stop();
			activity.retryButton.setVisibility(View.VISIBLE);
			activity.retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					activity.startTransaction();
					activity.startCountdown();
					activity.retryButton.setVisibility(View.GONE);
				}
			});
			break;
		}
	}
}
