/*
 * Resets an account password using a phone verification code. The area code starts from
 * AppSettings and can be replaced by choosing an entry in AreaCodeActivity under request code 100;
 * the choice is saved back to AppSettings. requestPhoneCode asks the server for a code and, only
 * on a result of 1, starts a 60-second countdown that keeps the code button disabled.
 * submitPasswordReset sends the phone, both password fields, the code and the area code, and on
 * success shows a dialog that closes the screen. Both requests read the area code from the text
 * view, so whatever it shows is what gets sent.
 */
package com.bradavel.live.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.response.BaseResponse;

import com.loopj.android.http.RequestParams;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.cache.AppSettings;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput, phoneCodeInput, passwordInput, passwordConfirmInput;
    private TextView areaCodeText, phoneCodeButton;
    /**
     * Holds the running countdown, or null when none is active; only startCountDown and
     * cancelCountDown write it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.area_code_view).setOnClickListener(this);

        areaCodeText = findViewById(R.id.area_code_text);
        areaCodeText.setText(AppSettings.getAreaCode());

        phoneInput = findViewById(R.id.login_phone_input);
        phoneCodeInput = findViewById(R.id.phone_code_input);
        passwordInput = findViewById(R.id.login_password_input);
        passwordConfirmInput = findViewById(R.id.login_password_input2);

        phoneCodeButton = findViewById(R.id.phone_code_get);
        phoneCodeButton.setOnClickListener(this);

        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.area_code_view:
                Intent intent = new Intent(this, AreaCodeActivity.class);
                startActivityForResult(intent, 100);

                break;
            case R.id.phone_code_get:
                requestPhoneCode();
                break;
            case R.id.ok_btn:
                submitPasswordReset();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed choice from AreaCodeActivity under request code 100 is handled; a
        // cancelled pick leaves the shown area code unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Reads the "area_code" extra, which AreaCodeActivity fills from the chosen
                    // entry's code; storing it in AppSettings makes initViews show it the next
                    // time this screen opens.
                    String area = data.getStringExtra("area_code");
                    areaCodeText.setText(area);
                    AppSettings.setAreaCode(area);
                    break;
            }
        }
    }

    /**
     * The progress dialog is shown before the request, and both callbacks dismiss it. The fields
     * go out exactly as typed with no check here. A rejected reset therefore arrives as a result
     * other than 1, and its server message is shown as a toast.
     */
    private void submitPasswordReset() {
        loading();
        String phoneNum = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        String passwordConfirm = passwordConfirmInput.getText().toString();
        String phoneCode = phoneCodeInput.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put(ParamKeys.PHONE, phoneNum);
        params.put(ParamKeys.PASSWORD, password);
        params.put(ParamKeys.PASSWORD_CONFIRM, passwordConfirm);
        params.put(ParamKeys.PHONE_CODE, phoneCode);
        params.put(ParamKeys.AREA_CODE, areaCodeText.getText().toString());
        RequestParams requestParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.resetPasswordPath), requestParams, new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onFailure(Throwable ex) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgressDialog();
                if (response.getResult() == 1) {
                    showResetSuccessDialog();
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }

            }
        });
    }

    private void showResetSuccessDialog() {
        DefaultDialog dialog = new DefaultDialog(this);
        // Touching outside closes only the dialog and leaves this screen open; the positive button
        // closes both.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(LoveClubUtils.getString(R.string.update_pwd_success));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void startCountDown() {
        // Cancelling first ensures that at most one timer updates the button when a new code is
        // requested.
        cancelCountDown();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59500 ms left shows as "59s".
                phoneCodeButton.setText(String.valueOf(millisUntilFinished / 1000 + "s"));
            }

            @Override
            public void onFinish() {
                phoneCodeButton.setText(LoveClubUtils.getString(R.string.phone_code_get_again));
                // Re-enabling here is what allows another code request once the 60 seconds have
                // run out.
                phoneCodeButton.setEnabled(true);
            }
        };

        countDownTimer.start();
        phoneCodeButton.setEnabled(false);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    private void requestPhoneCode() {
        String phone = phoneInput.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put(ParamKeys.PHONE, phone);
        params.put(ParamKeys.CODE_TYPE, "2");
        params.put(ParamKeys.AREA_CODE, areaCodeText.getText().toString());
        // The sign value is the SHA-1 hex of the phone number with ParamKeys.SIGN_KEY appended, so
        // it is computed from the same phone string that is sent.
        params.put(ParamKeys.SIGN, LoveClubUtils.sha1Hex(phone + ParamKeys.SIGN_KEY));
        RequestParams requestParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.phoneCodePath), requestParams, new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onFailure(Throwable ex) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgressDialog();
                if (response.getResult() == 1) {
                    // The countdown starts only after the server accepts, so a failed request
                    // leaves the button enabled for another try.
                    startCountDown();
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }

            }
        });
    }
}
