/* Stand-in for the card reader hardware behind the SDK: the simulated Bluetooth reader that runs and tests set up. */
package com.newland.me;

import android.graphics.Bitmap;

import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.DeviceType;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.util.ISOUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A card reader reachable over Bluetooth at an address. Tests install one, present cards to it and
 * read back what reached it (screen, printer, parameters, keys). All keys are kept in clear.
 */
public final class SimulatedReader {
    /** Factory main key (TMK) at main-key index 1. */
    public static final String DEFAULT_MAIN_KEY_HEX = "0123456789ABCDEFFEDCBA9876543210";
    /** Issuer master key from which each IC card's cryptogram key is derived. */
    public static final String ISSUER_MASTER_KEY_HEX = "00112233445566778899AABBCCDDEEFF";
    /** Error codes of the DeviceRTExceptions the reader throws. */
    public static final int ERR_DEVICE = 2001, ERR_KEY = 2002, ERR_NO_CARD = 2003;

    enum Kind { SWIPED, BAD_SWIPE, INSERTED, TAPPED }

    /** The card presented to the reader. */
    static final class Card {
        final Kind kind;
        final String track2, track3, sequenceNumber;
        int atc;

        Card(Kind kind, String track2, String track3, String sequenceNumber) {
            if (track2 != null && !track2.matches("[0-9]{1,19}=[0-9]{7,}")) {
                throw new IllegalArgumentException("track 2 must be PAN=YYMM + service code...: " + track2);
            }
            if (sequenceNumber != null && !sequenceNumber.matches("[0-9]{1,3}")) {
                throw new IllegalArgumentException("card sequence number must be 1 to 3 digits: " + sequenceNumber);
            }
            if (track3 != null && !track3.matches("[0-9=]+")) {
                throw new IllegalArgumentException("track 3 must be digits and '=': " + track3);
            }
            this.kind = kind;
            this.track2 = track2;
            this.track3 = track3;
            this.sequenceNumber = sequenceNumber;
        }

        String pan() {
            return track2.substring(0, track2.indexOf('='));
        }

        String expiry() {
            int i = track2.indexOf('=');
            return track2.substring(i + 1, i + 5);
        }
    }

    private static final Map<String, SimulatedReader> READERS = new HashMap<>();

    /** Registers a new reader with factory settings at the address (replacing any earlier one). */
    public static synchronized SimulatedReader install(String address) {
        SimulatedReader r = new SimulatedReader(address);
        READERS.put(address, r);
        return r;
    }

    public static synchronized SimulatedReader find(String address) {
        return READERS.get(address);
    }

    /** Removes all readers and resets the shared DeviceManager (connection, params and listener). */
    public static void uninstallAll() {
        ConnUtils.getDeviceManager().reset();
        synchronized (SimulatedReader.class) {
            READERS.clear();
        }
    }

    final String address;
    private String csn, ksn;
    private DeviceType pid = DeviceType.ME30;
    private int batteryLevel = 80;
    private volatile boolean poweredOn = true, deviceInfoFails;
    private long maxWaitMillis = Long.MAX_VALUE;
    private String keypadPin;
    private final Map<Integer, byte[]> mainKeys = new HashMap<>(), workingKeys = new HashMap<>();
    private final Map<Integer, byte[]> params = new LinkedHashMap<>();
    private final List<AIDConfig> aids = new ArrayList<>();
    private final List<CAPublicKey> caPublicKeys = new ArrayList<>();
    private final List<String> printedText = new ArrayList<>();
    private final List<Bitmap> printedBitmaps = new ArrayList<>();
    private String lcdText;
    private long lcdUntil;
    private Date deviceDate;
    private byte[] firmware;
    private int transactionCounter;
    private Card card;
    private int cardSession;
    private boolean waitingForCard;

    private SimulatedReader(String address) {
        this.address = address;
        String digits = address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        csn = "SIM" + digits;
        ksn = "FFFF" + digits + "0000";
        mainKeys.put(1, ISOUtils.hex2byte(DEFAULT_MAIN_KEY_HEX));
    }

    // ---- set-up: device -------------------------------------------------------------------

    public synchronized SimulatedReader setCsn(String csn) {
        this.csn = csn;
        return this;
    }

    /** Switching off drops an open connection (failed ConnectionCloseEvent) and makes connect fail. */
    public SimulatedReader setPoweredOn(boolean on) {
        poweredOn = on;
        if (!on) {
            dropConnection();
        }
        return this;
    }

    public boolean isPoweredOn() {
        return poweredOn;
    }

    /** While true, getDeviceInfo throws DeviceRTException(ERR_DEVICE). */
    public SimulatedReader setDeviceInfoFails(boolean fails) {
        deviceInfoFails = fails;
        return this;
    }

    /** Caps every card wait at this many milliseconds, whatever timeout the app asks for. */
    public synchronized SimulatedReader setMaxWaitMillis(long millis) {
        maxWaitMillis = millis;
        return this;
    }

    /** The PIN the holder will type at the next keypad PIN entry; without one the entry is cancelled. */
    public synchronized SimulatedReader enterPin(String pin) {
        keypadPin = pin;
        return this;
    }

    /** The Bluetooth link breaks: the DeviceManager's listener gets a failed ConnectionCloseEvent. */
    public void dropConnection() {
        ConnUtils.getDeviceManager().lose(this, new DeviceOutofLineException("bluetooth link to " + address + " lost"));
    }

    public boolean isConnected() {
        return ConnUtils.getDeviceManager().connectedReader() == this;
    }

    // ---- set-up: cards --------------------------------------------------------------------

    /** A magnetic card is swiped; PAN and expiry YYMM come from track 2 ("PAN=YYMMsss..."); track3 may be null. */
    public synchronized SimulatedReader swipeCard(String track2, String track3) {
        return present(new Card(Kind.SWIPED, track2, track3, null));
    }

    /** A swipe the reader cannot read (CardResultType.SWIPE_CARD_FAILED). */
    public synchronized SimulatedReader failSwipe() {
        return present(new Card(Kind.BAD_SWIPE, null, null, null));
    }

    /** An IC card is inserted; track2 is its track-2-equivalent data, sequenceNumber e.g. "01". */
    public synchronized SimulatedReader insertCard(String track2, String sequenceNumber) {
        return present(new Card(Kind.INSERTED, track2, null, sequenceNumber));
    }

    /** No card is presented any more (a presented card stays until removed or replaced). */
    public synchronized SimulatedReader removeCard() {
        return present(null);
    }

    /** True while the app waits for a card (openCardReader not answered yet). */
    public synchronized boolean isWaitingForCard() {
        return waitingForCard;
    }

    private SimulatedReader present(Card c) {
        card = c;
        notifyAll();
        return this;
    }

    // ---- what reached the reader -----------------------------------------------------------

    /** The text on screen now, or null when cleared or its display time is over. */
    public synchronized String getLcdText() {
        return lcdUntil != 0 && System.currentTimeMillis() > lcdUntil ? null : lcdText;
    }

    public synchronized List<String> getPrintedText() {
        return new ArrayList<>(printedText);
    }

    public synchronized List<Bitmap> getPrintedBitmaps() {
        return new ArrayList<>(printedBitmaps);
    }

    /** A stored device parameter by tag (with or without the leading 0xFF byte), or null. */
    public synchronized byte[] getParam(int tag) {
        byte[] v = params.get(originalTag(tag));
        return v == null ? null : v.clone();
    }

    public synchronized List<AIDConfig> getAids() {
        return new ArrayList<>(aids);
    }

    public synchronized List<CAPublicKey> getCaPublicKeys() {
        return new ArrayList<>(caPublicKeys);
    }

    public synchronized Date getDeviceDate() {
        return deviceDate;
    }

    /** The last firmware installed through updateApp, or null. */
    public synchronized byte[] getFirmware() {
        return firmware;
    }

    // ---- used by SimulatedDevice -----------------------------------------------------------

    synchronized DeviceInfo deviceInfo() {
        if (deviceInfoFails) {
            throw new DeviceRTException(ERR_DEVICE, "reading device info failed");
        }
        return new DeviceInfo(csn, ksn, pid);
    }

    synchronized String csn() {
        return csn;
    }

    synchronized int batteryLevel() {
        return batteryLevel;
    }

    synchronized Card card() {
        return card;
    }

    synchronized byte[] mainKey(int index) {
        byte[] k = mainKeys.get(index);
        if (k == null) {
            throw new DeviceRTException(ERR_KEY, "no main key at index " + index);
        }
        return k;
    }

    synchronized byte[] workingKey(int index) {
        byte[] k = workingKeys.get(index);
        if (k == null) {
            throw new DeviceRTException(ERR_KEY, "no working key at index " + index);
        }
        return k;
    }

    synchronized void putMainKey(int index, byte[] key) {
        mainKeys.put(index, key);
    }

    synchronized void putWorkingKey(int index, byte[] key) {
        workingKeys.put(index, key);
    }

    synchronized void putParam(int tag, byte[] value) {
        params.put(originalTag(tag), value.clone());
    }

    synchronized void addAid(AIDConfig aid) {
        aids.add(aid);
    }

    synchronized void addCaPublicKey(CAPublicKey key) {
        caPublicKeys.add(key);
    }

    synchronized void show(String text, long millis) {
        lcdText = text;
        lcdUntil = millis > 0 ? System.currentTimeMillis() + millis : 0;
    }

    synchronized void clearScreen() {
        lcdText = null;
        lcdUntil = 0;
    }

    synchronized void print(String text, Bitmap bitmap) {
        if (text != null) {
            printedText.add(text);
        }
        if (bitmap != null) {
            printedBitmaps.add(bitmap);
        }
    }

    synchronized void setDeviceDate(Date date) {
        deviceDate = date;
    }

    synchronized void installFirmware(byte[] data) {
        firmware = data;
    }

    synchronized String takeKeypadPin() {
        String pin = keypadPin;
        keypadPin = null;
        return pin;
    }

    synchronized int nextTransactionCounter() {
        return ++transactionCounter;
    }

    /** Starts a card wait (cancelling an earlier one); returns its session for awaitCard. */
    synchronized int beginCardWait() {
        waitingForCard = true;
        notifyAll();
        return ++cardSession;
    }

    synchronized void cancelCardWait() {
        if (waitingForCard) {
            waitingForCard = false;
            cardSession++;
            notifyAll();
        }
    }

    synchronized void wake() {
        notifyAll();
    }

    /**
     * Blocks until a card one of the types accepts is presented (returned), the wait times out
     * (null), it is cancelled (CancellationException) or the device's link is gone
     * (DeviceOutofLineException).
     */
    synchronized Card awaitCard(int session, SimulatedDevice device, OpenCardType[] types, long millis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + Math.min(millis, maxWaitMillis);
        try {
            while (true) {
                if (session != cardSession) {
                    throw new CancellationException("card read cancelled");
                }
                if (!device.isAlive()) {
                    throw new DeviceOutofLineException("device not connected");
                }
                if (card != null && accepts(types, card.kind)) {
                    return card;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(left);
            }
        } finally {
            if (session == cardSession) {
                waitingForCard = false;
            }
        }
    }

    private static boolean accepts(OpenCardType[] types, Kind kind) {
        for (OpenCardType t : types) {
            if (t == OpenCardType.SWIPER && (kind == Kind.SWIPED || kind == Kind.BAD_SWIPE)
                    || t == OpenCardType.ICCARD && kind == Kind.INSERTED
                    || t == OpenCardType.RFCARD && kind == Kind.TAPPED) {
                return true;
            }
        }
        return false;
    }

    /** 0xFF9F11 -> 0x9F11, 0xFF11 -> 0x11 (device parameters carry a leading 0xFF byte). */
    static int originalTag(int tag) {
        if ((tag & 0xFF0000) == 0xFF0000) {
            return tag & 0xFFFF;
        } else if ((tag & 0xFF00) == 0xFF00) {
            return tag & 0xFF;
        }
        return tag;
    }

    // ---- cryptography (javax.crypto) -------------------------------------------------------

    /** DES-ECB for an 8-byte key, 3DES-ECB (K1K2K1) for a 16-byte key; data a multiple of 8 bytes. */
    public static byte[] des(byte[] key, byte[] data, boolean encrypt) {
        try {
            boolean single = key.length == 8;
            byte[] k = key;
            if (key.length == 16) {
                k = new byte[24];
                System.arraycopy(key, 0, k, 0, 16);
                System.arraycopy(key, 0, k, 16, 8);
            }
            Cipher c = Cipher.getInstance(single ? "DES/ECB/NoPadding" : "DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, single ? "DES" : "DESede"));
            return c.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new DeviceRTException(ERR_KEY, "des failed: " + e, e);
        }
    }

    /** Key check value: the key encrypts 8 zero bytes (callers compare the leading bytes). */
    public static byte[] checkValue(byte[] key) {
        return des(key, new byte[8], true);
    }

    /**
     * UnionPay ECB MAC: zero-pad data to a multiple of 8, XOR all 8-byte blocks, turn the result
     * into 16 upper-case hex characters, encrypt the first 8 characters, XOR with the last 8,
     * encrypt again, and return the first 8 upper-case hex characters of that as ASCII bytes.
     */
    public static byte[] mac(byte[] key, byte[] data) {
        byte[] r = new byte[8];
        for (int i = 0; i < data.length; i++) {
            r[i % 8] ^= data[i];
        }
        byte[] h = ISOUtils.hexString(r).getBytes(StandardCharsets.US_ASCII);
        byte[] e = des(key, Arrays.copyOfRange(h, 0, 8), true);
        for (int i = 0; i < 8; i++) {
            e[i] ^= h[8 + i];
        }
        return ISOUtils.hexString(des(key, e, true)).substring(0, 8).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Track encryption: the track text with '=' as 'D', padded with 'F' to a multiple of 16 hex
     * digits, is encrypted (des) and returned as upper-case hex.
     */
    public static String encryptTrack(byte[] key, String track) {
        StringBuilder sb = new StringBuilder(track.replace('=', 'D'));
        while (sb.length() % 16 != 0) {
            sb.append('F');
        }
        return ISOUtils.hexString(des(key, ISOUtils.hex2byte(sb.toString()), true));
    }
}
