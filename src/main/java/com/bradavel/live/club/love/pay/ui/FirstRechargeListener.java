/*
 * Receives the first-recharge dialog's callbacks and forwards them to whatever activity is on top
 * of ActivityStack at the moment each one fires. Each of the three methods does nothing unless
 * that activity is a PayBaseActivity whose pay list is non-null and non-empty. Coin and pay-list
 * responses are handed on unchanged, while the result callback starts a purchase of the first
 * listed item and logs a statistic.
 */
package com.bradavel.live.club.love.pay.ui;

import android.app.Activity;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.pay.PayBase;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.pay.activity.PayBaseActivity;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import app.rpc.records.AppConstants2;

class FirstRechargeListener implements FirstRechargeDialog.FirstRechargeResultListener{
    @Override
    public void onGetCoin(CoinResponse response) {
        Activity currentActivity = ActivityStack.getCurrentActivity();
        if (!(currentActivity instanceof PayBaseActivity)){
            return;
        }
        if (((PayBaseActivity) currentActivity).getPayList()==null||((PayBaseActivity) currentActivity).getPayList().size()<=0){
            return;
        }
        ((PayBaseActivity) currentActivity).onGetCoin(response);
    }

    @Override
    public void onGetPayList(PayListResponse response) {
        Activity currentActivity = ActivityStack.getCurrentActivity();
        if (!(currentActivity instanceof PayBaseActivity)){
            return;
        }
        if (((PayBaseActivity) currentActivity).getPayList()==null||((PayBaseActivity) currentActivity).getPayList().size()<=0){
            return;
        }
        ((PayBaseActivity) currentActivity).onGetPayList(response);
    }

    @Override
    public void resultCallBack() {
        Activity currentActivity = ActivityStack.getCurrentActivity();
        if (!(currentActivity instanceof PayBaseActivity)){
            return;
        }
        // This check ensures getPayList().get(0) below has an element to return.
        if (((PayBaseActivity) currentActivity).getPayList()==null||((PayBaseActivity) currentActivity).getPayList().size()<=0){
            return;
        }
        ((PayBaseActivity) currentActivity).setLoadingFlag(true);
        ((PayBaseActivity) currentActivity).startPay((PayBase) ((PayBaseActivity) currentActivity).getPayList().get(0));
        // The event value is the user's sex from UserLoginInfo, turned into a string.
        StatisticsUtil.logEventWithValue(AppConstants2.STAT_FIRST_RECHARGE_RESULT, ""+UserLoginInfo.getInstance().getSex());
    }
}
