/* Stand-in for the card reader SDK (com.newland.me): the connected Device and all its modules, working on a SimulatedReader. */
package com.newland.me;

import android.content.Context;
import android.graphics.Bitmap;

import com.newland.me.SimulatedReader.Card;
import com.newland.me.SimulatedReader.Kind;
import com.newland.medemo.ByteUtils;
import com.newland.mtype.BatteryInfoResult;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.UpdateAppListener;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.AbstractProcessDeviceEvent.ProcessState;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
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
import com.newland.mtype.module.common.swiper.AccountInfo;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.external.me11.ME11External;
import com.newland.mtype.module.external.me11.ME11SwipResult;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

/** One connection to a SimulatedReader; it is its own module of every kind. */
final class SimulatedDevice implements Device, CardReader, Swiper, PinInput, EmvModule, QPBOCModule, LCD, Printer,
        ME11External {
    static final String CARD_AID = "A000000333010101", CURRENCY = "0156", COUNTRY = "0156";
    private static final SecureRandom RANDOM = new SecureRandom();

    final DeviceManager manager;
    final SimulatedReader reader;
    volatile boolean alive = true;
    private DeviceConnParams bundle;
    private OnlinePinConfig onlinePinConfig;

    SimulatedDevice(DeviceManager manager, SimulatedReader reader) {
        this.manager = manager;
        this.reader = reader;
    }

    private void check() {
        if (!alive) {
            throw new DeviceOutofLineException("device not connected");
        }
    }

    // ---- Device ------------------------------------------------------------------------------

    @Override
    public DeviceInfo getDeviceInfo() {
        check();
        return reader.deviceInfo();
    }

    @Override
    public Module getStandardModule(ModuleType type) {
        check();
        return type == ModuleType.COMMON_ICCARD || type == ModuleType.COMMON_RFCARD ? null : this;
    }

    @Override
    public Module getExModule(String name) {
        check();
        return "EMV_LEVEL2".equals(name) || "ME11_EXTERNAL".equals(name) ? this : null;
    }

    @Override
    public void setBundle(DeviceConnParams params) {
        check();
        bundle = params;
    }

    @Override
    public void reset() {
        check();
        reader.cancelCardWait();
        reader.clearScreen();
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    @Override
    public void destroy() {
        manager.close(this, null);
    }

    @Override
    public TLVPackage getDeviceParams(int... tags) {
        check();
        TLVPackage p = new TLVPackage();
        for (int tag : tags) {
            byte[] v = reader.getParam(tag);
            if (v != null) {
                p.append(SimulatedReader.originalTag(tag), v);
            }
        }
        return p;
    }

    @Override
    public void setDeviceParams(TLVPackage params) {
        check();
        for (int tag : params.getTags()) {
            reader.putParam(tag, params.getValue(tag));
        }
    }

    @Override
    public BatteryInfoResult getBatteryInfo() {
        check();
        return new BatteryInfoResult(reader.batteryLevel());
    }

    @Override
    public void setDeviceDate(Date date) {
        check();
        reader.setDeviceDate(date);
    }

    @Override
    public void updateApp(File file, UpdateAppListener listener) {
        check();
        if (file == null || !file.isFile() || !file.canRead()) {
            listener.onDownloadError("cannot read firmware file " + file, null);
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            long total = file.length();
            listener.onDownloadStart(total);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                listener.onUpdateProgress(out.size(), total);
            }
            reader.installFirmware(out.toByteArray());
            listener.onDownloadComplete();
        } catch (IOException e) {
            listener.onDownloadError(e.getMessage(), e);
        }
    }

    // ---- CardReader ----------------------------------------------------------------------------

    @Override
    public void openCardReader(final OpenCardType[] types, long time, TimeUnit unit, String message,
            CardRule rule, final DeviceEventListener<OpenCardReaderEvent> listener) {
        check();
        final long millis = unit.toMillis(time);
        if (message != null) {
            reader.show(message, 0);
        }
        final int session = reader.beginCardWait();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(cardEvent(session, types, millis), listener.getUIHandler());
            }
        }, "simulated-card-reader").start();
    }

    private OpenCardReaderEvent cardEvent(int session, OpenCardType[] types, long millis) {
        Card c;
        try {
            c = reader.awaitCard(session, this, types, millis);
        } catch (CancellationException e) {
            return new OpenCardReaderEvent(this, ProcessState.USER_CANCELED, null, null, null);
        } catch (DeviceOutofLineException | InterruptedException e) {
            return new OpenCardReaderEvent(this, ProcessState.FAILED, e, null, null);
        }
        if (c == null) {
            return new OpenCardReaderEvent(this, ProcessState.FAILED, null, null, null);
        }
        ModuleType opened;
        CardResultType result;
        if (c.kind == Kind.INSERTED) {
            opened = ModuleType.COMMON_ICCARD;
            result = CardResultType.ICCARD_INSERTED;
        } else if (c.kind == Kind.TAPPED) {
            opened = ModuleType.COMMON_RFCARD;
            result = CardResultType.RFCARD_DETECTED;
        } else {
            opened = ModuleType.COMMON_SWIPER;
            result = c.kind == Kind.BAD_SWIPE ? CardResultType.SWIPE_CARD_FAILED : CardResultType.SWIPE_CARD_SUCCESS;
        }
        return new OpenCardReaderEvent(this, ProcessState.SUCCESS, null, new ModuleType[] {opened}, result);
    }

    @Override
    public void cancelCardRead() {
        reader.cancelCardWait();
    }

    @Override
    public void closeCardReader() {
        reader.cancelCardWait();
    }

    // ---- Swiper ------------------------------------------------------------------------------

    @Override
    public SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey workingKey, String procFlag) {
        return read(contains(models, SwiperReadModel.READ_IC_SECOND_TRACK), models,
                plain(procFlag) ? null : workingKey);
    }

    @Override
    public SwipResult readPlainResult(SwiperReadModel[] models) {
        return read(contains(models, SwiperReadModel.READ_IC_SECOND_TRACK), models, null);
    }

    /** Reads the swiped card (chip false) or the inserted card's track 2 equivalent (chip true); key null = clear text. */
    private SwipResult read(boolean chip, SwiperReadModel[] models, WorkingKey key) {
        check();
        Card c = reader.card();
        if (c == null || c.kind == Kind.TAPPED || chip != (c.kind == Kind.INSERTED)) {
            return new SwipResult(SwipResultType.NO_CARD, null, null, null, null);
        }
        if (c.kind == Kind.BAD_SWIPE) {
            return new SwipResult(SwipResultType.READ_FAILED, null, null, null, null);
        }
        byte[] k = key == null ? null : reader.workingKey(key.getIndex());
        byte[] second = chip || contains(models, SwiperReadModel.READ_SECOND_TRACK) ? track(k, c.track2) : null;
        byte[] third = !chip && c.track3 != null && contains(models, SwiperReadModel.READ_THIRD_TRACK)
                ? track(k, c.track3) : null;
        return new SwipResult(SwipResultType.SUCCESS, second, third, new AccountInfo(c.pan()), c.expiry());
    }

    private static byte[] track(byte[] key, String text) {
        return (key == null ? text : SimulatedReader.encryptTrack(key, text)).getBytes(StandardCharsets.US_ASCII);
    }

    private static boolean plain(String procFlag) {
        if ("BY_PLAIN_MODEL".equals(procFlag)) {
            return true;
        }
        if ("BY_UNIONPAY_MODEL".equals(procFlag)) {
            return false;
        }
        throw new DeviceRTException(SimulatedReader.ERR_DEVICE, "unsupported procFlag " + procFlag);
    }

    private static boolean contains(SwiperReadModel[] models, SwiperReadModel m) {
        return Arrays.asList(models).contains(m);
    }

    // ---- ME11External ------------------------------------------------------------------------

    @Override
    public ME11SwipResult openCardReader(ModuleType[] types, long time, TimeUnit unit, SwiperReadModel[] models,
            byte flag, String procFlag, WorkingKey workingKey, byte[] random, String amount, String extInfo) {
        check();
        boolean plain = plain(procFlag);
        List<OpenCardType> open = new ArrayList<>();
        for (ModuleType t : types) {
            if (t == ModuleType.COMMON_SWIPER) {
                open.add(OpenCardType.SWIPER);
            } else if (t == ModuleType.COMMON_ICCARD) {
                open.add(OpenCardType.ICCARD);
            }
        }
        Card c;
        try {
            c = reader.awaitCard(reader.beginCardWait(), this, open.toArray(new OpenCardType[0]), unit.toMillis(time));
        } catch (CancellationException e) {
            c = null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            c = null;
        }
        if (c == null) {
            return new ME11SwipResult(new SwipResult(SwipResultType.NO_CARD, null, null, null, null));
        }
        return new ME11SwipResult(read(c.kind == Kind.INSERTED, models, plain ? null : workingKey));
    }

    // ---- PinInput ----------------------------------------------------------------------------

    @Override
    public void loadMainKeyAndVerify(KekUsingType kekUsingType, int mainKeyIndex, byte[] keyData, byte[] checkValue,
            int kekIndex) {
        check();
        byte[] key = kekUsingType == KekUsingType.MAIN_KEY
                ? SimulatedReader.des(reader.mainKey(kekIndex), keyData, false) : keyData.clone();
        reader.putMainKey(mainKeyIndex, verified(key, checkValue));
    }

    @Override
    public void loadWorkingKeyAndVerify(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData,
            byte[] checkValue) {
        check();
        byte[] key = SimulatedReader.des(reader.mainKey(mainKeyIndex), keyData, false);
        reader.putWorkingKey(workingKeyIndex, verified(key, checkValue));
    }

    private static byte[] verified(byte[] key, byte[] checkValue) {
        if (key.length != 8 && key.length != 16) {
            throw new DeviceRTException(SimulatedReader.ERR_KEY, "a key must have 8 or 16 bytes");
        }
        if (checkValue != null) {
            byte[] kcv = SimulatedReader.checkValue(key);
            if (checkValue.length > 8 || !Arrays.equals(Arrays.copyOf(kcv, checkValue.length), checkValue)) {
                throw new DeviceRTException(SimulatedReader.ERR_KEY, "key check value mismatch");
            }
        }
        return key;
    }

    @Override
    public byte[] encrypt(WorkingKey workingKey, EncryptType type, byte[] data, byte[] iv) {
        check();
        return SimulatedReader.des(reader.workingKey(workingKey.getIndex()), data, true);
    }

    @Override
    public byte[] calcMac(MacAlgorithm algorithm, WorkingKey workingKey, byte[] data) {
        check();
        return SimulatedReader.mac(reader.workingKey(workingKey.getIndex()), data);
    }

    @Override
    public PinInputEvent startStandardPinInput(WorkingKey workingKey, PinManageType type, AccountInputType acctType,
            String account, int inputMaxLen, byte[] placeholder, boolean enterEnabled, String message, long timeout,
            TimeUnit unit) {
        check();
        // A real PIN pad waits up to the timeout for keys pressed on the device. Here the PIN is
        // taken at once from takeKeypadPin, and a null result counts as a user cancel. The
        // message, placeholder, enterEnabled, timeout and unit arguments have no effect.
        String pin = reader.takeKeypadPin();
        if (pin == null) {
            return new PinInputEvent(this, ProcessState.USER_CANCELED, null, null);
        }
        if (pin.length() > inputMaxLen) {
            return new PinInputEvent(this, ProcessState.FAILED,
                    new DeviceRTException(SimulatedReader.ERR_DEVICE, "PIN longer than " + inputMaxLen), null);
        }
        return pinEvent(workingKey, account, pin);
    }

    @Override
    public PinInputEvent startPinInputWithoutKeyboard(WorkingKey workingKey, PinManageType type,
            AccountInputType acctType, String account, byte[] pinData) {
        check();
        return pinEvent(workingKey, account, new String(pinData, StandardCharsets.US_ASCII));
    }

    /** Encrypted ISO format-0 PIN block: (PIN field XOR PAN field) encrypted with the working key. */
    private PinInputEvent pinEvent(WorkingKey workingKey, String account, String pin) {
        byte[] block = ByteUtils.process(ByteUtils.getPinBlock(pin), ByteUtils.getPanInfo(account));
        byte[] enc = SimulatedReader.des(reader.workingKey(workingKey.getIndex()), block, true);
        return new PinInputEvent(this, ProcessState.SUCCESS, null, enc);
    }

    // ---- EmvModule / QPBOCModule -------------------------------------------------------------

    @Override
    public void initEmvModule(Context context) {
        check();
    }

    @Override
    public void setOnlinePinConfig(OnlinePinConfig config) {
        check();
        onlinePinConfig = config;
    }

    @Override
    public boolean addAID(AIDConfig aid) {
        check();
        if (aid == null || aid.getAid() == null || aid.getAid().length < 5 || aid.getAid().length > 16) {
            return false;
        }
        reader.addAid(aid);
        return true;
    }

    @Override
    public boolean addCAPublicKey(byte[] rid, CAPublicKey key) {
        check();
        if (rid == null || rid.length != 5 || key == null || !Arrays.equals(rid, key.getRid())
                || key.getModulus() == null || key.getModulus().length == 0
                || key.getExponent() == null || key.getExponent().length == 0) {
            return false;
        }
        reader.addCaPublicKey(key);
        return true;
    }

    @Override
    public EmvTransController getEmvTransController(EmvControllerListener listener) {
        check();
        return new EmvController(listener);
    }

    @Override
    public EmvTransInfo startQPBOC(int transType, int flag, BigDecimal amount, long timeout, TimeUnit unit,
            boolean forceOnline) {
        check();
        Card c = reader.card();
        if (c == null || c.kind != Kind.TAPPED) {
            throw new DeviceRTException(SimulatedReader.ERR_NO_CARD, "no contactless card");
        }
        return transInfo(c, amount, BigDecimal.ZERO, forceOnline);
    }

    private final class EmvController implements EmvTransController {
        private final EmvControllerListener listener;
        private volatile boolean running, cancelled;

        EmvController(EmvControllerListener listener) {
            this.listener = listener;
        }

        /** Online: onRequestOnline (then onEmvFinished(false) if cancelled there); offline: onEmvFinished(true). */
        @Override
        public void startEmv(BigDecimal amount, BigDecimal cashback, boolean forceOnline) {
            check();
            Card c = reader.card();
            if (c == null || c.kind != Kind.INSERTED) {
                listener.onError(this, new DeviceRTException(SimulatedReader.ERR_NO_CARD, "no IC card inserted"));
                return;
            }
            EmvTransInfo info = transInfo(c, amount, cashback, forceOnline);
            cancelled = false;
            running = true;
            try {
                if (forceOnline) {
                    listener.onRequestOnline(this, info);
                } else {
                    listener.onEmvFinished(true, info);
                }
            } finally {
                running = false;
            }
            if (cancelled && forceOnline) {
                listener.onEmvFinished(false, info);
            }
        }

        @Override
        public void cancelEmv() {
            if (running) {
                cancelled = true;
            }
        }
    }

    /** The card's and terminal's EMV data for this transaction, with an application cryptogram (9F26). */
    private EmvTransInfo transInfo(Card c, BigDecimal amount, BigDecimal cashback, boolean online) {
        Date date = reader.getDeviceDate();
        byte[] un = new byte[4];
        RANDOM.nextBytes(un);
        int atc;
        synchronized (reader) {
            // On a real card the application transaction counter is kept and raised by the card
            // itself. Here it lives on the Card object and is raised under the reader's lock, so
            // concurrent transactions on the same card still get distinct values.
            atc = ++c.atc;
        }
        String seq = c.sequenceNumber == null ? "00" : ("0" + c.sequenceNumber).substring(c.sequenceNumber.length() - 1);
        String csn = "00000000" + reader.csn();
        TLVPackage t = new TLVPackage();
        t.append(0x5A, bcd(c.pan()));
        t.append(0x57, bcd(c.track2.replace('=', 'D')));
        t.append(0x5F24, ISOUtils.hex2byte(c.expiry() + lastDay(c.expiry())));
        t.append(0x5F34, ISOUtils.hex2byte(seq));
        t.append(0x4F, ISOUtils.hex2byte(CARD_AID));
        t.append(0x84, ISOUtils.hex2byte(CARD_AID));
        t.append(0x9F02, amount(amount));
        t.append(0x9F03, amount(cashback));
        t.append(0x9F1A, ISOUtils.hex2byte(COUNTRY));
        // A real EMV kernel fills these tags from the processing it actually ran. Here 95, 9C, 82,
        // 9F10, 9F33, 9F35, 9F34 and 9F09 are constants, and 9C stays 00 whatever transType
        // startQPBOC receives.
        t.append(0x95, new byte[5]);
        t.append(0x5F2A, ISOUtils.hex2byte(CURRENCY));
        t.append(0x9A, ISOUtils.hex2byte(new SimpleDateFormat("yyMMdd").format(date == null ? new Date() : date)));
        t.append(0x9C, new byte[1]);
        t.append(0x9F37, un);
        t.append(0x82, ISOUtils.hex2byte("7C00"));
        t.append(0x9F36, new byte[] {(byte) (atc >> 8), (byte) atc});
        t.append(0x9F10, ISOUtils.hex2byte("06010A03A00000"));
        t.append(0x9F27, new byte[] {(byte) (online ? 0x80 : 0x40)});
        t.append(0x9F26, cryptogram(c.pan() + seq, t));
        t.append(0x9F33, ISOUtils.hex2byte("E0E1C8"));
        t.append(0x9F35, ISOUtils.hex2byte("22"));
        t.append(0x9F34, ISOUtils.hex2byte("420300"));
        t.append(0x9F1E, csn.substring(csn.length() - 8).getBytes(StandardCharsets.US_ASCII));
        t.append(0x9F41, ISOUtils.hex2byte(String.format("%08d", reader.nextTransactionCounter() % 100000000)));
        t.append(0x9F09, ISOUtils.hex2byte("0030"));
        return new EmvTransInfo(c.pan(), c.sequenceNumber, c.expiry(), c.track2.getBytes(StandardCharsets.US_ASCII),
                online ? EmvTransInfo.RSLT_REQUEST_ONLINE : EmvTransInfo.RSLT_APPROVED, t);
    }

    /**
     * 3DES CBC-MAC (ISO 9797-1 algorithm 1, padding method 2) over 9F02 9F03 9F1A 95 5F2A 9A 9C 9F37
     * 82 9F36, under the card key derived from PAN and sequence number (EMV option A) from the
     * issuer master key.
     */
    private static byte[] cryptogram(String panAndSeq, TLVPackage t) {
        // A real card computes 9F26 itself, with its own secret key, when it answers GENERATE AC.
        // This stub computes it on the terminal side from SimulatedReader.ISSUER_MASTER_KEY_HEX. A
        // host can therefore verify it only if it uses that same master key and the same tag
        // order.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int tag : new int[] {0x9F02, 0x9F03, 0x9F1A, 0x95, 0x5F2A, 0x9A, 0x9C, 0x9F37, 0x82, 0x9F36}) {
            byte[] v = t.getValue(tag);
            data.write(v, 0, v.length);
        }
        data.write(0x80);
        while (data.size() % 8 != 0) {
            data.write(0);
        }
        String digits = "0000000000000000" + panAndSeq;
        byte[] y = ISOUtils.hex2byte(digits.substring(digits.length() - 16));
        byte[] imk = ISOUtils.hex2byte(SimulatedReader.ISSUER_MASTER_KEY_HEX);
        byte[] notY = new byte[8];
        for (int i = 0; i < 8; i++) {
            notY[i] = (byte) ~y[i];
        }
        byte[] cardKey = new byte[16];
        System.arraycopy(SimulatedReader.des(imk, y, true), 0, cardKey, 0, 8);
        System.arraycopy(SimulatedReader.des(imk, notY, true), 0, cardKey, 8, 8);
        byte[] d = data.toByteArray();
        byte[] h = new byte[8];
        for (int i = 0; i < d.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                h[j] ^= d[i + j];
            }
            h = SimulatedReader.des(cardKey, h, true);
        }
        return h;
    }

    /** Digits packed two per byte, padded with F when odd. */
    private static byte[] bcd(String digits) {
        return ISOUtils.hex2byte(digits.length() % 2 == 0 ? digits : digits + "F");
    }

    /** n12: the amount in minor units, 12 digits. */
    private static byte[] amount(BigDecimal amount) {
        long minor = amount == null ? 0 : amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        return ISOUtils.hex2byte(String.format("%012d", minor));
    }

    private static String lastDay(String yymm) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2000 + Integer.parseInt(yymm.substring(0, 2)), Integer.parseInt(yymm.substring(2)) - 1, 1);
        return String.valueOf(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    // ---- LCD / Printer -----------------------------------------------------------------------

    @Override
    public void clearScreen() {
        check();
        reader.clearScreen();
    }

    @Override
    public void drawWithinTime(String message, int millis) {
        check();
        reader.show(message, millis);
    }

    @Override
    public void init() {
        check();
    }

    @Override
    public void print(String data, long timeout, TimeUnit unit) {
        check();
        reader.print(data, null);
    }

    @Override
    public void print(int gray, Bitmap bitmap, long timeout, TimeUnit unit) {
        check();
        reader.print(null, bitmap);
    }
}
