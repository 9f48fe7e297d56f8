/*
 * Lets the user pick one of four app languages and apply the choice through the server. Index 0–3
 * is shared by languageCodes, both view arrays and the click cases. initViews marks the language
 * currently held by LocaleManager, and selectLanguage moves the check mark, showing the save
 * button only when the choice differs from the stored one. On a successful save the one-based
 * language type is stored, every activity is finished and StartActivity is launched.
 */
package com.bradavel.live.club.love.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.start.activity.StartActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.HashMap;

public class LanguageSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order matters: position i must match languageViews[i], selectMarkViews[i], the index passed
     * in onClick and the stored language type i+1 (so "en" at index 2 is stored as 3).
     */
    private String[] languageCodes = {
            "zh-CN",
            "zh-TW",
            "en",
            "ms"
    };
    private View[] languageViews = new View[4];
    private View[] selectMarkViews = new View[4];
    private View saveButton;

    /**
     * If the current code matches none of the four, both indices stay 0, so zh-CN counts as
     * already saved even though no check mark is shown.
     */
    private int savedLanguageIndex;
    private int selectedLanguageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_settings);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back: {
                finish();
                break;
            }
            case R.id.language_settings_zh_cn: {
                selectLanguage(0);
                break;
            }
            case R.id.language_settings_zh_tw: {
                selectLanguage(1);
                break;
            }
            case R.id.language_settings_en: {
                selectLanguage(2);
                break;
            }
            case R.id.language_settings_ms: {
                selectLanguage(3);
                break;
            }
            case R.id.language_settings_save: {
                saveLanguage();
                break;
            }
        }
    }

    private void saveLanguage() {
        // Each guard makes the save a no-op: a rapid repeat tap, an unchanged choice, or an index
        // outside 0..3.
        if (DoubleUtils.isFastDoubleClick()) return;
        if (savedLanguageIndex == selectedLanguageIndex) return;
        if (selectedLanguageIndex >= languageCodes.length) return;
        if (selectedLanguageIndex < 0) return;

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        // Sends the chosen code under "lang_set" together with the auth fields in the same request
        // body.
        headers.put("lang_set", languageCodes[selectedLanguageIndex]);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SET_LANGUAGE),
                new RequestParams(headers),
                new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissProgressDialog();
                        if (response.getResult() == 1) {
                            // the stored language type is one-based
                            LocaleManager.getInstance().setLanguageType(++selectedLanguageIndex, true);
                            restartApp();
                        } else {
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }
                });
    }

    private void selectLanguage(int position) {
        if (selectedLanguageIndex == position) return;

        // Hides the previous mark before showing the new one, so exactly one mark stays visible
        // once a language has been picked.
        selectMarkViews[selectedLanguageIndex].setVisibility(View.GONE);
        selectMarkViews[position].setVisibility(View.VISIBLE);
        selectedLanguageIndex = position;

        // The save button appears only while the selection differs from the saved language, so
        // going back to the saved one hides it again.
        if (position != savedLanguageIndex) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    private void restartApp() {
        // Finishing every activity before starting StartActivity rebuilds the whole UI under the
        // newly stored language.
        ActivityStack.finishAll();
        startActivity(new Intent(this, StartActivity.class));
    }

    public void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText(
                LoveClubUtils.getString3(R.string.language));
        findViewById(R.id.top_back).setOnClickListener(this);

        languageViews[0] = findViewById(R.id.language_settings_zh_cn);
        languageViews[1] = findViewById(R.id.language_settings_zh_tw);
        languageViews[2] = findViewById(R.id.language_settings_en);
        languageViews[3] = findViewById(R.id.language_settings_ms);

        selectMarkViews[0] = findViewById(R.id.language_settings_zh_cn_select);
        selectMarkViews[1] = findViewById(R.id.language_settings_zh_tw_select);
        selectMarkViews[2] = findViewById(R.id.language_settings_en_select);
        selectMarkViews[3] = findViewById(R.id.language_settings_ms_select);

        saveButton = findViewById(R.id.language_settings_save);

        languageViews[0].setOnClickListener(this);
        languageViews[1].setOnClickListener(this);
        languageViews[2].setOnClickListener(this);
        languageViews[3].setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Sets both indices to the stored language, so a freshly opened screen has nothing to
        // save.
        String languageCode = LocaleManager.getInstance().getLanguageCode();
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(languageCode)) {
                savedLanguageIndex = i;
                selectedLanguageIndex = i;
                selectMarkViews[i].setVisibility(View.VISIBLE);
            } else {
                selectMarkViews[i].setVisibility(View.GONE);
            }
        }
    }
}
