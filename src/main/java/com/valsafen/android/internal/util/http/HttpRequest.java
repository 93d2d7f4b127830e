/*
 * Runs one HTTP exchange over HttpURLConnection. A request, built directly or from JSON, carries a
 * method, URL and headers, and connect() opens the instrumented connection and sends them. Callers
 * may then stream a body with writeBody and read the result through copyResponseBody, getResponse
 * or the status getters. Apart from the constructor, fromJson and connect, every method uses the
 * connection that connect() stores, so connect() must run first.
 */
package com.valsafen.android.internal.util.http;

import android.webkit.CookieManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	/**
	 * Read timeout of 30 s; no connect timeout is set here, so that one keeps the connection's
	 * default.
	 */
	private static final int READ_TIMEOUT_IN_MS = 30000;
	@SuppressWarnings("unused")
	private static final String TAG = "HTTPRequest";

	private HttpURLConnection connection;
	private URL url;
	private String method;
	private Map<String, String> headers;

	public HttpRequest(String method, URL url, Map<String, String> headers) {
		this.method = method;
		this.url = url;
		this.headers = headers;
	}

	/**
	 * Expects an object with string fields method and url and an object headers whose values are
	 * read as strings; a missing key or a malformed URL throws instead of yielding a request.
	 */
	public static HttpRequest fromJson(String msg) throws JSONException, MalformedURLException {
		JSONObject job = new JSONObject(msg);
		String method = job.getString("method");
		URL url = new URL(job.getString("url"));
		JSONObject joHeaders = job.getJSONObject("headers");
		Map<String, String> headers = new HashMap<>();
		Iterator<String> sIter = joHeaders.keys();
		while (sIter.hasNext()) {
			String key = sIter.next();
			headers.put(key, joHeaders.getString(key));
		}

		HttpRequest request = new HttpRequest(method, url, headers);
		return request;
	}

	/**
	 * Copies the whole stream into the request body and returns the byte count; the input stream
	 * is not closed here.
	 */
	public int writeBody(InputStream is) throws IOException {
		if (connection == null) {
			throw new IllegalStateException("Connection closed");
		}

		OutputStream os = connection.getOutputStream();
		int ret = copyStream(is, os);

		return ret;
	}

	public String getStatusMessage(){
		try {
			return connection.getResponseMessage();
		}catch (IOException e){
			return "";
		}
	}

	public void connect() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

		connection.setUseCaches(false);
		connection.setReadTimeout(READ_TIMEOUT_IN_MS);
		if (url.getProtocol().equals("https")) {
			HttpsURLConnection https = (HttpsURLConnection) connection;
			SslContextProvider sslContextProvider = SslContextProvider.getInstance(null);
			if (sslContextProvider != null) {
				https.setSSLSocketFactory(sslContextProvider.getSocketFactory());
			}

			https.setHostnameVerifier(new DefaultHostnameVerifier(this));

			connection = https;
		}
		// Stored before the request is configured and sent, so disconnect() and the getters can
		// reach it even if connect() below throws.
		this.connection = connection;

		connection.setRequestMethod(method);
		// writeBody can only send a body when output is enabled before connecting.
		connection.setDoOutput("POST".equals(method) || "PUT".equals(method));

		// Sends the cookies that the WebView cookie store holds for this exact URL. The caller's
		// headers are added afterwards with addRequestProperty, so a Cookie entry among them is
		// appended rather than replacing these.
		if (CookieManager.getInstance().getCookie(url.toString())!=null){
			connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url.toString()));
		}

		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}

		connection.setInstanceFollowRedirects(true);
		connection.connect(); // throws
	}

	/**
	 * Returns -1 without reading when the status is outside 200 to 299, e.g. 304 or 404; otherwise
	 * returns the number of bytes copied.
	 */
	public int copyResponseBody(OutputStream os) throws IOException {
		if (connection.getResponseCode() < 200
				|| connection.getResponseCode() >= 300) {
			return -1;
		}
		return copyStream(connection.getInputStream(), os);
	}

	/**
	 * Reads at most 8192 bytes per call until end of stream and returns the total, so 20000 bytes
	 * take at least three reads; neither stream is closed.
	 */
	private int copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int nread, read = 0;
		while ((nread = is.read(buffer)) != -1) {
			read += nread;
			os.write(buffer, 0, nread);
		}
		return read;
	}

	public void disconnect() {
		connection.disconnect();
	}

	public HttpResponse getResponse(String errorMsg) {
		String url = this.url.toString();
		Map<String, List<String>> rawHeaders = connection.getHeaderFields();
		Map<String, String> headers = new HashMap<String, String>();
		// Multiple values of one header are joined with commas, so values a and b become a,b.
		for (Map.Entry<String, List<String>> entry : rawHeaders.entrySet()) {
			StringBuilder sb = new StringBuilder();
			for (String value : entry.getValue()) {
				if (sb.length() != 0) {
					sb.append(',');
				}
				sb.append(value);
			}
			headers.put(entry.getKey(), sb.toString());
		}
		int status = -1;
		try {
			status = connection.getResponseCode();
		} catch (IOException exception) {
		}
		// The error body is read only when no message is supplied. getErrorStream may return null,
		// e.g. for a successful response, and the empty substitute then gives an empty message.
		// Each line gets a newline, so a\r\nb becomes a\nb\n.
		if (errorMsg == null) {
            InputStream errorStream = connection.getErrorStream();
            InputStreamReader isr = new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]));
            BufferedReader br = new BufferedReader(isr);
            StringBuilder readerResponse = new StringBuilder();
            try {
                String line;
                while (( line = br.readLine()) != null) {
                    readerResponse.append(line + "\n");
                }
            }catch (Exception e){
            	// keep what was read so far
			}
            errorMsg = readerResponse.toString();
        }
		return new HttpResponse(url, this, headers, status, errorMsg);
	}

	public int getResponseCode(){
		try {
			return connection.getResponseCode();
		}catch (IOException e){
			return -1;
		}
	}
}
