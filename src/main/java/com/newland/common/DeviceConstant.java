/*
 * Message codes for card-reader events, passed as Message.what to the Android handler that
 * receives SimpleTransferListener's results. The handler tells events apart by these values alone,
 * so each code must stay distinct.
 */
package com.newland.common;

/**
 * The codes are not in order: UPDATE_WORK_KEY_FAIL is 0x21 and ICCARD_SWIP_FAIL is 0x12.
 */
public class DeviceConstant {

	//音频设备插入成功
	public static final int AUDIO_CONNECT_SUCCESS = 0x1;
	//获取设备信息成功
	public static final int FETCH_DEVICE_INFO_SUCCESS = 0x2;
	//更新工作密钥成功
	public static final int UPDATE_WORK_KEY_SUCCESS = 0x3;
	//获取密码成功
	public static final int GET_PIN_SUCCESS = 0x4;
	//读卡器准备读取磁条卡的信息
	public static final int WAIT_FOR_SWIP_CARD = 0x5;
	//刷卡(听卡)成功
	public static final int CARD_SWIP_SUCCESS  = 0x6;
	//设备未插入
	public static final int DEVICE_UN_PLUGGED = 0x7;
	//刷卡失败
	public static final int CARD_SWIP_FAIL = 0x8;
	//蓝牙连接成功
	public static final int BLUETOOTH_CONNECT_SUCCESS = 0x9;
	//蓝牙设备断电
	public static final int BLUETOOTH_DEVICE_POWER_OFF = 0xa;
	
	//刷卡超时
	public static final int SWIP_TIMEOUT = 0xb;
	//获取设备信息失败
	public static final int FETCH_DEVICE_INFO_FAIL = 0xc;
	//更新工作密钥失败
	public static final int UPDATE_WORK_KEY_FAIL = 0x21;
	//刷卡校验错误
	public static final int CHECK_ERROR = 0xd;
	//取消输密
	public static final int PIN_INPUT_CANCAL = 0xe;
	//输密加密失败
	public static final int PIN_ENCRYPT_FAIL = 0xf;

	/**
	 * IC卡交易失败
	 */
	public static final int ICCARD_SWIP_FAIL = 0x12;

}
