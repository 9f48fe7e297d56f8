/*
 * Shows whether a phone is bound, using the cached UserLoginInfo, and offers binding, password
 * change and account deletion. Tapping the unbound account item opens RegActivity in bind mode
 * with request code 100. A RESULT_OK for that code makes fetchUserInfo reload the profile, write
 * it back to UserLoginInfo and ClubConfigManager, and redraw the item through refreshBindState.
 * The deletion item opens HelpActivity with the "account_logout" flag rather than starting
 * deletion here.
 */
package com.bradavel.live.club.love.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.my.view.MyItemLayout;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.bradavel.live.ui.activitys.login.RegActivity;
import com.bradavel.live.ui.activitys.login.UpdatePasswordActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.HashMap;

public class AccountSafetyActivity extends BaseActivity implements View.OnClickListener {

    private MyItemLayout bindItem;

    /**
     * Mirrors whether the cached bindphone equals 1. onClick reads it to decide whether the
     * account item still offers binding.
     */
    private boolean bound;
    private MyItemLayout logoutItem;

    private void setupViews() {

        TextView title = findViewById(R.id.top_title);
        RelativeLayout back = findViewById(R.id.top_back);
        back.setOnClickListener(this);

        title.setText(LoveClubUtils.getString3(R.string.account_security));

        bindItem = findViewById(R.id.activity_account);
        logoutItem = findViewById(R.id.activity_account_logout);
        MyItemLayout modifyPsw = findViewById(R.id.settings_modify_password);
        modifyPsw.setOnClickListener(this);
        bindItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);

        // Draws the initial binding state from cached data before any server call.
        refreshBindState();
    }
    /**
     * Only request code 100 with RESULT_OK triggers a profile reload; a cancelled bind leaves the
     * cached state as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //调用注册页面的Activity启动
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    //请求接口
                    fetchUserInfo();
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_account:
                // Once an account is bound, tapping the item does nothing.
                if (!bound) {
                    intent = new Intent(this, RegActivity.class);
                    intent.putExtra("bind",true);
                    startActivityForResult(intent,100);
                }
                break;
            case R.id.activity_account_logout:
                // Ignores a too-fast second tap, so HelpActivity is not opened twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(this, HelpActivity.class);
                intent.putExtra("account_logout",true);
                startActivity(intent);
                break;

            case R.id.settings_modify_password:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        setupViews();
    }

    /**
     * Derives the bound flag and the item's right-hand text from UserLoginInfo. A bound user gets
     * style 4 with the account name when that name is non-empty, otherwise style 0. An unbound
     * user gets style 2 with the "unbound" text.
     */
    void refreshBindState() {
        int bindphone = UserLoginInfo.getInstance().getBindphone();
        if (bindphone == 1) {
            bound = true;
            if (!TextUtils.isEmpty(UserLoginInfo.getInstance().getAppuser())) {
                bindItem.setRightTips(4, UserLoginInfo.getInstance().getAppuser());
            } else {
                bindItem.setRightTips(0, UserLoginInfo.getInstance().getAppuser());
            }
        } else {
            bound = false;
            bindItem.setRightTips(2, LoveClubUtils.getString3(R.string.unbound));
        }
    }
    /**
     * Reloads the profile after binding. Network failures are ignored silently, and the cache
     * changes only when the result is 1 and the returned data has a non-empty appuser. After
     * storing the new values, refreshBindState re-derives the item from the updated cache.
     */
    public void fetchUserInfo() {
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.USER_INFO),
                new RequestParams(map), new JsonResponseHandler(ToUserRoomInfoResponse.class) {

                    @Override
                    public void onFailure(Throwable e) {
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.getResult() == 1) {
                            // The cast relies on the handler having been built with
                            // ToUserRoomInfoResponse.class.
                            ToUserRoomInfoResponse resp = (ToUserRoomInfoResponse) data ;
                            if (resp.getData() != null && !TextUtils.isEmpty(resp.getData().getAppuser())) {
                                ClubConfigManager.getInstance().setToUserRoom(resp.getData());
                                UserLoginInfo.getInstance().setBindphone(resp.getData().getBindphone());
                                UserLoginInfo.getInstance().setAppuser(resp.getData().getAppuser());
                                bound = true;
                                bindItem.setRightTips(4, UserLoginInfo.getInstance().getAppuser());
                                refreshBindState();
                            }
                        }
                    }
                });
    }
}
