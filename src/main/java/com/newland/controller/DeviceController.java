package com.newland.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.newland.me.DeviceManager.DeviceConnState;
import com.newland.mtype.BatteryInfoResult;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.external.me11.ME11SwipResult;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 刷卡器控制器(控制层): the app's single entry point to the card reader.
 */
public interface DeviceController {

	/** 装载AID参数，返回装载失败的个数 / loads AIDs, returns how many failed */
	int LoadAidWithSource(List<AIDConfig> aids);

	/** 装载公钥，返回装载失败的个数 / loads CA public keys, returns how many failed */
	int LoadPubKeyWithSource(List<CAPublicKey> capks);

	/** 用MAC工作密钥计算MAC / MAC over data with the MAC working key */
	byte[] caculateMac(byte[] data);

	/** 清屏 */
	void clearScreen();

	/** 连接设备 / connects to the device given to init */
	void connect();

	/** 复位并销毁设备连接 / resets and destroys the device connection */
	void destroy();

	/** 断开连接 */
	void disConnect();

	/** 用工作密钥加密ISO-0 PIN块 / encrypts the ISO format-0 PIN block of password and account */
	byte[] encrypt(WorkingKey workingKey, String password, String account);

	/** 用工作密钥ECB加密数据 / ECB-encrypts data with the working key */
	byte[] encrypt(WorkingKey workingKey, byte[] data);

	/** 驱动版本号 "major.minor" */
	String getCurrentDriverVersion();

	/** 设备连接状态 */
	DeviceConnState getDeviceConnState();

	/** 设备信息(CSN/KSN/PID) */
	DeviceInfo getDeviceInfo();

	/** ME11设备信息 */
	DeviceInfo getDeviceInfo_me11();

	/** 初始化后的EMV模块 */
	EmvModule getEmvModule();

	/** 读取设备参数 */
	byte[] getParam(int tag);

	/** 电量 */
	BatteryInfoResult getPowerLevel();

	/** 读加密磁道：real为0读二、三磁道，否则读IC卡二磁道等效数据 */
	SwipResult getTrackText(int real);

	/** 初始化设备驱动 / sets up the driver, connection parameters and connection-close listener */
	void init(Context context, String deviceClazz, DeviceConnParams connParams,
			DeviceEventListener<ConnectionCloseEvent> deviceEventListener);

	/** IC卡二级测试流程 */
	void level2ICCardTest(Context context, String pinPadMessage, BigDecimal amount, TransferListener listener);

	/** 装载主密钥 */
	void loadMainKey(KekUsingType keyUsingType, int masterKeyID, byte[] masterKeyData, byte[] checkData, int psamID);

	/** 打印位图 */
	void printBitMap(int gray, Bitmap bmp);

	/** 打印字符串 */
	void printString(String data);

	/** 复位设备 */
	void reset();

	/** 设置设备时间 */
	void setDeviceDate(Date date);

	/** 设置设备参数 */
	void setParam(int tag, byte[] value);

	/** 在屏幕上显示消息mSecond毫秒 */
	void showMessageWithinTime(String message, int mSecond);

	/** 开始EMV流程 */
	void startEmv(BigDecimal amount, TransferListener listener);

	/** 键盘输入密码 / PIN entry on the reader's keypad */
	PinInputEvent startPininput(String account, int pinLen, String pan);

	/** 无键盘输入密码，返回PinBlock */
	byte[] startPininputWithoutKeyboard(String account, String pinData);

	/** 开启读卡器并执行刷卡/插卡交易，结果通过listener返回 */
	void startTransfer(Context context, OpenCardType[] openCardTypes, String pinPadMessage,
			BigDecimal amount, long openTime, TimeUnit unit, CardRule cardPanRule, TransferListener listener);

	/** 刷卡(磁条卡返回加密结果，IC卡走EMV流程) */
	SwipResult swipCard(String pinPadMessage, long openTime, TimeUnit unit, TransferListener listener);

	/** 刷卡读明文磁道 */
	SwipResult swipCardForPlain(String pinPadMessage, long openTime, TimeUnit unit);

	/** ME11读明文磁道 */
	ME11SwipResult swipCardForPlain_me11(byte[] random, long openTime, TimeUnit unit);

	/** ME11读密文磁道 */
	ME11SwipResult swipCard_me11(byte[] random, long openTime, TimeUnit unit);

	/** 更新固件，阻塞直到完成；返回是否成功 */
	boolean updateFirmware(String filePath);

	/** 装载工作密钥(按类型选择索引) */
	void updateWorkingKey(WorkingKeyType workingKeyType, byte[] workingKeyData, byte[] checkData);

	/** ME11/ME15装载工作密钥 */
	void updateWorkingKey11or15(WorkingKeyType workingKeyType, byte[] workingKeyData, byte[] checkData);
}
