/*
 * Sends every SDK call as a form post through ApiClient. post gathers the fields set through the
 * setters, the current user's access token and the call's params. It signs them with the api
 * secret and posts them to the API server. The public methods then parse or check the answer. The
 * user and tokens live in CredentialStore, and the proxy settings live in the ProxyManager
 * singleton, which the constructor loads once. Setters take effect on the next call.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.util.Log;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.gson.Gson;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.api.PreferenceHelper;
import com.selvanix.core.auth.ApiClient;
import com.selvanix.core.auth.CredentialStore;
import com.selvanix.core.auth.ProxyManager;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.music.api.request.listener.ApiCallback;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the SDK's calls: each is a signed form post to the API server, with the logged-in user's
 * access token, refreshed first when it has expired.
 */
public class MusicManager {

    private static final String TAG = "MusicManager";

    /**
     * The state of an answer to a call that needs a logged-in user and came without a valid token.
     */
    public static final int STATE_AUTH_EXPIRED = 12004;

    private final Context context;
    private final String apiKey;
    private final String apiSecret;
    private final ApiClient apiClient = new ApiClient();
    private final PreferenceHelper preferenceHelper = new PreferenceHelper();
    private final CredentialStore credentialStore;

    /**
     * These fields go into every form. A field left null is dropped before signing, while an
     * appVersion left unset is sent as 0.
     */
    private String deviceId;
    private int appVersion;
    private String appVersionName;
    private boolean showInvalideSongs;
    private boolean log;
    private boolean ipCheck;
    private String host;

    public MusicManager(Context context, String apiKey, String apiSecret) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.credentialStore = new CredentialStore(context, preferenceHelper);

        // Proxy settings are loaded once here, before any post asks needProxy and getProxy.
        ProxyManager proxyManager = ProxyManager.getInstance();
        proxyManager.loadProxyInfo(context);
        proxyManager.updateProxy();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setShowInvalideSongs(boolean showInvalideSongs) {
        this.showInvalideSongs = showInvalideSongs;
    }

    public void enableLog(boolean enable) {
        this.log = enable;
    }

    public void setIPCheck(boolean ipCheck) {
        this.ipCheck = ipCheck;
    }

    /**
     * Later calls go to https://host/sdk instead of ApiClient.ENDPOINT.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @return the answer, or null when none came
     */
    public ApiResponse queryMusic(String method, Map<String, Object> params) {
        try {
            return new Gson().fromJson(post(method, params), ApiResponse.class);
        } catch (IOException | NoSuchAlgorithmException e) {
            if (log) {
                Log.e(TAG, method + " got no answer", e);
            }
            return null;
        }
    }

    /**
     * Calls back in the same thread with the answer's state, or -1 when no answer came.
     */
    public void queryMusic(String method, Map<String, Object> params, ApiCallback callback) {
        ApiResponse response = queryMusic(method, params);
        // post blocks on the network, so the callback runs after the answer arrives, on the thread
        // that called.
        callback.onResponse(response == null ? -1 : response.getState(), response);
    }

    /**
     * @return the answer's body as it came
     */
    public String queryMusicJsonString(String method, Map<String, Object> params)
            throws NoSuchAlgorithmException, IOException, AuthExpiredException, ResponseErrorException {
        String body = post(method, params);
        ApiResponse response = new Gson().fromJson(body, ApiResponse.class);
        // The auth state is tested first, so 12004 gives AuthExpiredException rather than
        // ResponseErrorException; any other nonzero state gives the latter.
        if (response.getState() == STATE_AUTH_EXPIRED) {
            throw new AuthExpiredException();
        } else if (response.getState() != 0) {
            throw new ResponseErrorException(response.getState(), response.getMessage());
        }
        return body;
    }

    public void storeToken(Context context, String accessToken, String refreshToken, long expiresIn, String userId) {
        credentialStore.store(userId, accessToken, refreshToken, expiresIn);
    }

    public void delete(Context context) {
        try {
            // Asks CredentialStore to delete the current user's entry; an IOException is only
            // logged.
            credentialStore.delete(CredentialStore.getUserId(), null);
        } catch (IOException e) {
            Log.e(TAG, "delete", e);
        }
    }

    private String post(String method, Map<String, Object> params) throws IOException, NoSuchAlgorithmException {
        ProxyManager proxyManager = ProxyManager.getInstance();
        // A new transport is built for each call, so a proxy change applies to the next post.
        HttpTransport transport = apiClient.createTransport(proxyManager.needProxy(context) ? proxyManager.getProxy() : null);

        // A TreeMap keeps the fields sorted by name, which is the order sign relies on.
        Map<String, String> form = new TreeMap<String, String>();
        form.put("method", method);
        form.put("api_key", apiKey);
        // The current time makes each call's fields, and so its signature, differ.
        form.put("call_id", String.valueOf(System.currentTimeMillis()));
        form.put("device_id", deviceId);
        form.put("app_version", String.valueOf(appVersion));
        form.put("app_version_name", appVersionName);
        form.put("show_invalid", String.valueOf(showInvalideSongs));
        form.put("ip_check", String.valueOf(ipCheck));
        // A token is added only when a user is set.
        if (!CredentialStore.USER_ID_NONE.equals(CredentialStore.getUserId())) {
            form.put("access_token", accessToken(transport));
        }
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // A param with the same name as a base field replaces it, and a null param value
                // becomes the text null.
                form.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // Removing null values through the map's view drops those fields, so they are neither
        // signed nor sent; a null token from accessToken goes the same way.
        form.values().removeAll(Collections.singleton(null));
        // The signature is added last, so it covers every other field but not itself.
        form.put("api_sig", sign(form));

        String body = apiClient.post(transport, host == null ? ApiClient.ENDPOINT : "https://" + host + "/sdk", form);
        if (log) {
            Log.d(TAG, method + " " + params + " -> " + body);
        }
        return body;
    }

    /**
     * The lowercase hex MD5 of every field sorted by name, as name then value, and the api secret.
     */
    private String sign(Map<String, String> sortedForm) throws NoSuchAlgorithmException {
        // For example, method=x and api_key=k with secret s give the text api_keykmethodxs, whose
        // MD5 is the signature.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : sortedForm.entrySet()) {
            text.append(field.getKey()).append(field.getValue());
        }
        text.append(apiSecret);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // The format pads with leading zeros to 32 hex digits, which BigInteger would otherwise
        // drop.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * The current user's access token, refreshed and stored first when it has expired.
     */
    private String accessToken(HttpTransport transport) throws IOException {
        String userId = CredentialStore.getUserId();
        Credential credential = apiClient.createCredential(transport, apiKey, apiSecret);
        // A refresh happens only when a credential loads and its expiry time is past. Otherwise
        // the loaded token is returned as it is, or null when nothing loaded.
        if (credentialStore.load(userId, credential)
                && credential.getExpirationTimeMilliseconds() < System.currentTimeMillis()) {
            TokenResponse token = apiClient.refreshToken(credential);
            // The refreshed tokens are stored before returning, so the next call loads them
            // instead of refreshing again.
            credentialStore.store(userId, token.getAccessToken(), token.getRefreshToken(), token.getExpiresInSeconds());
            return token.getAccessToken();
        }
        return credential.getAccessToken();
    }
}
