/*
 * Shows and changes the chat settings the server keeps for one other user. onCreate fills the
 * header from local data, then loadSettings asks the server for the switch states and the follow
 * state. Each switch click sends its new state through saveSetting, which flips the switch back if
 * the server refuses or the request fails. On success it mirrors pin and remark changes into
 * UserLoginInfo. The remark goes through the same save call but has no switch to flip back.
 */
package com.bradavel.live.club.love.msg.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.ImSettingsResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.msg.dialog.ClearRecordDialog;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nim.uikit.api.NimUIKit;

import app.net.response.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Settings of the chat with one user ("account", "nickname"): the user's card, a remark name,
 * pin to top, no notifications, realtime translation, follow, clear the record, blacklist and
 * report. The switches are the server's IM settings for that user.
 */
public class MsgChatSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Target user id from the "account" extra. It is sent as the target of every request and
     * parsed as an integer to open the profile.
     */
    private String account;
    private CheckBox upCheck;
    private CheckBox disturbCheck;
    private CheckBox transCheck;
    private CheckBox blackCheck;
    /**
     * Hidden once the server reports the user as followed or a follow succeeds.
     */
    private TextView followView;
    private TextView remarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_chat_setting);
        account = getIntent().getStringExtra("account");
        String nickname = getIntent().getStringExtra("nickname");

        ((TextView) findViewById(R.id.top_title)).setText(R.string.settings_chat_title);
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.chat_settings_userinfo_layout).setOnClickListener(this);
        findViewById(R.id.chat_settings_clear_record).setOnClickListener(this);
        findViewById(R.id.chat_settings_report).setOnClickListener(this);
        remarkView = findViewById(R.id.chat_settings_remarkname);
        remarkView.setOnClickListener(this);
        followView = findViewById(R.id.chat_settings_follow);
        followView.setOnClickListener(this);
        upCheck = findViewById(R.id.chat_settings_up);
        disturbCheck = findViewById(R.id.chat_settings_disturb);
        transCheck = findViewById(R.id.chat_settings_realtime_trans);
        blackCheck = findViewById(R.id.chat_settings_black);
        upCheck.setOnClickListener(this);
        disturbCheck.setOnClickListener(this);
        transCheck.setOnClickListener(this);
        blackCheck.setOnClickListener(this);

        ((TextView) findViewById(R.id.chat_settings_userinfo_nickname)).setText(
                TextUtils.isEmpty(nickname) ? UserInfoHelper.getUserDisplayName(account) : nickname);
        // Above, an empty or missing nickname extra falls back to the IM display name. Here the
        // avatar is loaded only when the IM client has info for the account; otherwise the photo
        // view is left as it is.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (userInfo != null) {
            ImageLoader.loadAvatar((ImageView) findViewById(R.id.chat_settings_userinfo_photo), userInfo.getAvatar());
        }
        String remark = UserLoginInfo.getInstance().getRemarkName(account);
        // With no remark, the view is left unchanged.
        if (!TextUtils.isEmpty(remark)) {
            remarkView.setText(remark);
        }
        // The switches keep their layout state until this answer arrives.
        loadSettings();
    }

    /**
     * Auth headers plus the target uid; saveSetting adds type and value on top.
     */
    private Map<String, String> params() {
        Map<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.TARGET_UID, account);
        return params;
    }

    private void loadSettings() {
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.IM_SETTINGS), new RequestParams(params()),
                new JsonResponseHandler(ImSettingsResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ImSettingsResponse.ImSettings settings = ((ImSettingsResponse) response).getData();
                        // Any result other than 1, or missing data, leaves the switches as they
                        // are, with no message.
                        if (response.getResult() != 1 || settings == null) {
                            return;
                        }
                        // Each flag is 1 for on; any other value counts as off.
                        upCheck.setChecked(settings.getIsup() == 1);
                        disturbCheck.setChecked(settings.getIsnopush() == 1);
                        transCheck.setChecked(settings.getIstranslate() == 1);
                        blackCheck.setChecked(settings.getIsblack() == 1);
                        // The follow button shows only while the user is not followed.
                        followView.setVisibility(settings.getIsfollow() == 1 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }
                });
    }

    /** Saves one setting; on failure the switch goes back. */
    private void saveSetting(String type, String value, CheckBox check) {
        // The type names the server field ("isup", "isnopush", "istranslate", "isblack",
        // "remarkname"). The value is "1" or "0" for switches, or the remark text.
        Map<String, String> params = params();
        params.put(ParamKeys.TYPE, type);
        params.put("value", value);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.IM_SETTINGS_SET), new RequestParams(params),
                new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A refused save flips the switch back and shows the server's message.
                        if (response.getResult() != 1) {
                            undo();
                            LoveClubUtils.showToastText(response.getMsg());
                        } else if ("isup".equals(type)) {
                            // Mirrors the saved pin state into UserLoginInfo's pinned list.
                            if (check.isChecked()) {
                                UserLoginInfo.getInstance().addMsgUp(account);
                            } else {
                                UserLoginInfo.getInstance().removeMsgUp(account);
                            }
                        } else if ("remarkname".equals(type)) {
                            // The remark is stored locally and shown only after the server accepts
                            // it.
                            UserLoginInfo.getInstance().addRemarkName(account, value);
                            remarkView.setText(value);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A network failure undoes the switch just as a refusal does.
                        undo();
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }

                    // The click that started the save has already toggled the box, so flipping it
                    // restores the old state. With null (the remark) there is nothing to undo.
                    private void undo() {
                        if (check != null) {
                            check.setChecked(!check.isChecked());
                        }
                    }
                });
    }

    /**
     * Follow uses its own endpoint and key instead of the settings call, and has no switch to
     * undo.
     */
    private void follow() {
        Map<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.FOLLOW_UID, account);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.FOLLOW), new RequestParams(params),
                new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getResult() == 1) {
                            followView.setVisibility(View.GONE);
                        }
                        // The server's message is shown whether or not the follow succeeded.
                        LoveClubUtils.showToastText(response.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }
                });
    }

    /**
     * The input starts with the current local remark. The saved text is trimmed, so input of only
     * spaces saves an empty remark.
     */
    private void editRemark() {
        EditText input = new EditText(this);
        input.setText(UserLoginInfo.getInstance().getRemarkName(account));
        DefaultDialog dialog = new DefaultDialog(this);
        dialog.setCustomView(input);
        dialog.setPositiveButton(getString(R.string.save), v -> {
            dialog.dismiss();
            saveSetting("remarkname", input.getText().toString().trim(), null);
        });
        dialog.setNegativeButton(getString(R.string.cancel), v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Reads the box after the click has toggled it, so it gives the new state, e.g. checking pin
     * sends "1".
     */
    private static String value(CheckBox check) {
        return check.isChecked() ? "1" : "0";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.chat_settings_userinfo_layout) {
            // account must be decimal digits here, or Integer.valueOf throws
            // NumberFormatException.
            Navigator.openUserInfo(this, Integer.valueOf(account), null);
        } else if (id == R.id.chat_settings_remarkname) {
            editRemark();
        } else if (id == R.id.chat_settings_up) {
            saveSetting("isup", value(upCheck), upCheck);
        } else if (id == R.id.chat_settings_disturb) {
            saveSetting("isnopush", value(disturbCheck), disturbCheck);
        } else if (id == R.id.chat_settings_realtime_trans) {
            saveSetting("istranslate", value(transCheck), transCheck);
        } else if (id == R.id.chat_settings_black) {
            // Blacklisting is saved like any other switch, with the same undo.
            saveSetting("isblack", value(blackCheck), blackCheck);
        } else if (id == R.id.chat_settings_follow) {
            follow();
        } else if (id == R.id.chat_settings_clear_record) {
            new ClearRecordDialog(this, account).show();
        } else if (id == R.id.chat_settings_report) {
            Navigator.handleScheme(new WeakReference<Context>(this), "report", account);
        }
    }
}
