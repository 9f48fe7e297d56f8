/*
 * Connects first-recharge dialog callbacks to a PayDialogActivity. A reported result starts
 * payment for the first item in the activity's pay list and logs a statistics event tagged with
 * the user's sex. Unlike the base-activity listener, pay-list and coin callbacks do nothing here.
 */
package com.bradavel.live.club.love.pay.activity;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.pay.PayBase;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import app.rpc.records.AppConstants2;

class PayDialogResultListener implements FirstRechargeDialog.FirstRechargeResultListener {
    final PayDialogActivity activity;

    PayDialogResultListener(PayDialogActivity payActivity) {
        activity = payActivity;
    }

    @Override
    public void resultCallBack() {
        // With a null or empty pay list, no payment starts and no event is logged.
        if (activity.payManager.getPayList() != null && activity.payManager.getPayList().size() > 0) {
            activity.onPayResult((PayBase) activity.payManager.getPayList().get(0));
            StatisticsUtil.onEvent(AppConstants2.STAT_FIRST_RECHARGE_RESULT, UserLoginInfo.getInstance().getSex() + "");
        }
    }

    @Override
    public void onGetPayList(PayListResponse payList) {

    }
    @Override
    public void onGetCoin(CoinResponse coin) {

    }
}
