/*
 * Wraps a connected card terminal behind DeviceController: card reading (magnetic, chip,
 * contactless), EMV setup and transactions, PIN entry and encryption, MAC, key loading, printing,
 * display and firmware updates. All instances share one static DeviceManager fetched at class
 * load. Context and connection parameters belong to each instance and are set by init, which must
 * come before connect and any getEmvModule call on that instance. Card flows open the reader with
 * an EventHolder as callback, block in startWait until the reader reports, screen the event
 * through preEvent, then branch on the single reader module that fired.
 */
package com.newland.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.newland.common.Const;
import com.newland.controller.DeviceController;
import com.newland.controller.TransferListener;
import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.me.DeviceManager.DeviceConnState;
import com.newland.medemo.ByteUtils;
import com.newland.mtype.BatteryInfoResult;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.DeviceType;
import com.newland.mtype.ModuleType;
import com.newland.mtype.UpdateAppListener;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.external.me11.ME11External;
import com.newland.mtype.module.external.me11.ME11SwipResult;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.dorsalin.outsidepays.utils.Logger;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceControllerImpl implements DeviceController {
	/**
	 * Shared by every instance. getInstance creates fresh objects, but they all drive this one
	 * manager.
	 */
	static DeviceManager deviceManager = null;
	private Context context;
	private String driverName;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceControllerImpl.class);
	/**
	 * Kept from init and attached to the device in connect. It stays null until init has run on
	 * this instance.
	 */
	private DeviceConnParams connParams;

	static {
		deviceManager = ConnUtils.getDeviceManager();
	}
	private DeviceControllerImpl() {
	}
	/**
	 * Returns a new object on each call. State set by init lives only on that object, so callers
	 * must keep using the instance they initialised.
	 */
	public static DeviceController getInstance(){
		return new DeviceControllerImpl();
	}

	/**
	 * get current EmvModule of ME11
	 */
	private EmvModule getME11EmvModule(){
		EmvModule module = (EmvModule)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_ME11EMV);
		return module;
	}

	/**
	 * 将编码后的TAG还原成原始TAG（去掉高位的0xFF字节）
	 *
	 * @param tag 编码后的TAG
	 * @return 原始TAG
	 */
	private int getOrginTag(int tag) {
		// Removes a 0xFF marker byte placed above the real tag. Example: 0xFF9F06 has 0xFF in its
		// top byte and becomes 0x9F06. 0xFF5A matches the second test and becomes 0x5A. 0x9F06 has
		// 0x9F in its high byte and is returned unchanged.
		if ((tag & 0xFF0000) == 0xFF0000) {// 3字节
			tag &= 0xFFFF;
		} else if ((tag & 0xFF00) == 0xFF00) { // 2字节
			tag &= 0xFF;
		}
		return tag;
	}

	/**
	 * Reads encrypted tracks two and three with the given working key slot. Unlike the
	 * four-argument overload, it runs no connection check first.
	 */
	private SwipResult getSwipResult(Swiper swiper, int workingKeyID, String procFlag) {
		return swiper.readEncryptResult(new SwiperReadModel[] {
				SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK }, new WorkingKey(workingKeyID),
				procFlag);
	}
	private SwipResult getSwipResult(Swiper swiper, int workingKeyID, String procFlag,int real) {
		// Throws DeviceOutofLineException before the swiper is touched if no device is present.
		isConnected();
		SwipResult swipResult = null;
		// A real value of 0 reads tracks two and three. Any other value reads the IC card's second
		// track, so magnetic swipes pass 0.
		if(real==0){/*二、三磁道*/
			swipResult = swiper.readEncryptResult(new SwiperReadModel[] {
							SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK }, new WorkingKey(workingKeyID),
					procFlag);
		}else{/*IC卡二磁道*/
			swipResult = swiper.readEncryptResult(new SwiperReadModel[] {
							SwiperReadModel.READ_IC_SECOND_TRACK }, new WorkingKey(workingKeyID),
					procFlag);
		}
		return swipResult;
	}

	/**
	 * Returns nothing. It throws DeviceOutofLineException when the manager or its device is
	 * absent. It locks the same monitor as destroy and isDeviceConnected.
	 */
	private void isConnected(){
		synchronized (DeviceController.class){
			if (deviceManager == null || deviceManager.getDevice() == null) {
				throw new DeviceOutofLineException("device not connect!");
			}
		}
	}

	@Override
	public int LoadAidWithSource(List<AIDConfig> aids) {
		// Counts the AIDs the EMV module rejected, so 0 means all were added, and an empty list
		// also gives 0. For example, three AIDs with one rejected return 1. getEmvModule runs once
		// per entry, re-checking the connection and re-initialising the module each time.
		int rtn = 0;
		for (AIDConfig aid : aids) {
			boolean result = getEmvModule().addAID(aid);
			if (!result) {
				rtn++;
			}
		}
		return rtn;
	}

	@Override
	public int LoadPubKeyWithSource(List<CAPublicKey> capks) {
		// Same failure count as LoadAidWithSource, with each key added under its own RID.
		int rtn = 0;
		for (CAPublicKey capk : capks) {
			boolean result = getEmvModule().addCAPublicKey(capk.getRid(), capk);
			if (!result) {
				rtn++;
			}
		}
		return rtn;
	}

	@Override
	public byte[] caculateMac(byte[] data) {
		// The PIN module computes an ECB MAC over the data, using the default MAC slot that
		// updateWorkingKey loads for the MAC type.
		return ((PinInput) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PININPUT)).calcMac(MacAlgorithm.MAC_ECB,
				new WorkingKey(Const.MacWKIndexConst.DEFAULT_MAC_WK_INDEX), data);
	}

	@Override
	public void clearScreen() {
		// Some devices have no display module, so a null LCD makes this a no-op rather than an
		// error.
		LCD lcd = (LCD)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
		if (lcd != null) {
			lcd.clearScreen();
		}
	}

	@Override
	public void connect() {
		// The manager must already be set up by init. The stored connection parameters are then
		// attached to the freshly connected device.
		deviceManager.connect();
		deviceManager.getDevice().setBundle(connParams);
	}

	@Override
	public void destroy() {
		// Reset runs first and destroy runs in finally, so the device is still destroyed when
		// reset throws. Both failures are only logged, never rethrown.
		synchronized (DeviceController.class) {
			try {
				if (deviceManager.getDevice() != null) {
					deviceManager.getDevice().reset();
				}
			} catch (Exception e) {
				Logger.e("stop Swiper failed: " + e);
			} finally {
				try {
					if (deviceManager.getDevice() != null && deviceManager.getDevice().isAlive()) {
						deviceManager.getDevice().destroy();
					}
				} catch (Exception e) {
					Logger.e("failed to destroy bt device!" + e);
				}
			}
		}
	}

	@Override
	public void disConnect() {
		deviceManager.disconnect();
	}

	@Override
	public byte[] encrypt(WorkingKey workingKey,String password,String account) {
		// Builds the clear PIN block from the password and the PAN field from the account, and
		// combines them with ByteUtils.process. The PIN module then encrypts the result in ECB
		// mode with the given working key.
		byte[] pinBlock = ByteUtils.getPinBlock(password);
		byte[] cardPanInfo = ByteUtils.getPanInfo(account);
		byte[] clearTextPIN = ByteUtils.process(pinBlock, cardPanInfo);
		byte[] pinResult = ((PinInput) deviceManager.getDevice()
				.getStandardModule(ModuleType.COMMON_PININPUT)).encrypt(
				workingKey, EncryptType.ECB, clearTextPIN, 
				new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });
		return pinResult;
	}

	@Override
	public byte[] encrypt(WorkingKey workingKey,byte[] data) {
		// Encrypts the raw data in ECB mode with the caller's working key. No PIN-block formatting
		// is done here.
		return ((PinInput) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PININPUT)).encrypt(workingKey, EncryptType.ECB, data,
				new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });
	}

	@Override
	public String getCurrentDriverVersion() {
		// Formats the version as major.minor, so major 2 and minor 5 give "2.5". It returns "n/a"
		// only when the manager is null.
		return deviceManager != null ? deviceManager.getDriverMajorVersion()
				+ "." + deviceManager.getDriverMinorVersion() : "n/a";
	}

	@Override
	public DeviceConnState getDeviceConnState() {
		return deviceManager.getDeviceConnState();
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return deviceManager.getDevice().getDeviceInfo();
	}

	@Override
	public DeviceInfo getDeviceInfo_me11() {

		// Reads device info from the ME11_EXTERNAL extension module instead of the base device.
		ME11External me11 = (ME11External)deviceManager.getDevice().getExModule("ME11_EXTERNAL");
		return me11.getDeviceInfo();
	}

	@Override
	public EmvModule getEmvModule() {
		isConnected();
		EmvModule module;
		// ME15B units expose EMV as the EMV_LEVEL2 extension module. Every other product ID uses
		// the standard COMMON_EMV module.
		if(deviceManager.getDevice().getDeviceInfo().getPID()==DeviceType.ME15B){
			module = (EmvModule) deviceManager.getDevice().getExModule("EMV_LEVEL2");
		}else {
			module = (EmvModule) deviceManager.getDevice().getStandardModule(
					ModuleType.COMMON_EMV);
		}
		// The module is initialised with the context saved by init on every call, so init must
		// have run on this instance first.
		module.initEmvModule(context);
		return module;
	}

	@Override
	public byte[] getParam(int tag) {
		// The device is queried with the tag as given, but the value is read back under the tag
		// with its marker removed. For example, 0xFF9F06 is fetched and then read as 0x9F06.
		return deviceManager.getDevice().getDeviceParams(tag).getValue(getOrginTag(tag));
	}

	@Override
	public BatteryInfoResult getPowerLevel() {
		return deviceManager.getDevice().getBatteryInfo();
	}

	@Override
	public SwipResult getTrackText(int real) {
		// Reads from the default track-key slot, where real selects magnetic tracks (0) or the IC
		// second track (other). Any result other than SUCCESS becomes DeviceRTException 1003.
		SwipResult result = getSwipResult(
				(Swiper) deviceManager.getDevice().getStandardModule(
						ModuleType.COMMON_SWIPER), Const.DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX, "BY_UNIONPAY_MODEL",real);
		if(result.getRsltType() != SwipResultType.SUCCESS){
			throw new DeviceRTException(1003, "Deal to cancel");
		}
		return result;
	}

	@Override
	public void init(Context context, String deviceClazz,
			DeviceConnParams connParams,DeviceEventListener<ConnectionCloseEvent> deviceEventListener) {
		deviceManager.init(context, deviceClazz, connParams, deviceEventListener);
		this.connParams = connParams;
		this.driverName = deviceClazz;
		this.context = context;
	}

	/**
	 * Non-throwing counterpart of isConnected, using the same lock and the same test.
	 */
	public boolean isDeviceConnected() {
		synchronized (DeviceController.class) {
			return !(deviceManager == null || deviceManager.getDevice() == null);
		}
	}

	@Override
	public void level2ICCardTest(final Context context, final String pinPadMessage,
								 final BigDecimal amount, final TransferListener listener) {
		// Fails fast with DeviceOutofLineException before any module is requested.
		isConnected();
		final CardReader cardReader = (CardReader) deviceManager.getDevice()
				.getStandardModule(ModuleType.COMMON_CARDREADER);
		if (cardReader == null) {
			throw new DeviceRTException(1003, "not support read card!");
		}

		// One-shot callback: the reader calls onEvent on another thread, and startWait blocks
		// until that happens.
		EventHolder<OpenCardReaderEvent> holder = new EventHolder<OpenCardReaderEvent>(
				this);

		// Only chip insertion is accepted, with a 60-second timeout.
		cardReader.openCardReader(
				new OpenCardType[]{OpenCardType.ICCARD},
				60L, TimeUnit.SECONDS, pinPadMessage, CardRule.UN_ALLOW_LOWER,
				holder);
		try {
			// An interrupted wait cancels the read and tells the listener. The screen is cleared
			// on every path.
			holder.startWait();
		} catch (InterruptedException e1) {
			cardReader.cancelCardRead();
			listener.onOpenCardreaderCanceled();
		}finally {
			clearScreen();
		}
		// preEvent returns null for a user cancel and throws for any other failure, so a non-null
		// event means the reader opened successfully.
		OpenCardReaderEvent event = preEvent(holder.event, 1003);
		if(event==null){
			listener.onOpenCardreaderCanceled();
		}else {

			ModuleType[] types = event.getOpenedCardReaders();

			// An empty module list means nothing was presented. It is reported to the listener as
			// a cancel.
			if (types == null || types.length <= 0) {
				logger.info("start cardreader,but return is none!may user canceled?");
				listener.onOpenCardreaderCanceled();
				return;
			}

			// Exactly one module must have fired, because the branch below acts on a single card
			// type.
			if (types.length > 1) {
				logger.warn("should return only one type of cardread action!but is "
						+ types.length);
				throw new DeviceRTException(1003,
						"should return only one type of cardread action!but is "
								+ types.length);
			}

			switch (types[0]) {
				case COMMON_ICCARD:
					// Uses the EMV_LEVEL2 extension module whatever the product ID. It is
					// initialised with the context passed in, not the one stored by init.
					EmvModule emvmodule = (EmvModule) deviceManager.getDevice()
							.getExModule("EMV_LEVEL2");
					emvmodule.initEmvModule(context);
					EmvTransController emvTransController = emvmodule
							.getEmvTransController(listener);
					// Starts EMV for the amount with a zero second amount. Results arrive through
					// the listener, not as a return value.
					emvTransController.startEmv(amount, new BigDecimal("0"), true);
					break;
				default:
					throw new DeviceRTException(1003, "not inserted IC card");
			}
		}
	}

	@Override
	public void loadMainKey(KekUsingType keyUsingType, int masterKeyID,
			byte[] masterKeyData, byte[] checkData, int psamID) {
		((PinInput) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PININPUT)).loadMainKeyAndVerify(keyUsingType, masterKeyID,
						masterKeyData, checkData,psamID);
	}

	@Override
	public void printBitMap(int gray, Bitmap bmp) {
		// The printer is re-initialised before every job, and each print call is allowed 30
		// seconds.
		Printer printer = (Printer) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PRINTER);
		printer.init();

		printer.print(gray,bmp, 30L, TimeUnit.SECONDS);
	}

	@Override
	public void printString(String data) {
		Printer printer = (Printer) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PRINTER);
		printer.init();

		printer.print(data, 30L, TimeUnit.SECONDS);
	}

	@Override
	public void reset() {
		deviceManager.getDevice().reset();
	}

	@Override
	public void setDeviceDate(Date date) {
		deviceManager.getDevice().setDeviceDate(date);
	}

	@Override
	public void setParam(int tag, byte[] value) {
		// Wraps the single tag-value pair in a new TLV package for setDeviceParams.
		TLVPackage tlvp = ISOUtils.newTlvPackage();
		tlvp.append(tag, value);
		deviceManager.getDevice().setDeviceParams(tlvp);
	}

	@Override
	public void showMessageWithinTime(String message, int mSecond) {
		// Like clearScreen, this does nothing when no LCD module is present. mSecond is passed
		// through unchanged.
		LCD lcd = (LCD)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
		if (lcd != null) {
			lcd.drawWithinTime(message, mSecond);
		}
	}

	@Override
	public void startEmv(final BigDecimal amount, final TransferListener listener) {
		// Runs EMV on the COMMON_ME11EMV standard module directly, without opening a card reader
		// in this method.
		isConnected();
		try {
			EmvTransController transController = getME11EmvModule()
					.getEmvTransController(listener);
			transController.startEmv(amount, new BigDecimal("0"), true);
		} finally {
			logger.info("closeCardReader3");
		}

	}

	@Override
	public PinInputEvent startPininput(String account, int pinLen,String pan) {
		// Only account is checked for null; pan is passed on as is. The PIN is keyed on the device
		// and encrypted under the default PIN slot with MKSK management, with a 30-second timeout.
		if (account == null) {
			throw new DeviceRTException(1004, "acctHash should not be null!");
		}
		return ((PinInput) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PININPUT)).startStandardPinInput(new WorkingKey(Const.PinWKIndexConst.DEFAULT_PIN_WK_INDEX),
						PinManageType.MKSK, AccountInputType.USE_ACCOUNT, account, pinLen,
						new byte[] { 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46,
								0x46 }, true, pan, 30, TimeUnit.SECONDS);
	}

	/**
	 * 无键盘输入密码，直接传入密码数据。
	 *
	 * @param account 卡号
	 * @param pinData 密码
	 * @return PinBlock
     */
	@Override
	public byte[] startPininputWithoutKeyboard(String account, String pinData) {
		// Takes the PIN as text instead of keypad input. pinData.getBytes uses the platform
		// default charset, and only the PIN block is returned from the resulting event.
		PinInputEvent pininput = ((PinInput) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PININPUT)).startPinInputWithoutKeyboard(new WorkingKey(Const.PinWKIndexConst.DEFAULT_PIN_WK_INDEX),
				PinManageType.MKSK, AccountInputType.USE_ACCOUNT, account,pinData.getBytes());
		return pininput.getPinblock();
	}

	@Override
	public void startTransfer(final Context context,
			OpenCardType[] openCardTypes, String pinPadMessage,
			BigDecimal amount, long openTime, TimeUnit unit,
			CardRule cardPanRule, final TransferListener listener) {
		// Same open, wait and screen sequence as level2ICCardTest. Here the card types, timeout,
		// prompt and PAN rule all come from the caller.
		isConnected();
		final CardReader cardReader = (CardReader) deviceManager.getDevice()
				.getStandardModule(ModuleType.COMMON_CARDREADER);
		if (cardReader == null) {
			throw new DeviceRTException(1003, "not support read card!");
		}

		EventHolder<OpenCardReaderEvent> holder = new EventHolder<OpenCardReaderEvent>(
				this);

		cardReader.openCardReader(openCardTypes, openTime, unit, pinPadMessage, cardPanRule,
				holder);
		try {
			holder.startWait();
		} catch (InterruptedException e1) {
			cardReader.cancelCardRead();
			listener.onOpenCardreaderCanceled();
		}finally {
			clearScreen();
		}
		OpenCardReaderEvent event = preEvent(holder.event, 1003);
		if(event==null){
			listener.onOpenCardreaderCanceled();
		}else {

			ModuleType[] types = event.getOpenedCardReaders();

			if (types == null || types.length <= 0) {
				logger.info("start cardreader,but return is none!may user canceled?");
				listener.onOpenCardreaderCanceled();
				return;
			}

			if (types.length > 1) {
				logger.warn("should return only one type of cardread action!but is "
						+ types.length);
				throw new DeviceRTException(1003,
						"should return only one type of cardread action!but is "
								+ types.length);
			}

			EmvModule emvmodule;
			EmvTransController emvTransController;
			switch (types[0]) {
				case COMMON_SWIPER:
					// The reader event can report a failed swipe before any track is read. The
					// encrypted tracks are fetched only when it does not.
					CardResultType crt = event.getCardResultType();
					logger.info("========Swipe the results============="+crt.toString());
					if (crt == CardResultType.SWIPE_CARD_FAILED) {
						throw new DeviceRTException(1003, "swip failed!");
					} else {
						// Reads encrypted tracks two and three. getTrackText itself throws
						// DeviceRTException 1003 on any non-SUCCESS result.
						SwipResult result = getTrackText(0);
						if (result.getRsltType() != SwipResultType.SUCCESS) {
							throw new DeviceRTException(1003, "swip failed:" + result.getRsltType());
						}
						listener.onSwipMagneticCard(result);
					}
					break;
				case COMMON_ICCARD:
					emvmodule = getEmvModule();
					// The online PIN configuration is cleared before the transaction controller is
					// taken.
					emvmodule.setOnlinePinConfig(null);
					emvTransController = emvmodule
							.getEmvTransController(listener);
					// The terminal clock is set to the host's current time just before EMV starts.
					deviceManager.getDevice().setDeviceDate(new Date());
					emvTransController.startEmv(amount, new BigDecimal("0"), true);
					break;
				case COMMON_RFCARD:
					// Contactless cards go through the QPBOC module, reusing the caller's open
					// timeout and unit. Its result is handed to onQpbocFinished.
					QPBOCModule module = (QPBOCModule) deviceManager.getDevice()
							.getStandardModule(ModuleType.COMMON_QPBOC);
					listener.onQpbocFinished(module.startQPBOC(0,1,amount,openTime,unit,true));
					break;
				default:
					// Any module not handled above ends in DeviceRTException 1003 naming that
					// module.
					throw new DeviceRTException(1003, "not support cardreader module:" + types[0]);
			}
		}
	}

	@Override
	public SwipResult swipCard(String pinPadMessage, long openTime, TimeUnit unit,TransferListener listener) {
		CardReader cardReader = (CardReader) deviceManager.getDevice()
				.getStandardModule(ModuleType.COMMON_CARDREADER);

		if (cardReader == null) {
			throw new DeviceRTException(1003, "not support read card!");
		}
		// Stays null unless a magnetic card is swiped. Cancels and chip cards both return null.
		SwipResult result = null;
		EventHolder<OpenCardReaderEvent> holder = new EventHolder<OpenCardReaderEvent>(
				this);

		// Accepts either a swipe or a chip insertion, with the caller's timeout.
		cardReader.openCardReader(new OpenCardType[] { OpenCardType.SWIPER, OpenCardType.ICCARD},
                openTime, unit, pinPadMessage, CardRule.UN_ALLOW_LOWER, holder);
		try {
			holder.startWait();
		} catch (InterruptedException e1) {
			cardReader.cancelCardRead();
			listener.onOpenCardreaderCanceled();
		}

		OpenCardReaderEvent event = preEvent(holder.event, 1003);
		if(event==null){
			listener.onOpenCardreaderCanceled();
		}else {
			ModuleType[] types = event.getOpenedCardReaders();
			if (types == null || types.length <= 0) {
				logger.info("start cardreader,but return is none!may user canceled?");
				listener.onOpenCardreaderCanceled();
				return null;
			}

			if (types.length > 1) {
				logger.warn("should return only one type of cardread action!but is "
						+ types.length);
				throw new DeviceRTException(1003,
						"should return only one type of cardread action!but is "
								+ types.length);
			}

			switch (types[0]) {

				case COMMON_SWIPER:
					// Uses the three-argument overload: encrypted tracks two and three from the
					// default track-key slot.
					result = getSwipResult(
							(Swiper) deviceManager.getDevice().getStandardModule(
									ModuleType.COMMON_SWIPER), Const.DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX, "BY_UNIONPAY_MODEL");
					if (result.getRsltType() != SwipResultType.SUCCESS) {
						throw new DeviceRTException(1003, "swip failed:" + result.getRsltType());
					}
					break;

				case COMMON_ICCARD:
					EmvModule emvModule = getEmvModule();
					EmvTransController emvTransController = emvModule.getEmvTransController(listener);
					// Chip cards run EMV with a fixed amount of 20, not a caller amount. The
					// outcome reaches the listener and this method returns null.
					emvTransController.startEmv(new BigDecimal("20"), new BigDecimal("0"), true);
					break;
				default:
					throw new DeviceRTException(1003, "not support cardreader module:" + types[0]);
			}
		}
		return result;
	}



	@Override
	public SwipResult swipCardForPlain(String pinPadMessage,long openTime,TimeUnit unit) {

		CardReader cardReader = (CardReader) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_CARDREADER);

		if (cardReader == null) {
			throw new DeviceRTException(1003, "not support read card!");
		}
		SwipResult swipResult = null;

		// The outer try makes closeCardReader run on every exit, including the cancel returns and
		// any thrown exception.
		try {
			EventHolder<OpenCardReaderEvent> holder = new EventHolder<OpenCardReaderEvent>(
					this);

			// Swipe only, with ALLOW_LOWER as the PAN rule, whereas the encrypted read paths use
			// UN_ALLOW_LOWER.
			cardReader.openCardReader(new OpenCardType[] { OpenCardType.SWIPER },
					openTime, unit, pinPadMessage, CardRule.ALLOW_LOWER, holder);

			try {
				holder.startWait();
			} catch (InterruptedException e1) {
				// There is no listener here, so an interrupted wait only cancels the read.
				// Cancelled or empty results return null.
				cardReader.cancelCardRead();
			}finally {
				clearScreen();
			}

			OpenCardReaderEvent event = preEvent(holder.event, 1003);
			if(event==null){
				return swipResult;
			}
			ModuleType[] types = event.getOpenedCardReaders();
			if (types == null || types.length <= 0) {
				logger.info("start cardreader,but return is none!may user canceled?");
				return swipResult;
			}
			if (types.length > 1) {
				logger.warn("should return only one type of cardread action!but is "
						+ types.length);
				throw new DeviceRTException(1003,
						"should return only one type of cardread action!but is "
								+ types.length);
			}

			switch (types[0]) {

				case COMMON_SWIPER:
					// Tracks two and three are read in plain text, with no working key involved.
					swipResult = ((Swiper) deviceManager.getDevice().getStandardModule(
							ModuleType.COMMON_SWIPER)).readPlainResult(new SwiperReadModel[] {
							SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK });
					if (swipResult.getRsltType() != SwipResultType.SUCCESS) {
						throw new DeviceRTException(1003, "swip failed:" + swipResult.getRsltType());
					}
					break;

				default:
					throw new DeviceRTException(1003, "not support cardreader module:" + types[0]);
			}
		} finally {
			cardReader.closeCardReader();
		}
		return swipResult;
	}

	//读磁道明文
	@Override
	public ME11SwipResult swipCardForPlain_me11(byte[] random,long openTime,TimeUnit unit) {
		// The extension opens and reads in one call, accepting a swipe or a chip card and reading
		// tracks two and three. This variant passes BY_PLAIN_MODEL as the flag. The caller's
		// random bytes and the default track slot are passed through, and the result is returned
		// unchecked.
		ME11External me11 = (ME11External)deviceManager.getDevice().getExModule("ME11_EXTERNAL");

		ME11SwipResult swipResult = me11.openCardReader(new ModuleType[]{
						ModuleType.COMMON_SWIPER,
						ModuleType.COMMON_ICCARD},
				openTime,
				unit,
				new SwiperReadModel[]{
						SwiperReadModel.READ_SECOND_TRACK,
						SwiperReadModel.READ_THIRD_TRACK}, (byte) 100,
				"BY_PLAIN_MODEL",
				new WorkingKey(Const.DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX), random, null, null);
		return swipResult;
	}

	//读磁道密文
	@Override
	public ME11SwipResult swipCard_me11(byte[] random,long openTime,TimeUnit unit) {
		// Identical to swipCardForPlain_me11 except for the flag, which here is the encrypted-read
		// flag that getTrackText also uses.
		ME11External me11 = (ME11External)deviceManager.getDevice().getExModule("ME11_EXTERNAL");

		ME11SwipResult swipResult = me11.openCardReader(new ModuleType[]{
						ModuleType.COMMON_SWIPER,
						ModuleType.COMMON_ICCARD},
				openTime,
				unit,
				new SwiperReadModel[]{
						SwiperReadModel.READ_SECOND_TRACK,
						SwiperReadModel.READ_THIRD_TRACK}, (byte) 100,
				"BY_UNIONPAY_MODEL",
				new WorkingKey(Const.DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX), random, null, null);
		return swipResult;
	}

	/**
	 * 更新Pos固件。可能会有一定时间的阻塞。
	 *
	 * @param filePath 固件文件在本地的存储路径。
	 * @return 是否成功完成更新。
	 */
	@Override
	public boolean updateFirmware(String filePath) {
		// Filled by the listener below from the update thread while the calling thread blocks on
		// it.
		final EventHolder<UpdateFirmwareEvent> holder = new EventHolder<UpdateFirmwareEvent>(this);
		final UpdateAppListener listener = new UpdateAppListener() {
			@Override
			public void onUpdateProgress(long processedLen, long totalLen) {
				Log.i("updateFirmware", "onUpdateProgress:" + processedLen + ";\n" + totalLen);
			}

			@Override
			public void onDownloadStart(long totalLen) {
				Log.i("updateFirmware", "onDownloadStart:" + totalLen);
			}

			@Override
			public void onDownloadError(String errMsg, Throwable throwable) {
				Log.i("updateFirmware", "onDownloadError:" + errMsg + ";\n" + "throwable:" + throwable);
				// A download error releases the waiter with a null event, which the final test
				// turns into false.
				holder.onEvent(null, null);
			}

			@Override
			public void onDownloadComplete() {
				// Completion sets the event name to the string true, so the final test finds a
				// non-null name and reports success.
				UpdateFirmwareEvent event = new UpdateFirmwareEvent(DeviceControllerImpl.this);
				event.setEventName(true);
				holder.onEvent(event, null);
			}
		};
		//在新线程中进行固件更新，当前线程等待更新结果
		new Thread(new Runnable() {
			@Override
			public void run() {
				// updateApp runs off the calling thread. Only the error and completion callbacks
				// wake startWait.
				deviceManager.getDevice().updateApp(new File(filePath), listener);
			}
		}).start();
		try {
			//等待固件更新完成
			holder.startWait();
		} catch (InterruptedException e) {
			// On interruption, the method prints the stack trace and falls through. It returns
			// false unless completion was already recorded.
			e.printStackTrace();
		}
		Log.i("updateFirmware", "阻塞监听被唤醒了");
		// Success needs both a delivered event and a non-null name. The error path delivers null,
		// so it yields false.
		return holder.event != null && holder.event.getEventName() != null;
	}


	@Override
	public void updateWorkingKey(WorkingKeyType workingKeyType, byte[] workingKeyData, byte[] checkData) {

		PinInput pininput = (PinInput) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PININPUT);
		int keyID;
		// Each key type maps to one fixed slot: the PIN slot, the track slot or the MAC slot.
		// These are the slots that startPininput, getTrackText and caculateMac use. Any other type
		// throws DeviceRTException 1009.
		switch (workingKeyType) {
			case PININPUT:
				keyID = Const.PinWKIndexConst.DEFAULT_PIN_WK_INDEX;
				break;
			case DATAENCRYPT:
				keyID = Const.DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX;
				break;
			case MAC:
				keyID = Const.MacWKIndexConst.DEFAULT_MAC_WK_INDEX;
				break;
			default:
				throw new DeviceRTException(1009, "unknown key type!" + workingKeyType);
		}
		// The key is loaded under the default master key index, and the PIN module checks it
		// against checkData.
		pininput.loadWorkingKeyAndVerify(workingKeyType, Const.MKIndexConst.DEFAULT_MK_INDEX, keyID, workingKeyData,
				checkData);
	}

	@Override
	public void updateWorkingKey11or15(WorkingKeyType workingKeyType, byte[] workingKeyData, byte[] checkData) {

		PinInput pininput = (PinInput) deviceManager.getDevice().getStandardModule(
				ModuleType.COMMON_PININPUT);
		int keyID;
		// The slot follows workingKeyType, but the load itself is always given WorkingKeyType.MAC
		// as the key type.
		WorkingKeyType encryptType = WorkingKeyType.MAC;
		switch (workingKeyType) {
			case PININPUT:
				keyID = Const.PinWKIndexConst.DEFAULT_PIN_WK_INDEX;
				break;
			case DATAENCRYPT:
				keyID = Const.DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX;
				break;
			case MAC:
				keyID = Const.MacWKIndexConst.DEFAULT_MAC_WK_INDEX;
				break;
			default:
				throw new DeviceRTException(1009, "unknown key type!" + workingKeyType);
		}
		pininput.loadWorkingKeyAndVerify(encryptType, Const.MKIndexConst.DEFAULT_MK_INDEX, keyID, workingKeyData,
				checkData);
	}

	/**
	 * Returns a successful event unchanged and returns null for a user cancel. Any other failure
	 * throws: without an exception it becomes DeviceRTException -100, with defaultExCode only in
	 * the message. A RuntimeException is rethrown as is. A checked exception is wrapped in
	 * DeviceRTException 1003, whatever defaultExCode is.
	 */
	private <T extends AbstractProcessDeviceEvent> T preEvent(T event,
			int defaultExCode) {
		if (!event.isSuccess()) {
			if (event.isUserCanceled()) {
				return null;
			} else {
				if (event.getException() == null) {
					throw new DeviceRTException(-100,
							"unknown exception!defaultExCode:" + defaultExCode);
				} else {
					if (event.getException() instanceof RuntimeException) {
						throw (RuntimeException) event.getException();
					} else {
						throw new DeviceRTException(1003, "open card reader meet error!",
								event.getException());
					}
				}
			}
		} else {
			return event;
		}
	}

}
