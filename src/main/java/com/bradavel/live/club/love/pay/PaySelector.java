/*
 * Chooses the payment controller for a screen: create always uses the default Google channel and
 * records the caller's screen type on the returned PayManager as its source. createChannel builds
 * only a GooglePayController, so HuaWei falls through and yields null.
 */
package com.bradavel.live.club.love.pay;

import android.app.Activity;

public class PaySelector {
	/**
	 * Each channel carries the fixed string that getName returns.
	 */
	public enum PAY_CHANENEL {
		Google("google_iap"),
		HuaWei("huaweihms_iap"),
		;
		String name;

		PAY_CHANENEL(String name) {
			this.name = name;
		}

		public String getName(){
			return name;
		}
	}

	public static final PAY_CHANENEL DEFAULT_CHANNEL = PAY_CHANENEL.Google;

	/**
	 * The screen that pays, sent with each order as its source.
	 */
	public static final int TYPE_PAGE = 1;
	public static final int TYPE_DIALOG = 2;
	public static final int TYPE_FIRST_RECHARGE = 3;

	public static PayManager create(Activity activity, int type, PayView payView) {
		PayManager payManager = createChannel(activity, DEFAULT_CHANNEL, payView);
		if (payManager != null) {
			payManager.source = type;
		}
		return payManager;
	}

	/**
	 * The activity is passed twice to GooglePayController; the null result for other channels is
	 * why create checks before setting source.
	 */
	public static PayManager createChannel(Activity activity,PAY_CHANENEL channelType,PayView payView) {
		PayManager payManager = null;
		switch (channelType) {
			case Google:
				payManager = new GooglePayController(activity,activity,payView);
				break;
		}
		return payManager;
	}
}
