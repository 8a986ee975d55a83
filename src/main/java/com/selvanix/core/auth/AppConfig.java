/*
 * Holds process-wide proxy and client settings in static fields, which ProxyManager reads and
 * writes and which the token request uses as basic-auth credentials when the proxy is open.
 */
package com.selvanix.core.auth;

import android.content.Context;

public class AppConfig {
	
	public static String hostDomain = "";
	
	/**
	 * Default proxy port. loadProxyInfo replaces it with the stored port, or with 0 if no port was
	 * stored.
	 */
	public static int hostPort = 8080;
	
	public static int tcpPort = 8143;
	
	public static String appKey = "";
	
	public static String appSecret = "";
    
    public static OperatorType operatorType = OperatorType.OTHER;
    
    /**
     * Read and written only through the static accessors below. ProxyManager.loadProxyInfo sets it
     * from preferences.
     */
    private static boolean proxyOpened = false;
    
    public boolean needProxy(Context context) {
    	return false;
    }
    
    public enum OperatorType {
    	CMCC("移动"), 
    	CUCC("联通"),
    	CTCC("电信"),
    	OTHER("其他");
    	
    	private String label = "";
    	
    	private OperatorType(String label) {
    		this.label = label;
    	}
    	
    	public String getName() {
    		return label;
    	}
    }

	/**
	 * @return the proxyOpened
	 */
	public static boolean isIsProxyOpened() {
		return proxyOpened;
	}

	/**
	 * @param proxyOpened the proxyOpened to set
	 */
	public static void setIsProxyOpened(boolean proxyOpened) {
		AppConfig.proxyOpened = proxyOpened;
	}
    
}
