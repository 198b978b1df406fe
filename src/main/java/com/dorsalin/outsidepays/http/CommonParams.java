/*
 * Holds the common request parameters and shared date formats for HTTP calls. create fills an
 * instance with a GMT+8 timestamp taken at call time, version 1.1 and the current
 * defaultPartnerId. toParams turns the instance into key/value pairs, and mergeParams appends
 * call-specific pairs to them.
 */
package com.dorsalin.outsidepays.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonParams {

	public String accessToken;
	public String appKey;
	public String format;
	public String method;
	public String signMethod;
	public String timestamp;
	public String version;
	
	public String partnerId;
	
	/**
	 * create reads this at call time, so set it before creating requests; instances made earlier
	 * keep the old value.
	 */
	public static String defaultPartnerId = "";
	
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	public static SimpleDateFormat utcDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	static {
		dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		isoDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		utcDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public static CommonParams create(String accessToken, String appKey, String format, String method, String signMethod) {		
		CommonParams request = new CommonParams();
		request.accessToken = accessToken;
		request.appKey = appKey;
		request.format = format;
		request.method = method;
		request.signMethod = signMethod;
		request.timestamp = dateTimeFormat.format(new Date());
		request.version = "1.1";

		request.partnerId = defaultPartnerId;
		
		return request;
	}
	
	public static String[][] mergeParams(String[][] arr1, String[][] arr2) {
		// Rows are copied as references, so the result shares its inner arrays with the inputs.
		// For example, 8 common pairs plus 2 extra give 10 rows, with arr1's rows first. A null
		// argument throws NullPointerException.
		String[][] result = new String[arr1.length + arr2.length][2];
		System.arraycopy(arr1, 0, result, 0, arr1.length);
		System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
		return result;
	}
	
	/**
	 * Returns eight pairs in this fixed order; unset fields appear as null values.
	 */
	public String[][] toParams() {
		return new String[][] {
				{ "access_token", this.accessToken },
				{ "app_key", this.appKey },
				{ "format", this.format },
				{ "method", this.method },
				{ "sign_method", this.signMethod },				
				{ "timestamp", this.timestamp},
				{ "v", this.version},
				{ "partner_id", this.partnerId}
		};
	}
}
