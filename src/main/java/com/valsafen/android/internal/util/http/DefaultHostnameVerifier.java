/*
 * Hostname verifier that passes each check to the platform's default HTTPS verifier, looked up
 * again on every call so later changes to that default apply.
 */
package com.valsafen.android.internal.util.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DefaultHostnameVerifier implements HostnameVerifier {
	final HttpRequest httpRequest;

	DefaultHostnameVerifier(final HttpRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
