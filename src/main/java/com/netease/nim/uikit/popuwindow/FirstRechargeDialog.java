/*
 * Shows a bottom-anchored first-recharge offer dialog and drives a single purchase through a pay
 * engine. The constructor sets the layout and calls init. init wires the views, fetches the offer
 * (background image and countdown length) from the server, and creates and initializes a
 * PayManager that reports back through the PayView callbacks. When the engine is ready, the pay
 * list is requested. Tapping the animated button starts payment with the first pay item, or hands
 * control to a FirstRechargeResultListener when one is set. A successful payment, an offer reply
 * without data, and the close icon all end in dismiss, which stops the timer and animation and
 * hides the loading dialog.
 */
package com.netease.nim.uikit.popuwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.pay.Pay;
import com.bradavel.keep.bean.pay.PayBase;
import com.bradavel.keep.bean.pay.PayFirstResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.base.ui.view.LoadingDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.pay.PaySelector;
import com.bradavel.live.club.love.pay.PayManager;
import com.bradavel.live.club.love.pay.PayView;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own PayView, so the engine created in initPayEngine calls back into this dialog for
 * loading state, pay-list, coin and payment-result events.
 */
public class FirstRechargeDialog extends Dialog implements PayView {

    private String TAG = "FirstRechargeDialog";
    private Context mContext;
    private ImageView dialogBg, ivClose;
    private TextView countDownTime;
    private LottieAnimationView lottieAnimationView;
    /**
     * Offer data from the last successful info request; it stays null until then, which keeps the
     * help button inert.
     */
    private PayFirstResponse.DataBean dataBean;
    /**
     * Non-null only while the offer countdown runs; it is set back to null when the countdown
     * finishes or the dialog is dismissed.
     */
    private CountDownTimer countDownTimer;
    /**
     * When set, the purchase button calls this listener instead of starting payment here; it also
     * receives the engine's coin and pay-list replies.
     */
    private FirstRechargeResultListener mResultListener;
    private ImageView ivHelp;
    /**
     * Notified after a successful payment, and also when the offer info comes back with a result
     * other than 1 or without data.
     */
    private OnSuccessListener onSuccessListener;

    public FirstRechargeDialog(Context context) {
        super(context, R.style.DefaultLoadingDialogStyle);
        this.mContext = context;
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_first_recharge_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            // init only runs when a window exists, because every view it looks up lives in the
            // content view set just above.
            init();
        }
    }

    /**
     * Fetches the offer with auth headers. On result 1 with data, it loads the background, logs a
     * show event with the user's sex, and starts a one-second countdown. Any other reply notifies
     * onSuccessListener and closes the dialog. A network failure only shows a toast and leaves the
     * dialog open.
     */
    private void initData() {

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.FIRST_RECHARGE_INFO), new RequestParams(headers),
                new JsonResponseHandler(PayFirstResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {

                        PayFirstResponse response = (PayFirstResponse) baseResponse;

                        if (baseResponse.getResult() == 1 && response.getData()!=null){
                            dataBean = response.getData();
                            ImageLoader.load(dialogBg, response.getData().getImg());

                            StatisticsUtil.onEventValue(AppConstants2.EVENT_FIRST_RECHARGE_SHOW, "" + UserLoginInfo.getInstance().getSex());

                            // getRegtime is the total duration in milliseconds; for example,
                            // 3600000 gives about 3600 ticks, each writing the remaining time into
                            // the time label.
                            countDownTimer = new CountDownTimer(response.getData().getRegtime(), 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    countDownTime.setText(TimeUtil.getCountDownTime(millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    // Clearing the field after the last tick means dismiss finds
                                    // nothing left to cancel.
                                    if (countDownTimer!=null){
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                }
                            };
                            countDownTimer.start();
                        } else {
                            if (onSuccessListener != null) {
                                onSuccessListener.OnSuccessListener();
                            }
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Back presses and outside taps are disabled, so the close icon, the purchase button and the
     * callbacks that call dismiss are the only ways the dialog goes away.
     */
    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        countDownTime = findViewById(R.id.tv_time);
        ivHelp = findViewById(R.id.tv_pay_help);
        ivHelp.setOnClickListener(v -> {
            // Taps are ignored until the offer data has arrived, because the help dialog is built
            // from it.
            if (dataBean == null) {
                return;
            }
            new PayHelpDialog(ActivityStack.getCurrentActivity(), dataBean).show();
        });

        dialogBg = findViewById(R.id.iv_bg);
        ivClose = findViewById(R.id.pop_close);
        ivClose.setOnClickListener(v -> dismiss());
        lottieAnimationView = findViewById(R.id.lottie_btn);
        // Without a result listener, this dialog runs the payment itself; with one, it passes
        // control on and closes. The click event is logged in both cases.
        lottieAnimationView.setOnClickListener(v -> {
            if (mResultListener == null) {
                payCreate();
            } else {
                mResultListener.resultCallBack();
                dismiss();
            }
            StatisticsUtil.onEventValue(AppConstants2.EVENT_FIRST_RECHARGE_CLICK, "" + UserLoginInfo.getInstance().getSex());
        });

        // Lottie reads the animation's images from the images assets folder; the English or
        // Chinese animation is picked from the current locale and then looped forever.
        lottieAnimationView.setImageAssetsFolder("images");
        if (LocaleManager.getInstance().isEnglish()) {
            lottieAnimationView.setAnimation(R.raw.get_now_en);
        } else {
            lottieAnimationView.setAnimation(R.raw.get_now_zn);
        }
        lottieAnimationView.playAnimation();
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Pay engine created lazily by initPayEngine with the current activity and the first-recharge
     * pay type.
     */
    PayManager mBasePay;
    /**
     * loading对话框
     */
    protected LoadingDialog mProgressDialog;
    /**
     * Pay item chosen for the purchase, always the first entry of the engine's list;
     * onActivityResult resets it to null.
     */
    protected PayBase currentPay = null;

    /**
     * Reuses one LoadingDialog per dialog instance; an exception from show is only printed, so the
     * payment flow continues without the spinner.
     */
    private void loading() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(mContext);
        }

        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing until the engine exists and its pay list is non-empty; otherwise it buys the
     * first item, so a list of three offers always starts payment with index 0.
     */
    private void payCreate() {
        if (mBasePay == null) {
            return;
        }
        List<Pay> pays = mBasePay.getPayList();

        if (pays != null && pays.size() > 0) {
            currentPay = pays.get(0);
            mBasePay.startPay(currentPay);
        }
    }

    @Override
    public void delayRefresh() {
        mBasePay.requestPayList();

        mBasePay.requestCoin(true);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (lottieAnimationView!=null){
            if (lottieAnimationView.isAnimating()){
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.clearAnimation();
            }
        }
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mContext != null) {
                // mContext is cast to Activity, so this dialog needs an Activity context; the
                // loading dialog is left alone while that activity is finishing.
                if (mProgressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * initView runs first so that every view field is assigned before the network or pay-engine
     * callbacks can touch it.
     */
    public void init() {
        initView();
        initData();
        initPayEngine();
    }

    @Override
    public void initEngineFailed(String result) {

    }

    @Override
    public void initEngineSucess() {
        if (mBasePay != null) {
            mBasePay.requestPayList();
        }
    }

    public void initPayEngine() {
        if (mBasePay == null) {
            mBasePay = PaySelector.create(ActivityStack.getCurrentActivity(), PaySelector.TYPE_FIRST_RECHARGE, this);
        }
        mBasePay.initEngine();
    }

    @Override
    public boolean isIntercept() {
        return true;
    }

    @Override
    public boolean isShowGiftPack() {
        return false;
    }

    @Override
    public void loading(boolean isLoading) {
        loading();
    }

    /**
     * The host must forward activity results here so the engine can complete a purchase;
     * afterwards the loading dialog is hidden and the chosen item cleared.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent i) {
        if (mBasePay != null) {
            mBasePay.handleActivityResult(reqCode, resultCode, i);
        }
        dismissProgressDialog();
        currentPay = null;
    }

    @Override
    public void onGetCoin(CoinResponse response) {
        if (mResultListener != null) {
            mResultListener.onGetCoin(response);
        }
    }

    @Override
    public void onGetPayList(PayListResponse response) {
        if (mResultListener != null) {
            mResultListener.onGetPayList(response);
        }
    }

    @Override
    public void onGetPayList(List<Pay> pays) {

    }

    @Override
    public void onPayFailed(String result) {
        LoveClubLogger.getInstance().errorWithTag(TAG, "purchase.onPayFailed():");
    }

    @Override
    public void onPaySucess() {
        LoveClubUtils.showToastRes(R.string.pay_success);
        LoveClubLogger.getInstance().errorWithTag(TAG, "purchase.paySuccess():");

        if (onSuccessListener != null) {
            LoveClubLogger.getInstance().errorWithTag(TAG, "purchase.paySuccess():---onSuccessListener!=null");
            onSuccessListener.OnSuccessListener();
        }

        dismiss();
    }

    /**
     * Records a pay-failure event and hides the loading dialog; a toast appears only when msg is
     * non-empty.
     */
    protected void payFailed(String msg) {
        StatisticsUtil.onEvent(AppConstants2.EVENT_PAY_FAILED);

        dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            LoveClubUtils.showToastText("Error while consuming: $result");
        }
    }

    @Override
    public void setPkgData() {
        if (mBasePay == null) {
            return;
        }
        List<Pay> pays = mBasePay.getPayList();
        if (pays != null) {
            if (pays.size() > 0) {
                currentPay = pays.get(0);
            }
        }
    }


    public void setmResultListener(FirstRechargeResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * One callback covers both a completed purchase and an offer reply that cannot be shown.
     */
    public interface OnSuccessListener {
        void OnSuccessListener();
    }

    /**
     * Lets a host take over the purchase button and receive the engine's coin and pay-list
     * replies.
     */
    public interface FirstRechargeResultListener {
        void onGetCoin(CoinResponse response);

        void onGetPayList(PayListResponse response);

        void resultCallBack();
    }

}
