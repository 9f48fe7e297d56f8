/*
 * Wraps one Google Play billing client in a singleton and passes its events on to registered
 * PayEngine listeners. connect builds the client on first use and starts a connection. The setup
 * listener then either marks the engine ready and notifies success, or retries with a doubling
 * delay until the retry count passes five and then reports failure. Purchase updates come in
 * through a and, on code 0 with a list, go to the listeners, which are held weakly and keyed by
 * name.
 */
package com.bradavel.live.club.love.pay;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.j;
import com.bradavel.live.R;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BillingClientManager implements PayEngine {

	/**
	 * Keyed by listener name, so registering a second listener with the same name replaces the
	 * first; the references are weak, so this map does not keep listeners alive.
	 */
	Map<String, WeakReference<PayEngine>> listeners = new HashMap<>();
	com.android.billingclient.api.b billingClient;
	boolean engineReady = false;
	final String tag = BillingClientManager.class.getSimpleName();

	private static class SingletonHolder {
		private static final BillingClientManager INSTANCE = new BillingClientManager();
	}

	private BillingClientManager() {
	}

	public static BillingClientManager getInstance() {
		return BillingClientManager.SingletonHolder.INSTANCE;
	}
	/**
	 * Starts at 1000 ms, doubles with each scheduled retry up to 15 minutes, and goes back to 1000
	 * after a successful setup.
	 */
	private long retryDelayMs = 1000;
	int retryCount = 0;
	/**
	 * new Handler() binds to the Looper of the thread that first calls getInstance, so delayed
	 * reconnects run on that thread.
	 */
	Handler handler = new Handler();
	public enum PayType {
		PAY, PACKAGE
	}


	/**
	 * Each call posts one delayed connect and then doubles the delay for the next one: 1000, 2000,
	 * 4000 ms and so on, capped at 900000 ms.
	 */
	private void scheduleRetry() {
		handler.postDelayed(
			new Runnable() {
				@Override
				public void run() {
					connect();
				}
			},
			retryDelayMs
		);
		retryDelayMs = Math.min(retryDelayMs * 2, TimeUnit.MINUTES.toMillis(15));
	}
	com.android.billingclient.api.d_2 billingListener = new com.android.billingclient.api.d_2() {
		@Override
		public void a(com.android.billingclient.api.f_2 billingResult) {
			int responseCode = billingResult.b();
			String debugMessage = billingResult.a();
			LoveClubLogger.getInstance().debugWithTag(tag, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
			// Code 0 resets the backoff and notifies success. connect increments retryCount before
			// each attempt, so failures on attempts one to five schedule a retry, and a failure on
			// the sixth reports connect_google_pay_fail to the listeners.
			switch (responseCode) {
				case 0:
					retryDelayMs = 1000;
					retryCount = 0;
					initEngineSucess();
					break;
				default:
					if (retryCount > 5) {
						initEngineFailed(LoveClubUtils.getString(R.string.connect_google_pay_fail));
					}else {
						scheduleRetry();
					}
					break;
			}
		}

		@Override
		public void b() {
			engineReady = false;
			LoveClubLogger.getInstance().debugWithTag(tag, "onBillingSetupFinished: " + "onBillingServiceDisconnected");
			connect();
		}
	};
	@Override
	public void a(com.android.billingclient.api.f_2 billingResult, List<j> purchases) {
		int responseCode = billingResult.b();
		// Only code 0 with a non-null list reaches the listeners; every other code is only logged.
		switch (responseCode) {
			case 0:
				if (purchases != null) {
					notifyPurchaseListeners(billingResult, purchases);
				} else {
					Log.d(tag, "Null Purchase List Returned from OK response!");
				}
				break;
			case 5:
				Log.e(tag, "onPurchasesUpdated: Developer error means that Google Play " +
						"does not recognize the configuration. If you are just getting started, " +
						"make sure you have configured the application correctly in the " +
						"Google Play Console. The SKU product ID must match and the APK you " +
						"are using must be signed with release keys."
				);
				break;
			case 1:
				Log.i(tag, "onPurchasesUpdated: User canceled the purchase");
				break;
			case 7:
				Log.i(tag, "onPurchasesUpdated: The user already owns this item");
				break;
			default:
				Log.d(tag, "BillingResult ["+billingResult.b()+"]: " + billingResult.a());
		}


	}

	/**
	 * The loop ends at the first missing or cleared reference, so listeners after it in the map's
	 * iteration order get no call; the two init callbacks below iterate the same way.
	 */
	void notifyPurchaseListeners(com.android.billingclient.api.f_2 billingResult, List<j> purchases) {
		for (WeakReference<PayEngine> listener : listeners.values()) {
			if (listener == null) {
				break;
			}
			if (listener.get() == null) {
				break;
			}
			listener.get().a(billingResult, purchases);
		}
	}

	@Override
	public void initEngineFailed(String errMsg) {
		engineReady = false;
		for (WeakReference<PayEngine> listener : listeners.values()) {
			if (listener == null) {
				break;
			}
			if (listener.get() == null) {
				break;
			}
			listener.get().initEngineFailed(errMsg);
		}
	}

	@Override
	public void initEngineSucess() {
		engineReady = true;
		for (WeakReference<PayEngine> listener : listeners.values()) {
			if (listener == null) {
				break;
			}
			if (listener.get() == null) {
				break;
			}
			listener.get().initEngineSucess();
		}
	}

	@Override
	public String name() {
		return null;
	}

	/**
	 * A null listener, or one whose name is null or empty, is ignored.
	 */
	public void registerListener(PayEngine listener) {
		if (listener == null) {
			return;
		}
		if (TextUtils.isEmpty(listener.name())) {
			return;
		}
		this.listeners.put(listener.name(), new WeakReference<>(listener));
	}

	/**
	 * Built once from the application instance with this manager handed to the builder; later
	 * calls return the same client.
	 */
	public com.android.billingclient.api.b getBillingClient(){
		if (billingClient == null) {
			com.android.billingclient.api.b.a billingClientBuilder = com.android.billingclient.api.b.c(LoveClubApplication.getInstance());
			billingClientBuilder.c(this);
			billingClientBuilder.b();
			this.billingClient = billingClientBuilder.a();
		}
		return billingClient;
	}

	/**
	 * getBillingClient must run first because billingClient is used directly below. When the
	 * engine is already ready, this only repeats the success notice and does not reconnect;
	 * otherwise it counts the attempt and passes billingListener to the client.
	 */
	public void connect() {
		getBillingClient();
		if (engineReady) {
			initEngineSucess();
			return;
		}
		retryCount++;
		billingClient.f(billingListener);
	}

}
