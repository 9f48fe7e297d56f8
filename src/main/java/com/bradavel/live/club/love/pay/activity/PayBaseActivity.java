package com.bradavel.live.club.love.pay.activity;

import android.content.Intent;

import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.pay.Pay;
import com.bradavel.keep.bean.pay.PayBase;
import com.bradavel.live.R;
import com.bradavel.live.club.love.pay.PayManager;
import com.bradavel.live.club.love.pay.PayResultListener;
import com.bradavel.live.club.love.pay.PaySelector;
import com.bradavel.live.club.love.pay.PayView;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import java.util.List;

/**
 * A recharge screen: its PayManager connects the store, then loads the recharge list and the
 * balance; a chosen item is paid for and the list and balance are refreshed after a payment.
 */
public abstract class PayBaseActivity extends BaseActivity implements PayView, PayResultListener {
    PayManager payManager;
    /**
     * Set while a payment runs; back on screen from the store's, the balance is asked again.
     */
    private boolean loadingFlag;

    protected void initPay(int type) {
        payManager = PaySelector.create(this, type, this);
        payManager.initEngine();
    }

    public List<Pay> getPayList() {
        return payManager == null ? null : payManager.getPayList();
    }

    public void setLoadingFlag(boolean loadingFlag) {
        this.loadingFlag = loadingFlag;
    }

    public void startPay(PayBase payData) {
        if (payManager != null) {
            payManager.startPay(payData);
        }
    }

    @Override
    public void onPayResult(PayBase payData) {
        setLoadingFlag(true);
        startPay(payData);
    }

    @Override
    public void initEngineSucess() {
        payManager.requestPayList();
        payManager.requestCoin(false);
    }

    @Override
    public void initEngineFailed(String error) {
        LoveClubUtils.showToastText(error);
    }

    @Override
    public boolean isIntercept() {
        return false;
    }

    @Override
    public boolean isShowGiftPack() {
        return true;
    }

    @Override
    public void onGetPayList(PayListResponse response) {
    }

    @Override
    public void onGetPayList(List<Pay> payList) {
    }

    @Override
    public void onGetCoin(CoinResponse coin) {
    }

    @Override
    public void setPkgData() {
    }

    @Override
    public void onPaySucess() {
        setLoadingFlag(false);
        LoveClubUtils.showToastRes(R.string.pay_success);
    }

    @Override
    public void onPayFailed(String errorMsg) {
        setLoadingFlag(false);
    }

    @Override
    public void delayRefresh() {
        payManager.requestPayList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingFlag && payManager != null) {
            payManager.requestCoin(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payManager == null || !payManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
