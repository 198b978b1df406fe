package com.dorsalin.android.ymcommon.api;

/**
 * 签名配置: service url, app key and signing secret of one client
 */
public class SignatureConfig {
    public String url;
    public String appKey;
    public String signSecret;

    public SignatureConfig(String url, String appKey, String signSecret) {
        this.url = url;
        this.appKey = appKey;
        this.signSecret = signSecret;
    }
}
