/*
 * Keeps a single login session in a private SharedPreferences file. load builds a new AppSession
 * from every stored key, using 0 or null where a key is missing. save writes all ten fields back
 * in one commit, and clear empties the file. load, save and clear each use the Context passed to
 * them, not appContext; init only records the application context for use elsewhere.
 */
package com.dorsalin.android.ymcommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录会话: the logged-in member, its token and the bound terminal, kept in SharedPreferences.
 */
public class AppSession {
    private static final String PREFS_NAME = "app_session";

    /**
     * 当前会话, null when nobody is logged in
     */
    public static AppSession current;

    /**
     * Set by init to the application context, so holding it in a static field does not keep an
     * activity alive.
     */
    static Context appContext;

    public long userId;
    public String phone;
    public String accessToken;
    /**
     * token expiry, epoch milliseconds
     */
    public long expireTime;
    public String memberName;
    public String certNo;
    public String avatarUrl;
    public String termId;
    public String termMac;
    public String deviceKsn;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Never null: an empty session (userId 0) when none is stored.
     */
    public static AppSession load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        AppSession session = new AppSession();
        // A missing user_id reads as 0, which marks the empty session described above; every
        // string field defaults to null.
        session.userId = prefs.getLong("user_id", 0);
        session.phone = prefs.getString("phone", null);
        session.accessToken = prefs.getString("access_token", null);
        session.expireTime = prefs.getLong("expire_time", 0);
        session.memberName = prefs.getString("member_name", null);
        session.certNo = prefs.getString("cert_no", null);
        session.avatarUrl = prefs.getString("avatar_url", null);
        session.termId = prefs.getString("term_id", null);
        session.termMac = prefs.getString("term_mac", null);
        session.deviceKsn = prefs.getString("device_ksn", null);
        return session;
    }

    public static void save(Context context, AppSession session) {
        // Every key is rewritten on each save, so a null field is written as null, which
        // SharedPreferences treats as removing that key. commit() writes synchronously on the
        // calling thread.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong("user_id", session.userId)
                .putString("phone", session.phone)
                .putString("access_token", session.accessToken)
                .putLong("expire_time", session.expireTime)
                .putString("member_name", session.memberName)
                .putString("cert_no", session.certNo)
                .putString("avatar_url", session.avatarUrl)
                .putString("term_id", session.termId)
                .putString("term_mac", session.termMac)
                .putString("device_ksn", session.deviceKsn)
                .commit();
    }

    public static void clear(Context context) {
        // Removes every key in this file, so the next load returns userId 0 and null strings.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
