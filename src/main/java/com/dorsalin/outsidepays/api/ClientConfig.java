/*
 * Holds the service URL, app id and app secret that one client signs requests with.
 */
package com.dorsalin.outsidepays.api;

public class ClientConfig {
	public String url;
	public String appId;
	public String appSecret;
	
	public ClientConfig(String url, String appID, String appSecret){
		this.url = url;
		this.appId = appID;
		this.appSecret = appSecret;
	}
}
