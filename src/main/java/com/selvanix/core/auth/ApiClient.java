/*
 * Builds the HTTP pieces that MusicManager uses: a transport for a given proxy setting, form posts
 * sent with the SDK's own user agent, and OAuth2 credentials that point at TOKEN_URL and use the
 * api key and secret as client authentication. refreshToken takes everything it needs from such a
 * credential, so that credential should come from createCredential.
 */
package com.selvanix.core.auth;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.selvanix.core.util.AppConstants;
import com.selvanix.core.util.HostConfig;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;

/**
 * The HTTP side of the API: form posts to the API server and token refreshes. XiamiSDK.setApiHost
 * sets both addresses.
 */
public class ApiClient {

	/**
	 * Both URLs are built once, when the class loads, from HostConfig.API_HOST; a later change to
	 * that host reaches them only if they are reassigned.
	 */
	public static String ENDPOINT = "https://" + HostConfig.API_HOST + "/sdk";

	public static String TOKEN_URL = "https://" + HostConfig.API_HOST + "/api/oauth2/token";

	/**
	 * @param proxy the proxy to go through, or null to connect directly
	 */
	public HttpTransport createTransport(Proxy proxy) {
		// A null proxy leaves NetHttpTransport on a direct connection.
		return new NetHttpTransport.Builder().setProxy(proxy).build();
	}

	/**
	 * Posts the form and returns the answer's body.
	 */
	public String post(HttpTransport transport, String url, Map<String, String> form) throws IOException {
		HttpRequest request = transport.createRequestFactory()
				.buildPostRequest(new GenericUrl(url), new UrlEncodedContent(form));
		// Without suppressing the suffix, the library would append its own name to the agent.
		request.setSuppressUserAgentSuffix(true);
		request.getHeaders().setUserAgent(AppConstants.USER_AGENT);
		// execute throws an HttpResponseException for a non-success status, so only successful
		// bodies come back.
		HttpResponse response = request.execute();
		try {
			return response.parseAsString();
		} finally {
			// The connection is released even when reading the body fails.
			response.disconnect();
		}
	}

	/**
	 * An empty credential for CredentialStore.load, able to carry a refresh token: it knows the
	 * transport, TOKEN_URL and the client's api key and secret.
	 */
	public Credential createCredential(HttpTransport transport, String apiKey, String apiSecret) {
		return new Credential.Builder(BearerToken.authorizationHeaderAccessMethod())
				.setTransport(transport)
				.setJsonFactory(new GsonFactory())
				.setTokenServerEncodedUrl(TOKEN_URL)
				.setClientAuthentication(new ClientParametersAuthentication(apiKey, apiSecret))
				.build();
	}

	/**
	 * Trades the credential's refresh token for new tokens, with PasswordTokenRequest.
	 */
	public TokenResponse refreshToken(Credential credential) throws IOException {
		return new PasswordTokenRequest(credential.getTransport(), credential.getJsonFactory(),
				new GenericUrl(credential.getTokenServerEncodedUrl()))
				.setRefreshToken(credential.getRefreshToken())
				.setClientAuthentication(credential.getClientAuthentication())
				.execute();
	}
}
