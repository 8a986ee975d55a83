/*
 * Checks the SDK's authorization paths against the ApiStub server. Calls made while the proxy is
 * open go through it only on a mobile network, and proxy settings round-trip through default
 * shared preferences. An expired token is refreshed before an authorized call, the password and
 * refresh grants behave as expected, and CredentialStore keeps one user's tokens. AppConfig's
 * static fields are shared by every test, so a test that sets them relies on the @After hook to
 * close the proxy again.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.selvanix.core.api.PreferenceHelper;
import com.selvanix.core.auth.ApiClient;
import com.selvanix.core.auth.AppConfig;
import com.selvanix.core.auth.CredentialStore;
import com.selvanix.core.auth.PasswordTokenRequest;
import com.selvanix.core.auth.ProxyManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends StubTestBase {

    /**
     * AppConfig is static and outlives the test, so closing the proxy here keeps later tests from
     * being routed through it.
     */
    @After
    public void closeProxy() {
        AppConfig.setIsProxyOpened(false);
    }

    /**
     * Builds an empty credential with the test key and secret; CredentialStore.load fills it in.
     */
    Credential credential() {
        return new ApiClient().createCredential(new NetHttpTransport(), KEY, SECRET);
    }

    /**
     * Makes Robolectric's ConnectivityManager report a connected network of the given type, so a
     * test can switch between mobile and wifi.
     */
    void connectOn(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void callsGoThroughTheOperatorProxyOnMobileOnly() throws Exception {
        // The host set here is picked up by the instance built next, and nothing answers at it. A
        // song can then only arrive through the proxy on the ApiStub proxy port.
        sdk.setApiHost("api.selvanix.test");
        XiamiSDK unreachable = new XiamiSDK(context, KEY, SECRET);
        // The new SDK starts background threads at construction; waiting for them keeps them from
        // racing the proxy settings below.
        awaitBackground();
        AppConfig.hostDomain = "localhost";
        AppConfig.hostPort = stub.proxyPort();
        AppConfig.setIsProxyOpened(true);
        // updateProxy reads the AppConfig fields set just above, so it has to come after them.
        ProxyManager.getInstance().updateProxy();

        // On mobile the call goes through the proxy and finds song 101; on wifi it goes to the
        // unreachable host and comes back null.
        connectOn(ConnectivityManager.TYPE_MOBILE);
        assertEquals("River Song", unreachable.findSongByIdSync(101, "L").getSongName());
        connectOn(ConnectivityManager.TYPE_WIFI);
        assertNull(unreachable.findSongByIdSync(101, "L"));
    }

    @Test
    public void proxyInfoIsSavedLoadedAndCleared() {
        ProxyManager proxyManager = ProxyManager.getInstance();
        AppConfig.hostDomain = "proxy.selvanix.test";
        AppConfig.hostPort = 8143;
        AppConfig.appKey = "proxy-key";
        AppConfig.appSecret = "proxy-secret";
        AppConfig.setIsProxyOpened(true);
        proxyManager.saveProxyInfo(context);
        // Overwriting the in-memory values after saving makes the asserts below prove they were
        // loaded from preferences.
        AppConfig.hostDomain = "";
        AppConfig.appKey = "";
        AppConfig.setIsProxyOpened(false);

        assertTrue(proxyManager.loadProxyInfo(context));
        assertTrue(AppConfig.isIsProxyOpened());
        assertEquals("proxy.selvanix.test", AppConfig.hostDomain);
        assertEquals(8143, AppConfig.hostPort);
        assertEquals("proxy-key", AppConfig.appKey);
        assertEquals("proxy-secret", AppConfig.appSecret);

        // After saving with the proxy closed, load returns false and leaves hostDomain untouched,
        // as the kept value shows.
        AppConfig.setIsProxyOpened(false);
        proxyManager.saveProxyInfo(context);
        AppConfig.hostDomain = "kept.selvanix.test";
        assertFalse(proxyManager.loadProxyInfo(context));
        assertEquals("kept.selvanix.test", AppConfig.hostDomain);

        // clear removes the stored host key itself, not just its value.
        proxyManager.clearProxyInfo(context);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains(ProxyManager.KEY_PROXY_HOST));
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheCall() throws Exception {
        // A real login supplies a valid refresh token. Storing it with an expiry of -60 for user
        // 1001 makes the access token already expired.
        String refreshToken = sdk.ThirdPartyLogin(LIN_TOKEN).getTokenInfo().getRefreshToken();
        CredentialStore store = new CredentialStore(context, new PreferenceHelper());
        store.store("1001", "stale-token", refreshToken, -60);

        // The authorized call must refresh first. Afterwards the store holds a new access token, a
        // new refresh token and an expiry in the future.
        assertTrue(sdk.addFavSongSync(101));
        Credential credential = credential();
        assertTrue(store.load("1001", credential));
        assertNotEquals("stale-token", credential.getAccessToken());
        assertNotEquals(refreshToken, credential.getRefreshToken());
        assertTrue(credential.getExpirationTimeMilliseconds() > System.currentTimeMillis());
    }

    /**
     * Builds a new request each time, since each execute below is set up for either a password
     * grant or a refresh grant.
     */
    PasswordTokenRequest tokenRequest() {
        return new PasswordTokenRequest(new NetHttpTransport(), new GsonFactory(), new GenericUrl(ApiClient.TOKEN_URL))
                .setClientAuthentication(new ClientParametersAuthentication(KEY, SECRET));
    }

    @Test
    public void passwordTokenRequestGrantsPasswordAndRefreshToken() throws Exception {
        // A correct password grants a token that expires in 3600 seconds; a wrong one fails with
        // the OAuth error invalid_grant.
        TokenResponse token = tokenRequest().setUsernamePwd("lin", "lin-pass").execute();
        assertEquals(Long.valueOf(3600), token.getExpiresInSeconds());
        try {
            tokenRequest().setUsernamePwd("lin", "wrong").execute();
            fail("wrong password");
        } catch (TokenResponseException e) {
            assertEquals("invalid_grant", e.getDetails().getError());
        }
        // The refresh token from the first grant yields an access token different from the first
        // one.
        TokenResponse refreshed = tokenRequest().setRefreshToken(token.getRefreshToken()).execute();
        assertNotNull(refreshed.getAccessToken());
        assertNotEquals(token.getAccessToken(), refreshed.getAccessToken());
    }

    @Test
    public void credentialStoreKeepsOneUsersTokens() throws Exception {
        PreferenceHelper helper = new PreferenceHelper();
        CredentialStore store = new CredentialStore(context, helper);
        // Storing tokens makes "7" the current user id. delete resets the id to USER_ID_NONE, and
        // a later load for "7" fails.
        store.store("7", "access", "refresh", 3600);
        Credential credential = credential();
        assertTrue(store.load("7", credential));
        assertEquals("access", credential.getAccessToken());
        assertEquals("refresh", credential.getRefreshToken());
        assertEquals("7", CredentialStore.getUserId());
        store.delete("7", null);
        assertEquals(CredentialStore.USER_ID_NONE, CredentialStore.getUserId());
        assertFalse(store.load("7", credential()));

        // Even with tokens stored again, loading for USER_ID_NONE fails. No value sits under the
        // bare KEY_ACCESS_TOKEN key read through the helper.
        store.store("7", "access", "refresh", 3600);
        assertFalse(store.load(CredentialStore.USER_ID_NONE, credential()));
        assertNull(helper.getString((ContextWrapper) context, CredentialStore.KEY_ACCESS_TOKEN));
    }
}
