/*
 * Lets the user edit their nickname. The current name arrives in the "nickName" extra and fills
 * the field. The confirm button sends a changed, non-blank name to the server. Only a result of 1
 * updates the local profile and hands the name back to the caller. Cancel finishes without setting
 * a result, so the caller gets RESULT_CANCELED.
 */
package com.bradavel.live.club.love.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.my.UpdateNameResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.HashMap;

/**
 * 修改昵称: saves the new nickname with the server and hands it back as "nickName".
 */
public class UpdateNickNameActivity extends BaseActivity implements OnClickListener {

    private EditText editText;
    private String originalNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(LoveClubUtils.getString2(R.string.nickname));
        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        findViewById(R.id.titlebar_yes_btn).setOnClickListener(this);
        // A missing extra leaves originalNickName null, so the field starts empty.
        originalNickName = getIntent().getStringExtra("nickName");
        editText = findViewById(R.id.update_nickname_edit);
        editText.setText(originalNickName);
        // The cursor goes after the last character so typing appends; with a null name this step
        // is skipped.
        if (originalNickName != null) {
            editText.setSelection(originalNickName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_cancle_btn:
                finish();
                break;
            case R.id.titlebar_yes_btn: {
                String nickName = editText.getText().toString().trim();
                // Trimming comes first, so a name of only spaces counts as empty. A name that
                // differs from the original only by outer spaces counts as unchanged. Both cases
                // just show the no-change toast.
                if (TextUtils.isEmpty(nickName) || nickName.equals(originalNickName)) {
                    LoveClubUtils.showToastRes(R.string.update_none);
                } else {
                    saveNickName(nickName);
                }
            }
            break;
            default:
                break;
        }
    }

    private void saveNickName(final String nickName) {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.KEY_NICKNAME, nickName);
        // Both callbacks dismiss this progress dialog before doing anything else.
        loading();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UPDATE_NICKNAME), new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgressDialog();
                // Any other result keeps the screen open and shows the server's message.
                if (response.getResult() == 1) {
                    // Keeps the stored sex and replaces only the nickname in the local login
                    // profile.
                    LoginManager.getInstance().updateProfile(UserLoginInfo.getInstance().getSex(), nickName);
                    Intent intent = new Intent();
                    intent.putExtra("nickName", nickName);
                    // The caller reads the saved name from the "nickName" extra of this RESULT_OK
                    // intent.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }
        });
    }
}
