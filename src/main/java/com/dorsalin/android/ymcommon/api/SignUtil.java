/*
 * Computes request signatures. sign sorts the parameters by key, concatenates each key followed by
 * its value, puts the secret at both ends and returns the upper-case hex MD5 of that text. md5,
 * toHex and wrapWithSecret are the steps it chains.
 */
package com.dorsalin.android.ymcommon.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {
    public static final String TAG = SignUtil.class.getSimpleName();

    public static String md5(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignore) {
        }
        md.update(str.getBytes());

        return toHex(md.digest());
    }

    /**
     * Only sign_method "md5" is handled; a missing or other method gives null. With pairs b=2 and
     * a=1 and secret S, the hashed text is "Sa1b2S".
     */
    public static String sign(TreeMap<String, String> map, String keySecret) {
        String signMethod = map.get("sign_method");
        if (signMethod == null)
            return null;
        if (signMethod.equals("md5")) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : map.entrySet()) {
                sb.append(e.getKey());
                sb.append(e.getValue());
            }

            return md5(wrapWithSecret(sb, keySecret).toString());
        }

        return null;
    }

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Masking with 0xff maps a negative byte into 0..255, so byte -1 becomes "FF" and 10 becomes
     * "0A".
     */
    public static String toHex(byte[] bytes) {
        char[] cs = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xff;
            cs[i * 2] = HEX_DIGITS[v >>> 4]; // /16, the high bits
            cs[i * 2 + 1] = HEX_DIGITS[v & 0xf]; // %16, the low bits
        }

        return new String(cs);
    }

    static StringBuilder wrapWithSecret(StringBuilder sb, String secret) {
        sb.insert(0, secret);
        sb.append(secret);
        return sb;
    }

    /**
     * Keys sort in case-sensitive String order, and a repeated key keeps its last value.
     */
    public static TreeMap<String, String> toTreeMap(String[][] entries) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        for (String[] e : entries) {
            map.put(e[0], e[1]);
        }
        return map;
    }
}
