/*
 * Builds its view in the constructor and wires both buttons; on OK it posts the chat's istranslate
 * setting as 1 to the IM settings endpoint. Either button first saves a ticked checkbox through
 * RealtimeTransSettings.disableRealtimeTrans and then dismisses. The request is asynchronous, so
 * its reply arrives after the dialog is gone and shows only as a toast when it fails.
 */
package com.bradavel.live.club.love.msg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.bradavel.live.R;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.imsettings.RealtimeTransSettings;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.Map;

/**
 * Offers realtime translation of one chat's messages: OK turns it on for that chat (the chat's
 * translate setting), close leaves it off. A ticked checkbox stops the offer for every chat.
 */
public class RealtimeTransDialog extends Dialog {
    /**
     * The other user's uid, sent as TARGET_UID.
     */
    private final String chatId;
    private CheckBox checkBox;

    public RealtimeTransDialog(Context context, String chatId) {
        super(context, R.style.msDialogTheme);
        this.chatId = chatId;
        Window window = getWindow();
        // Without a window, nothing is inflated, the buttons stay unwired and checkBox stays null.
        if (window != null) {
            window.setContentView(R.layout.dialog_realtime_trans);
            // WRAP_CONTENT in both directions sizes the dialog to its layout content.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            checkBox = findViewById(R.id.dialog_realtime_trans_checkbox);
            findViewById(R.id.dialog_realtime_trans_ok).setOnClickListener(v -> {
                // The checkbox is applied before the request, so the offer is turned off even if
                // turning translation on then fails.
                applyCheckboxChoice();
                turnOn();
                dismiss();
            });
            findViewById(R.id.dialog_realtime_trans_close).setOnClickListener(v -> {
                applyCheckboxChoice();
                dismiss();
            });
        }
    }

    private void applyCheckboxChoice() {
        // An unticked box changes nothing, and nothing here turns the offer back on.
        if (checkBox.isChecked()) {
            RealtimeTransSettings.disableRealtimeTrans();
        }
    }

    private void turnOn() {
        // The auth headers go as form params together with the setting's target, key and value.
        Map<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.TARGET_UID, chatId);
        params.put(ParamKeys.TYPE, "istranslate");
        params.put("value", "1");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.IM_SETTINGS_SET), new RequestParams(params),
                new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Any result other than 1 shows the server's message, and success is
                        // silent.
                        if (response.getResult() != 1) {
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }
                });
    }
}
