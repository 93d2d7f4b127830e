/*
 * Holds one HTTP result: URL, headers, status, status text and body.
 */
package com.valsafen.android.internal.util.http;

import java.util.Map;

public class HttpResponse {
	private static String DEFAULT_ERROR_MESSAGE = "An unexpected error occured in the Android SDK";
	private String url;
	private Map<String, String> headers;
	private int status;
	private String statusText;
	private String body;

	/**
	 * Leaves the status text empty.
	 */
	public HttpResponse(final String url, final HttpRequest httpRequest,
			final Map<String, String> headers, int status, String body) {
		this(url, httpRequest, headers, status, "", body);
	}

	/**
	 * Status 400 with the message after a fixed prefix, or with the default message when error is
	 * null; URL, headers and body stay null.
	 */
	public static HttpResponse clientError(String error) {
		String statusText = "THEO client error - "
				+ ((error != null) ? error : DEFAULT_ERROR_MESSAGE);
		return new HttpResponse(null, null, null, 400, statusText, null);
	}

	/**
	 * Same shape as clientError but with status 500.
	 */
	public static HttpResponse serverError(String error) {
		String statusText = "THEO server error - "
				+ ((error != null) ? error : DEFAULT_ERROR_MESSAGE);
		return new HttpResponse(null, null, null, 500, statusText, null);
	}

	private HttpResponse(final String url, final HttpRequest httpRequest,
			final Map<String, String> headers, int status, String statusText,
			String body) {
		this.url = url;
		this.headers = headers;
		this.status = status;
		this.statusText = statusText;
		this.body = body;
	}
}
