/*
 * Keeps a single lazily created instance that builds an HTTP proxy from AppConfig's host and port,
 * reports AppConfig's proxy flag, and saves, loads and clears these settings in the default shared
 * preferences. getProxy returns null until updateProxy has run with a non-empty host, for example
 * after loadProxyInfo. The token request adds basic auth only when both isProxyOpened is true and
 * getProxy is non-null.
 */
package com.selvanix.core.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.selvanix.core.util.Base64Util;
import com.selvanix.core.util.NetworkUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyManager {
	
	/**
	 * Static and null until updateProxy sees a non-empty host. Nothing shown sets it back to null.
	 */
	private static Proxy proxy = null;
	
	private static ProxyManager instance;
	
	public static final String KEY_PROXY_OPEN = "key_proxy_opened";
	public static final String KEY_PROXY_HOST = "key_proxy_host";
	public static final String KEY_PROXY_PORT = "key_proxy_port";
	public static final String KEY_PROXY_APPKEY = "key_proxy_app_key";
	public static final String KEY_PROXY_APPSECRET = "key_proxy_app_secret";
	
	public static ProxyManager getInstance() {
		if (instance == null) {
			instance = new ProxyManager();
		}
		return instance;
	}
	
	public void updateProxy() {
		InetSocketAddress isa = null;
		if (!TextUtils.isEmpty(AppConfig.hostDomain)) {
			// An unresolved address defers the DNS lookup until a connection is made through the
			// proxy.
			isa = InetSocketAddress.createUnresolved(AppConfig.hostDomain, AppConfig.hostPort);
		}
		if (isa != null) {
			proxy = new Proxy(Proxy.Type.HTTP, isa);
		}
	}
	
	public boolean needProxy(Context context) {
		int state = NetworkUtils.getConnectState(context);
		// True only when NetworkUtils reports state 2 and the AppConfig proxy flag is set.
		if (state == 2 && AppConfig.isIsProxyOpened()) {
			return true;
		}
		return false;
	}
	
	public Proxy getProxy() {
		return proxy;
	}
	
	public boolean isProxyOpened() {
		return AppConfig.isIsProxyOpened();
	}
	
	public void saveProxyInfo(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(KEY_PROXY_OPEN, AppConfig.isIsProxyOpened());
		editor.putString(KEY_PROXY_HOST, AppConfig.hostDomain);
		editor.putInt(KEY_PROXY_PORT, AppConfig.hostPort);
		
		// Key and secret are stored Base64-encoded with default flags, and loadProxyInfo decodes
		// them the same way.
		editor.putString(KEY_PROXY_APPKEY, Base64Util.encodeToString(AppConfig.appKey.getBytes(), Base64.DEFAULT));
		editor.putString(KEY_PROXY_APPSECRET, Base64Util.encodeToString(AppConfig.appSecret.getBytes(), Base64.DEFAULT));
		
		editor.commit();
	}
	
	public boolean loadProxyInfo(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// When the stored flag is false or absent, nothing is loaded: AppConfig keeps its current
		// values and false is returned. A missing port loads as 0.
		if (sp.getBoolean(KEY_PROXY_OPEN, false)) {
			AppConfig.setIsProxyOpened(sp.getBoolean(KEY_PROXY_OPEN, false));
			AppConfig.hostDomain = sp.getString(KEY_PROXY_HOST, "");
			AppConfig.hostPort = sp.getInt(KEY_PROXY_PORT, 0);
			
			String appKey = sp.getString(KEY_PROXY_APPKEY, "");
			String appSecret = sp.getString(KEY_PROXY_APPSECRET, "");
			
			// An empty stored key or secret leaves the matching AppConfig value unchanged.
			if (!TextUtils.isEmpty(appKey)) {
				AppConfig.appKey = new String(Base64Util.decode(appKey, Base64.DEFAULT));
			}
			
			if (!TextUtils.isEmpty(appSecret)) {
				AppConfig.appSecret = new String(Base64Util.decode(appSecret, Base64.DEFAULT));
			}
			return true;
		}
		return false;
	}
	
	public void clearProxyInfo(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Only the stored keys are removed. AppConfig fields and any proxy already built stay as
		// they are.
		editor.remove(KEY_PROXY_OPEN);
		editor.remove(KEY_PROXY_HOST);
		editor.remove(KEY_PROXY_PORT);
		editor.remove(KEY_PROXY_APPKEY);
		editor.remove(KEY_PROXY_APPSECRET);
		
		editor.commit();
	}
	
}
