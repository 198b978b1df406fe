/*
 * Signs request parameters: the pairs go into a TreeMap so keys come out in ascending order. Each
 * key and value are concatenated, the secret is added before and after, and the text is MD5-hashed
 * into upper-case hex.
 */
package com.dorsalin.outsidepays.http;

import com.dorsalin.outsidepays.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtil
{
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF"
            .toCharArray();

    public static String md5(String string)
    {
        MessageDigest message = null;
        try
        {
            message = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e)
        {
        }
        // getBytes uses the platform default charset, so non-ASCII values hash in that encoding.
        message.update(string.getBytes());
        byte[] bytes = message.digest();
        return toHex(bytes);
    }

    public static String sign(TreeMap<String, String> query, String appSecret)
    {
        String signMethod = query.get("sign_method");
        String sign = null;
        // Only sign_method "md5" produces a signature; otherwise null is returned. sign_method
        // itself is hashed too: {a=1, sign_method=md5} with secret S hashes "Sa1sign_methodmd5S".
        if (signMethod != null && signMethod.equals("md5"))
        {
            StringBuilder builder = new StringBuilder();
            Set<Map.Entry<String, String>> entries = query.entrySet();
            for (Map.Entry<String, String> entry : entries)
            {
                builder.append(entry.getKey());
                builder.append(entry.getValue());
            }

            builder = wrapWithSecret(builder, appSecret);
            Logger.d("md5 target="+builder);
            sign = md5(builder.toString());
        }
        return sign;
    }

    public static String toHex(byte[] bytes)
    {
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i)
        {
            // Each byte gives two digits, high nibble first; byte 0x3A gives "3A" and -1 gives
            // "FF".
            chars[2 * i] = HEX_DIGITS[(bytes[i] & 240) >>> 4];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 15];
        }
        return new String(chars);
    }

    static StringBuilder wrapWithSecret(StringBuilder plainText, String appSecret)
    {
        // Changes and returns the same builder.
        plainText.insert(0, appSecret);
        plainText.append(appSecret);

        return plainText;
    }

    public static TreeMap<String, String> toTreeMap(String[][] params)
    {
        TreeMap<String, String> query = new TreeMap<String, String>();
        for (String[] param : params)
        {
            // Index 0 is the key and 1 the value; a repeated key keeps the last value, and a
            // shorter row throws ArrayIndexOutOfBoundsException.
            query.put(param[0], param[1]);
        }
        return query;
    }

}
