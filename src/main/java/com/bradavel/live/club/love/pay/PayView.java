/*
 * The calls PayManager and its store subclass make into the screen. The screen's answers to
 * isIntercept and isShowGiftPack decide whether toasts appear and whether gift packages are
 * requested.
 */
package com.bradavel.live.club.love.pay;

import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.pay.Pay;

import java.util.List;

/**
 * The screen a PayManager works for: it is told of the engine, the recharge list, the balance and
 * the outcome of each payment.
 */
public interface PayView {

    void initEngineSucess();

    void initEngineFailed(String error);

    /** Whether the screen keeps the results to itself instead of the default toasts. */
    boolean isIntercept();

    /** Whether the gift packages of the recharge list are to be shown. */
    boolean isShowGiftPack();

    /**
     * Both overloads follow each successful list answer, this one first, with the whole response.
     */
    void onGetPayList(PayListResponse response);

    void onGetPayList(List<Pay> payList);

    /** Called when gift packages arrived and the screen shows them. */
    void setPkgData();

    void onGetCoin(CoinResponse coin);

    void onPaySucess();

    void onPayFailed(String errorMsg);

    /** A payment went through: the screen refreshes what it shows. */
    void delayRefresh();

    void loading(boolean cancel);

    void dismissProgressDialog();
}
