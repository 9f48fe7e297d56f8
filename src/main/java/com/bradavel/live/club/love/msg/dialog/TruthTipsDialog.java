/*
 * Shows a truth-game tip with a confirm view and a look view. Confirm dismisses and sends a
 * TRUTH_APPLY request for the target user; look only dismisses. The request carries the auth
 * headers plus tuid. Its response can update the coin balance through the container's proxy, opens
 * the pay dialog on result -5, and toasts the server message for any other result other than 1.
 */
package com.bradavel.live.club.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.TruthApplyResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.business.session.module.Container;

import java.util.Map;

import app.net.response.BaseResponse;

public class TruthTipsDialog extends Dialog implements View.OnClickListener{
    private Window window;
    private View confirmView;
    private View lookView;
    private TextView tipsTextView;
    /**
     * Used only in the success callback, to push the returned coin count through its proxy.
     */
    private Container container;
    /**
     * Target user id, sent as the tuid request parameter.
     */
    private String uid;
    /**
     * Optional text for the tip.
     */
    private String tips;
    public TruthTipsDialog(Container container, Context context, String tuid, String tips) {
        super(context, R.style.msDialogTheme);
        this.uid = tuid;
        this.tips = tips;
        this.container = container;
        initView();
    }
    private void initView() {
        window = getWindow();
        window.setContentView(R.layout.dialog_truth_tips);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        confirmView = findViewById(R.id.dialog_truth_tips_btn);
        lookView = findViewById(R.id.dialog_truth_tips_look_text);
        tipsTextView = findViewById(R.id.dialog_truth_tips_text);
        // Null or empty tips leave the text that dialog_truth_tips already holds.
        if (!TextUtils.isEmpty(tips)) {
            tipsTextView.setText(tips);
        }
        confirmView.setOnClickListener(this);
        lookView.setOnClickListener(this);
    }

    private void requestTruth() {
        // The auth header map doubles as the request parameter map, with tuid added to it.
        Map onlineMap = LoveClubUtils.buildAuthHeaders();
        onlineMap.put("tuid", uid);
        // Goes through sendRequestWithoutInterceptor, and the body is parsed as
        // TruthApplyResponse.
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.TRUTH_APPLY), new RequestParams(onlineMap), new JsonResponseHandler(TruthApplyResponse.class) {

            @Override
            public void onSuccess(BaseResponse baseResp) {
                TruthApplyResponse response = (TruthApplyResponse)baseResp;
                if (response.getData() != null) {
                    // The balance is applied before the result code is checked, so any response
                    // carrying data updates the coin count. Values below 0 are skipped.
                    int coin = response.getData().get_mycoin();
                    if (coin > -1) {
                        container.proxy.updateEnergyQMDBeanCoin(coin);
                    }
                }
                // Result 1 means success and shows nothing. Result -5 opens the pay dialog, and
                // any other code, for example 0, toasts getMsg().
                if (baseResp.getResult() != 1){
                    // -5 opens the pay dialog, any other failure shows the server message
                    if (baseResp.getResult() == -5) {
                        Navigator.openPayDialog();
                    } else {
                        LoveClubUtils.showToastText(baseResp.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_truth_tips_btn:
                // The dialog is dismissed before the request goes out; the response handler does
                // not touch this dialog's views.
                this.dismiss();
                requestTruth();
                break;
            case R.id.dialog_truth_tips_look_text:
                this.dismiss();
                break;
        }
    }
}
