/*
 * Supplies TLS pieces for HTTPS clients. It provides a socket factory from an SSLContext
 * initialised with the platform's default trust managers, a hostname verifier gated by the static
 * allowAllHosts flag, and an X509TrustManager that hands every check to the platform's default
 * X509 manager. Setup failures are rethrown as AssertionError instead of being returned.
 */
package com.bradavel.live.club.love.cache;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllSsl {

	/**
	 * Read by TrustAllHostnameVerifier on every verify call; while it is false, that verifier
	 * rejects every host.
	 */
	public static boolean allowAllHosts = false;

	public static SSLSocketFactory createTrustAllSocketFactory() {

		SSLContext sslContext;

		try {

			sslContext = SSLContext.getInstance("SSL");

			// null trust managers: the platform's default certificate validation is used
			sslContext.init(null, null, new SecureRandom());

			return sslContext.getSocketFactory();

		} catch (Exception error) {
			throw new AssertionError(error);
		}

	}

	public static class TrustAllHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(final String hostname, final SSLSession session) {

			// An empty or null hostname is rejected before the flag is checked.
			if (TextUtils.isEmpty(hostname))
				return false;
			if (allowAllHosts)
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			return false;

		}

	}

	public static class TrustAllManager implements X509TrustManager {

		/**
		 * Resolved for each instance at construction, so a missing default manager fails when the
		 * manager is created rather than during a handshake.
		 */
		private final X509TrustManager platformManager = platformTrustManager();

		private static X509TrustManager platformTrustManager() {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				// The factory can return several managers; the first X509 one is used.
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager)
						return (X509TrustManager) manager;
				}
			} catch (Exception error) {
				throw new AssertionError(error);
			}
			throw new AssertionError("No X509TrustManager available");
		}

		@Override
		public void checkClientTrusted(final X509Certificate[] chain,
				final String authType) {
			try {
				platformManager.checkClientTrusted(chain, authType);
			} catch (CertificateException e) {
				// Rejection is rethrown as the unchecked SecurityException because these overrides
				// do not declare CertificateException.
				throw new SecurityException(e);
			}
		}

		@Override
		public void checkServerTrusted(final X509Certificate[] chain,
				final String authType) {
			try {
				platformManager.checkServerTrusted(chain, authType);
			} catch (CertificateException e) {
				throw new SecurityException(e);
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return platformManager.getAcceptedIssuers();
		}

	}

}
