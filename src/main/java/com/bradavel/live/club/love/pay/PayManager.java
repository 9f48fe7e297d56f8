/*
 * Drives one screen's recharge against the server. requestPayList fetches the items and, when the
 * view asks for them, the gift packages; requestCoin fetches the balance. startPay asks the server
 * for an order and passes its product and charge number to the subclass's launchPurchase. The
 * subclass hands the store's purchase back through verifyPurchase, whose success refreshes the
 * balance. Every failure goes through payFailed.
 */
package com.bradavel.live.club.love.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayCreateResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.http.pay.PayPkgResponse;
import com.bradavel.keep.bean.pay.Pay;
import com.bradavel.keep.bean.pay.PayBase;
import com.bradavel.keep.bean.pay.PayPkg;
import com.bradavel.live.R;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.pay.bean.PurchaseAdapter;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

/**
 * One screen's recharge: the recharge list and gift packages, the coin balance, and a purchase from
 * the order the server makes, through the store's payment, to the server's confirmation that
 * credits the coins. The store's part is the subclass's (launchPurchase, initEngine).
 */
public abstract class PayManager {
    protected final Activity activity;
    protected final PayView payView;
    private final String channel;
    /**
     * Sent with each new order as the "source" parameter; it stays 0 unless code in this package
     * sets it.
     */
    int source;
    private List<Pay> payList;
    private List<PayPkg> pkgList;

    protected PayManager(Activity activity, PayView payView, String channel) {
        this.activity = activity;
        this.payView = payView;
        this.channel = channel;
    }

    public List<Pay> getPayList() {
        return payList;
    }

    public List<PayPkg> getPkgList() {
        return pkgList;
    }

    /**
     * Connects the store; the view hears initEngineSucess or initEngineFailed.
     */
    public abstract void initEngine();

    /**
     * Opens the store's payment of productId for the server's order chargeNo.
     */
    protected abstract void launchPurchase(String productId, String chargeNo);

    /**
     * Results of screens the store opened; true when the store took the result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores without result screens keep this default, which takes no result.
        return false;
    }

    /**
     * The recharge items, then the gift packages when the view shows them.
     */
    public void requestPayList() {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("channel", channel);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PAY_LIST), new RequestParams(params), new JsonResponseHandler(PayListResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                PayListResponse listResponse = (PayListResponse) response;
                // A failed or empty answer only shows the server's message. The list and view keep
                // what they had, and no gift packages are requested.
                if (response.getResult() != 1 || listResponse.getData() == null) {
                    showMessage(response.getMsg());
                    return;
                }
                payList = listResponse.getData().getList();
                // The view gets the whole response first, which PayActivity uses for the balance,
                // banners and first-recharge offer, and then the list.
                payView.onGetPayList(listResponse);
                payView.onGetPayList(payList);
                // Packages are fetched only after the items arrive, so a failed item list also
                // means no packages.
                if (payView.isShowGiftPack()) {
                    requestPkgList();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showMessage(LoveClubUtils.getString3(R.string.fail_to_net));
            }
        });
    }

    private void requestPkgList() {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("channel", channel);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PAY_PKG_LIST), new RequestParams(params), new JsonResponseHandler(PayPkgResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                PayPkgResponse pkgResponse = (PayPkgResponse) response;
                // A failed or empty package list leaves pkgList and the view unchanged, so
                // setPkgData only ever sees a non-empty list.
                if (response.getResult() == 1 && pkgResponse.getData() != null
                        && pkgResponse.getData().getList() != null && !pkgResponse.getData().getList().isEmpty()) {
                    pkgList = pkgResponse.getData().getList();
                    payView.setPkgData();
                }
            }

            // A network failure here shows nothing and calls nothing on the view.
            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * The balance; showError puts up the network error when it cannot be had.
     */
    public void requestCoin(final boolean showError) {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.USER_COIN), new RequestParams(params), new JsonResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                // Results other than 1 are dropped without a message.
                if (response.getResult() == 1) {
                    payView.onGetCoin((CoinResponse) response);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (showError) {
                    showMessage(LoveClubUtils.getString3(R.string.fail_to_net));
                }
            }
        });
    }

    /**
     * Buys payData: the server makes an order for it, then the store takes the payment.
     */
    public void startPay(PayBase payData) {
        if (payData == null) {
            return;
        }
        // The progress dialog opened here is closed by payFailed or by a verified purchase.
        payView.loading(true);
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("id", payData.getId());
        params.put("channel", channel);
        params.put("source", "" + source);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PAY), new RequestParams(params), new JsonResponseHandler(PayCreateResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                PayCreateResponse.PayCreate order = ((PayCreateResponse) response).getData();
                // The order needs its meta, which carries the product id. Without it the payment
                // fails with the server's message, and no toast appears if that message is empty.
                if (response.getResult() != 1 || order == null || order.getMeta() == null) {
                    payFailed(response.getMsg());
                    return;
                }
                launchPurchase(order.getMeta().getProduct_id(), order.getCharge_no());
            }

            @Override
            public void onFailure(Throwable error) {
                payFailed(LoveClubUtils.getString3(R.string.fail_to_net));
            }
        });
    }

    /**
     * Hands a store purchase to the server, which checks it and credits the coins.
     */
    protected void verifyPurchase(PurchaseAdapter purchase, String chargeNo) {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("channel", channel);
        // The order from this screen's flow takes precedence; without one, the purchase's
        // developer payload is sent.
        params.put("charge_no", chargeNo == null ? purchase.getDeveloperPayload() : chargeNo);
        params.put("order_id", purchase.getOrderId());
        params.put("product_id", purchase.getProductId());
        params.put("purchase_token", purchase.getToken());
        params.put("receipt", purchase.getReceipt());
        params.put("signature", purchase.getExtraData());
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PAY_VERIFY), new RequestParams(params), new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                // A rejected purchase fails like any other error and shows the server's message.
                if (response.getResult() != 1) {
                    payFailed(response.getMsg());
                    return;
                }
                // Success is reported before the balance is fetched again. requestCoin(false)
                // keeps a failed refresh silent, because the payment itself has already gone
                // through.
                payView.dismissProgressDialog();
                payView.onPaySucess();
                requestCoin(false);
                payView.delayRefresh();
            }

            @Override
            public void onFailure(Throwable error) {
                payFailed(LoveClubUtils.getString3(R.string.fail_to_net));
            }
        });
    }

    /**
     * Every failure ends here, and the view always hears onPayFailed, even when the toast is held
     * back.
     */
    protected void payFailed(String msg) {
        payView.dismissProgressDialog();
        payView.onPayFailed(msg);
        showMessage(msg);
    }

    private void showMessage(String msg) {
        // Nothing is toasted while the view intercepts, or when the message is null or empty.
        if (!payView.isIntercept() && !TextUtils.isEmpty(msg)) {
            LoveClubUtils.showToastText(msg);
        }
    }
}
