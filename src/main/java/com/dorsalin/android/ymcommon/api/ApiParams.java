/*
 * Holds the seven common fields every API call sends, plus shared date formats. create fills the
 * fields with the current time and version 1.1. toParams lays them out as key/value pairs in a
 * fixed order. concat joins such pair arrays so each per-call parameter class can append its own
 * fields after the common ones.
 */
package com.dorsalin.android.ymcommon.api;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ApiParams {
    public String accessToken;
    public String appKey;
    public String format;
    public String method;
    public String signMethod;
    public String timestamp;
    public String version;

    public static String empty = "";
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static SimpleDateFormat utcDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    static {
        // dateTimeFormat and isoDateTimeFormat use GMT+8, utcDateTimeFormat and dateFormat use
        // GMT, and slashDateTimeFormat keeps the device's default zone; dateTimeFormat and
        // utcDateTimeFormat share a pattern and differ only in zone.
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        isoDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static ApiParams create(String accessToken, String appKey,
                                   String format, String method,
                                   String signMethod) {
        ApiParams session = new ApiParams();
        session.accessToken = accessToken;
        session.appKey = appKey;
        session.format = format;
        session.method = method;
        session.signMethod = signMethod;
        // The timestamp is the moment the request object is built, written in GMT+8.
        session.timestamp = dateTimeFormat.format(new Date());
        session.version = "1.1";
        return session;
    }

    public String[][] toParams() {
        return new String[][]{{
                "access_token", accessToken
        }, {
                "app_key", appKey
        }, {
                "format", format
        }, {
                "method", method
        }, {
                "sign_method", signMethod
        }, {
                "timestamp", timestamp
        }, {
                "v", version
        },};
    }

    public static String[][] concat(String[][] a1, String[][] a2) {
        // Rows are copied by reference, so an in-place change to a row, such as buildQuery's
        // null-to-empty replacement, shows in both arrays; the two-element rows made by
        // newInstance are simply overwritten.
        String[][] newArray =
                (String[][]) Array.newInstance(String.class, new int[]{a1.length + a2.length, 2});
        System.arraycopy(a1, 0, newArray, 0, a1.length);
        System.arraycopy(a2, 0, newArray, a1.length, a2.length);
        return newArray;
    }

}
