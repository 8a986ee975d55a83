package com.selvanix.core.auth;

import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.repackaged.com.google.common.base.Preconditions;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;
import com.selvanix.core.util.AppConstants;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * OAuth 2.0 token request, by default based on a username and password.
 * Adds HTTP basic auth when the proxy is in use.
 */
public class PasswordTokenRequest extends GenericData {

	private String userAgent = AppConstants.USER_AGENT;
	
	/** HTTP transport. */
	private final HttpTransport transport;

	/** JSON factory. */
	private final JsonFactory jsonFactory;

	/** Encoded authorization server URL. */
	private GenericUrl tokenServerUrl;
	
	/** User name or null for none. */
    @Key("username")
	private String username;

    /** Password. */
    @Key("password")
	private String password;
    
    /** OAuth 2.0 refresh token. */
    @Key("refresh_token")
    private String refreshToken;
    
    /** Access token. */
    @Key("access_token")
    private String accessToken;
    
	/** Grant type. */
    @Key("grant_type")
	private String grantType;

    /** Request initializer. */
    HttpRequestInitializer requestInitializer;
    
    /** Client authentication. */
    HttpExecuteInterceptor clientAuthentication;
	
	/**
	 * @param transport HTTP transport
	 * @param jsonFactory JSON factory
	 * @param tokenServerUrl encoded authorization server URL
	 */
	public PasswordTokenRequest(HttpTransport transport, JsonFactory jsonFactory, GenericUrl tokenServerUrl) {
		this.transport = Preconditions.checkNotNull(transport);
		this.jsonFactory = Preconditions.checkNotNull(jsonFactory);
		this.setTokenServerUrl(tokenServerUrl);
		// The grant type starts as "password". setRefreshToken and setAccessToken later replace
		// it, so the last of these setters called decides the grant that is sent.
		this.setGrantType("password");
	}
	
	/**
	 * Sets the user agent sent with the token request.
	 */
	public PasswordTokenRequest setUserAgent(String userAgent) {
	    this.userAgent = userAgent;
	    return this;
	}
	
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/** Returns the HTTP transport. */
	public final HttpTransport getTransport() {
		return transport;
	}

	/** Returns the JSON factory. */
	public final JsonFactory getJsonFactory() {
		return jsonFactory;
	}
	
    /** Returns the request initializer. */
    public final HttpRequestInitializer getRequestInitializer() {
      return requestInitializer;
    }

    /**
     * Sets the request initializer.
     */
    public PasswordTokenRequest setRequestInitializer(HttpRequestInitializer requestInitializer) {
      this.requestInitializer = requestInitializer;
      return this;
    }
    
    /** Returns the client authentication or {@code null} for none. */
    public final HttpExecuteInterceptor getClientAuthentication() {
      return clientAuthentication;
    }
	
    /**
     * Does not touch the grant type. After setRefreshToken or setAccessToken, these fields are
     * sent together with that other grant.
     */
    public PasswordTokenRequest setUsernamePwd(String username, String password) {
    	this.username = username;
    	this.password = password;
    	return this;
    }
    
    public PasswordTokenRequest setRefreshToken(String refreshToken) {
    	this.refreshToken = refreshToken;
    	// Switches the grant. A username and password set earlier are still sent alongside it.
    	grantType = "refresh_token";
    	return this;
    }
    
    public PasswordTokenRequest setAccessToken(String accessToken) {
    	this.accessToken = accessToken;
    	grantType = "access_token";
    	return this;
    }
    
    /**
     * Sets the client authentication or {@code null} for none.
     */
    public PasswordTokenRequest setClientAuthentication(HttpExecuteInterceptor clientAuthentication) {
      this.clientAuthentication = clientAuthentication;
      return this;
    }
    
    /** Returns the encoded authorization server URL. */
    public final GenericUrl getTokenServerUrl() {
      return tokenServerUrl;
    }

    /**
     * Sets the encoded authorization server URL.
     *
     * @param tokenServerUrl token server encoded URL
     */
    public PasswordTokenRequest setTokenServerUrl(GenericUrl tokenServerUrl) {
      this.tokenServerUrl = tokenServerUrl;
      // A URL with a fragment is rejected. A null URL fails here on getFragment.
      Preconditions.checkArgument(tokenServerUrl.getFragment() == null);
      return this;
    }
    
    /** Returns the grant type. */
    public final String getGrantType() {
      return grantType;
    }

    /**
     * Sets the grant type.
     * <p>
     * By default this is "password".
     */
    public PasswordTokenRequest setGrantType(String grantType) {
      // A null grant type is rejected with NullPointerException.
      this.grantType =  Preconditions.checkNotNull(grantType);
      return this;
    }
    
    /**
     * Executes the request to the OAuth 2.0 authorization server URL for an unparsed HTTP response.
     *
     * @return unparsed HTTP response
     * @throws IOException I/O exception
     * @throws TokenResponseException HTTP response exception
     */
    public final HttpResponse executeUnparsed() throws IOException, TokenResponseException {
    	HttpRequestFactory requestFactory = transport.createRequestFactory(
		        new HttpRequestInitializer() {
	
		          @Override
		          public void initialize(HttpRequest request) throws IOException {
		            if (requestInitializer != null) {
		              requestInitializer.initialize(request);
		            }
		            // Captured before it is replaced, so an interceptor installed by
		            // requestInitializer still runs, ahead of clientAuthentication.
		            final HttpExecuteInterceptor interceptor = request.getInterceptor();
		            request.setInterceptor(new HttpExecuteInterceptor() {
	
		              @Override
		              public void intercept(HttpRequest request) throws IOException {
		                if (interceptor != null) {
		                  interceptor.intercept(request);
		                }
		                if (clientAuthentication != null) {
		                  clientAuthentication.intercept(request);
		                }
		              }
		            });
		          }
		        });

        HttpRequest request =
		        requestFactory.buildPostRequest(this.tokenServerUrl, new UrlEncodedContent(this));
        request.setParser(new JsonObjectParser(jsonFactory));
        // Without this, the library appends its own suffix, and the header would no longer equal
        // userAgent.
        request.setSuppressUserAgentSuffix(true);

        HttpHeaders headers = request.getHeaders();
        headers.setUserAgent(userAgent);

        ProxyManager proxyManager = ProxyManager.getInstance();
        // The app key and secret go out as basic auth only when the proxy flag is on and
        // updateProxy has built a proxy. Otherwise no Authorization header is added here.
        if (proxyManager.isProxyOpened() && proxyManager.getProxy() != null){  
        	headers.setBasicAuthentication(AppConfig.appKey, AppConfig.appSecret);
        }
        
        // Error statuses come back as a response instead of an exception, so the body can be
        // parsed into TokenResponseException below.
        request.setThrowExceptionOnExecuteError(false);
        HttpResponse response;
        // Retries once on timeout. A second timeout propagates to the caller.
        try {
        	response = request.execute();
        } catch (SocketTimeoutException e) {
        	// retry once on timeout
        	response = request.execute();
        }
        if (response.isSuccessStatusCode()) {
        	return response;
        }
        throw TokenResponseException.from(jsonFactory, response);
    }
	
	/**
	 * Executes the request and parses the token response.
	 * 
	 * @return successful access token response
	 * @throws IOException
	 *             I/O exception
	 * @throws TokenResponseException
	 *             response exception for an error response
	 */
	public TokenResponse execute() throws IOException, TokenResponseException, IllegalArgumentException, EOFException {
		// A non-2xx status never reaches parseAs. It surfaces as TokenResponseException from
		// executeUnparsed.
		return executeUnparsed().parseAs(TokenResponse.class);
	}
	
}
