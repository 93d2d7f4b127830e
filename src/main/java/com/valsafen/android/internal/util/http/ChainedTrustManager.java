/*
 * Checks X.509 certificate chains against the platform's default trust store first. When a custom
 * key store was given, a chain that store rejects is retried against a trust manager built from
 * the custom store. Both trust managers come from the same factory helper. The accepted-issuer
 * list joins the two sets, with the default issuers first.
 */
package com.valsafen.android.internal.util.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ChainedTrustManager implements X509TrustManager {

	private X509TrustManager defaultTrustManager;
	private X509TrustManager customTrustManager;

	public ChainedTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
		// Passing null to the factory selects the platform's default trust store.
		defaultTrustManager = createTrustManager(null);
		customTrustManager = null;
	}

	public ChainedTrustManager(KeyStore customKeyStore) throws NoSuchAlgorithmException, KeyStoreException {
		defaultTrustManager = createTrustManager(null);
		customTrustManager = createTrustManager(customKeyStore);
	}

	/**
	 * Returns the first X509TrustManager that the default-algorithm factory yields for the store;
	 * if the factory yields none, it throws KeyStoreException.
	 */
	private X509TrustManager createTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		for (TrustManager trustManager: tmf.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				return (X509TrustManager) trustManager;
			}
		}
		throw new KeyStoreException("Unable to create trustmanager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			defaultTrustManager.checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			if (customTrustManager == null) {
				throw e;
			}
			customTrustManager.checkClientTrusted(chain, authType);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			defaultTrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			if (customTrustManager == null) {
				throw e;
			}
			customTrustManager.checkServerTrusted(chain, authType);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		if (customTrustManager == null) {
			return defaultTrustManager.getAcceptedIssuers();
		}
		X509Certificate[] defaultAccepted = defaultTrustManager.getAcceptedIssuers();
		X509Certificate[] customAccepted = customTrustManager.getAcceptedIssuers();

		// Default issuers fill the front of an enlarged copy and custom ones fill the tail: with 3
		// default and 2 custom, indices 0 to 2 hold default issuers and 3 to 4 hold custom ones.
		X509Certificate[] accepted = Arrays.copyOf(defaultAccepted, defaultAccepted.length + customAccepted.length);
		System.arraycopy(customAccepted, 0, accepted, defaultAccepted.length, customAccepted.length);
		return accepted;

	}
}
