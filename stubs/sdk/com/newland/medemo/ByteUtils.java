/* Stand-in for the card reader SDK's demo helpers (com.newland.medemo): written from what the app calls. */
package com.newland.medemo;

import com.newland.mtype.util.ISOUtils;

/** ISO 9564 format-0 PIN block helpers. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** PIN field: 0, PIN length, the PIN digits, F padding to 16 nibbles (8 bytes). */
    public static byte[] getPinBlock(String pin) {
        if (pin == null || pin.length() < 1 || pin.length() > 14 || !pin.matches("[0-9]+")) {
            throw new IllegalArgumentException("PIN must be 1 to 14 digits");
        }
        StringBuilder sb = new StringBuilder("0").append(Integer.toHexString(pin.length())).append(pin);
        while (sb.length() < 16) {
            sb.append('F');
        }
        return ISOUtils.hex2byte(sb.toString());
    }

    /** PAN field: 0000 then the 12 rightmost PAN digits excluding the check digit (zero-padded on the left). */
    public static byte[] getPanInfo(String pan) {
        if (pan == null || pan.length() < 2 || !pan.matches("[0-9]+")) {
            throw new IllegalArgumentException("PAN must be digits");
        }
        String digits = "000000000000" + pan.substring(0, pan.length() - 1);
        return ISOUtils.hex2byte("0000" + digits.substring(digits.length() - 12));
    }

    /** a XOR b, byte by byte (the length of a). */
    public static byte[] process(byte[] a, byte[] b) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = (byte) (a[i] ^ b[i]);
        }
        return r;
    }
}
