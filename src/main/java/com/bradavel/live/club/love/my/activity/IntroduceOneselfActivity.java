/*
 * Edits the user's self-introduction and saves it to the server. The current text comes in the
 * "intro" extra and appears as a hint or as editable text, depending on "isSame". A text watcher
 * keeps currentIntro in step with the field and caps its length at 100 characters. Saving posts
 * the text; result 1 returns it under "intro" with RESULT_OK, result 45 opens a dialog that leads
 * to face verification, and other results show the server message.
 */
package com.bradavel.live.club.love.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.UpdateIntroResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthActivity;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthResultActivity;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.HashMap;

/**
 * 自我介绍
 */

public class IntroduceOneselfActivity extends BaseActivity implements OnClickListener {

    /**
     * currentIntro is null until the field's text first changes, which includes the setText made
     * when isSame is false; originalIntro is the text passed in.
     */
    private String currentIntro, originalIntro;
    private EditText editText;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);

        // 初始化布局
        InitView();
    }

    private void InitView() {
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(LoveClubUtils.getString2(R.string.intro_myself));
        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        findViewById(R.id.titlebar_yes_btn).setOnClickListener(this);
        originalIntro = getIntent().getStringExtra("intro");
        // Defaults to true, so with no extra the old intro is shown only as a hint.
        boolean isSame = getIntent().getBooleanExtra("isSame", true);
        editText = findViewById(R.id.introduceEditText);
        countView = findViewById(R.id.intro_text_number);

        // Attached before the setText below, so loading the old intro into the field already sets
        // currentIntro and the counter.
        editText.addTextChangedListener(textWatcher);

        if (isSame) {// 提示
            editText.setHint(originalIntro);
        } else {
            editText.setText(originalIntro);
        }

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // When the field gains focus, a null intro or one equal to the trimmed default
                    // intro string clears the field; otherwise the cursor moves to the end of the
                    // text.
                    if (originalIntro == null || originalIntro.trim().equals(LoveClubUtils.getString2(R.string.intro_default).trim())) {
                        editText.setText("");
                    } else {
                        String edit = editText.getText().toString();
                        editText.setSelection(edit.length());
                    }
                    editText.setCursorVisible(true);
                } else {
                    editText.setCursorVisible(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_cancle_btn:// 取消更改
                finish();
                break;
            case R.id.titlebar_yes_btn: {// 保存自我介绍
                // Null means the text never changed, so a toast is shown and no request is sent.
                if (currentIntro != null) {
                    saveIntro(currentIntro);
                } else {
                    LoveClubUtils.showToastRes(R.string.update_none);
                }
            }
            break;
            default:
                break;
        }
    }

    public void saveIntro(final String intro) {

        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.INTRO, intro);

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UPDATE_INTRO), new RequestParams(params), new JsonResponseHandler(UpdateIntroResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                UpdateIntroResponse baseResponse = (UpdateIntroResponse) response;
                if (baseResponse.getResult() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("intro", intro);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (baseResponse.getResult() == 45) {

                    DefaultDialog dialog = new DefaultDialog(IntroduceOneselfActivity.this);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(baseResponse.getMsg());
                    dialog.setPositiveButton("去认证", v -> {

                        if (baseResponse.getData().getRealpersonverify() == 2) {
                            Intent toRealPersonRggister = new Intent(IntroduceOneselfActivity.this, AppfaceAuthResultActivity.class);
                            startActivity(toRealPersonRggister);
                        } else {
                            Intent toNextActivity = new Intent(IntroduceOneselfActivity.this, AppfaceAuthActivity.class);
                            toNextActivity.putExtra("realpersoncomplete", baseResponse.getData().getRealpersoncomplete());
                            startActivity(toNextActivity);
                        }

                        dialog.dismiss();
                    });

                    dialog.setNegativeButton("取消", v -> {
                        dialog.dismiss();
                    });

                    dialog.show();
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }

            }

            @Override
            public void onFailure(Throwable error) {
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * Records every change in currentIntro and keeps the counter and the 100-character limit after
     * each edit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;// 变化后的文本
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            currentIntro = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The counter shows the length before any trim, e.g. typing one character into a
            // 100-character field briefly shows "101/100".
            countView.setText(temp.length() + "/100");
            // In that case the character before the cursor is deleted and the text is set again,
            // which re-runs this watcher; it then finds length 100 and shows "100/100".
            if (temp.length() > 100) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }
    };

}
