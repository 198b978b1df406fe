/*
 * Builds the signed query for a remote call. request() picks the URL, app id and secret from
 * bizConfig or commonConfig by exact runtime class, and reads the session token. It then merges
 * the common fields with the caller's pairs and stores "sign=<signature>" plus the encoded query
 * in signedQuery. Both static configs must be set before any request runs.
 */
package com.dorsalin.outsidepays.api;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.outsidepays.http.CommonParams;
import com.dorsalin.outsidepays.http.SignUtil;
import com.dorsalin.outsidepays.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class ApiRequest {
	public String serviceUrl;
	public String signedQuery;
	public String responseKey;
	private String accessToken;
	private String appSecret;
	private String appId;
	private String apiMethod;
	private String[][] params;
	
	public static ClientConfig commonConfig = null;
	public static ClientConfig bizConfig = null;
	
	public int protocolVersion = 1;
	protected double weight = 1.0;
	
	/**
	 * Each pair becomes &name=value, with only the value URL-encoded as UTF-8, and a null value is
	 * written back into the array as "". For example, {{"a","x y"},{"b",null}} gives "&a=x+y&b=".
	 */
	public static String buildQueryString(String[][] params) {
		StringBuilder query = new StringBuilder();
		try {
			for(String[] param: params) {
				if(param[1] == null) {
					Logger.e(param[0]+" is null! let be \"\"");
					param[1] = "";
				}
				query.append('&').append(param[0]).append('=').append(URLEncoder.
					encode(param[1], "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(System.err);
			return null;
		}
		return query.toString();
	}
	
	protected String[][] buildParams(CommonParams request, String[][] reqParams) {
		return CommonParams.mergeParams(request.toParams(), reqParams);
	}
	
	private void signParams(String[][] reqParams) {
		CommonParams request = CommonParams.create(this.accessToken, 
			this.appId, "json", this.apiMethod, 
			"md5");
		String[][] allParams = this.buildParams(request, reqParams);
		// buildQueryString sends a null value as "", so it runs first and the signature covers what is sent
		String query = buildQueryString(allParams);
		// Because the query starts with &, the result reads sign=S&k1=v1&k2=v2.
		this.signedQuery = "sign=" + SignUtil.sign(SignUtil.toTreeMap(allParams), this.appSecret) + query;
	}
	
	//添加到biz集合的类才能调到正确的api
	static Set<Class> bizClasses = new HashSet<Class>();
	
	public void request(String[][] reqParams, String apiName){
		params = reqParams;
		appId = null;
		apiMethod = apiName;
		// With no current session the token is empty rather than null.
		accessToken = AppSession.current != null ? AppSession.current.accessToken : "";
		appSecret = null;
		
		// Only exact class matches count, so a subclass of a registered class still uses the
		// common config.
		if(bizClasses.contains(this.getClass())){
			serviceUrl = bizConfig.url;
			appId = bizConfig.appId;
			appSecret = bizConfig.appSecret;
		}else{
			serviceUrl = commonConfig.url;
			appId = commonConfig.appId;
			appSecret = commonConfig.appSecret;
		}
		
		signParams(reqParams);
	}
}
