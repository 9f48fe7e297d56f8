/*
 * Runs account deletion in two stages, chosen by whether the launching Intent carries a "phone"
 * extra. Without it, the screen asks for the password and verifyPassword posts it; on success it
 * opens a second instance of this activity, passing the phone returned by the server. With the
 * extra, the screen sends a verification code right away and shows a 180-second resend countdown,
 * and confirming posts the code through logoutAccount. A successful logout clears the session and
 * reopens LoginActivity as a new task. Each request shows the progress dialog and dismisses it in
 * both callbacks.
 */
package com.bradavel.live.club.love.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.bradavel.live.ui.activitys.login.LoginActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.HashMap;

public class AccountLogoutActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private EditText inputView;
    private TextView getCodeView;
    /**
     * Stage selector read once in onCreate: null or empty means the password stage, anything else
     * is the phone the code was sent to and means the code stage.
     */
    private String phone;
    private TextView confirmView;
    /**
     * Holds the running resend countdown so a later successful code request can reach it; it is
     * null until the first code request succeeds.
     */
    private CountDownTimer countDownTimer;
    /**
     * Routes clicks for the back bar, the confirm button, the input box and the get-code button.
     * Only the code stage registers the get-code button, so that case never fires in the password
     * stage.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_account_logout_btn:
                // Drops a second tap that arrives too soon, so one tap cannot send two submit
                // requests.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // The same button submits the password or the code, depending on which stage
                // onCreate set up.
                if (TextUtils.isEmpty(phone)) {
                    verifyPassword();
                } else {
                    logoutAccount();
                }
                break;
            // Tapping the input again reopens the soft keyboard if the user had closed it.
            case R.id.activity_account_logout_input:
                LoveClubUtils.toggleSoftInput(true,this,inputView);
                break;
            case R.id.activity_account_logout_get_code:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Asks for a new code; its success callback restarts the countdown.
                requestVerifyCode();
                // 随后走与确认按钮相同的提交流程，紧接上次点击时会被防抖拦截
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    verifyPassword();
                } else {
                    logoutAccount();
                }
                break;
        }
    }

    /**
     * bindViews must run before the stage branch, because both branches write to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_logout);
        bindViews();
        phone = getIntent().getStringExtra("phone");
        // Password stage: the input masks text, the confirm button reads as a next step, and the
        // resend button is hidden.
        if (TextUtils.isEmpty(phone)) {
            titleView.setText(R.string.verification_your_pwd);
            inputView.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmView.setText(R.string.next_step);
            getCodeView.setVisibility(View.GONE);
        } else {
            titleView.setText(getString(R.string.please_input_bind_phone_code, phone));
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            confirmView.setText(R.string.confirm_logout);
            getCodeView.setVisibility(View.VISIBLE);
            getCodeView.setOnClickListener(this);
            requestVerifyCode();
        }
        // Focuses the input and opens the keyboard, so the user can type right away in either
        // stage.
        inputView.requestFocus();
        LoveClubUtils.toggleSoftInput(true,this,inputView);
        inputView.setOnClickListener(this);
    }

    /**
     * Posts the auth headers plus whatever is in the input as the code to the logout endpoint. A
     * result of 1 means success; any other result shows the server message and leaves the screen
     * open so the user can retry.
     */
    private void logoutAccount() {
        loading(false);
        HashMap<String, String > map = LoveClubUtils.buildAuthHeaders();
        map.put(ParamKeys.CODE,inputView.getText().toString());
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.LOGOUT),
                new RequestParams(map), new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgressDialog();
                        LoveClubUtils.showToastText(getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissProgressDialog();
                        if (response.getResult() == 1) {
                            // The session is cleared first, then the task is cleared when the
                            // login screen starts, so it opens on a clean stack.
                            LoginManager.getInstance().logout();
                            ActivityStack.finishActivitiesAbove(AccountLogoutActivity.this);
                            Intent intent = new Intent(AccountLogoutActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.alpha_out);
                            // Finishes this screen as well, so it is not left over after the login
                            // screen starts.
                            finish();
                        } else {
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts the typed password to the verify endpoint. On result 1, the response message is used
     * as the bound phone and passed as the "phone" extra, so the new instance opens in the code
     * stage. This instance is not finished, so Back returns to the password stage.
     */
    private void verifyPassword() {
            loading(false);
            HashMap<String, String > map = LoveClubUtils.buildAuthHeaders();
            map.put("password",inputView.getText().toString());
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.VERIFY_PASSWORD),
                    new RequestParams(map), new JsonResponseHandler(BaseResponse.class) {
                        @Override
                        public void onFailure(Throwable e) {
                            dismissProgressDialog();
                            LoveClubUtils.showToastText(AppContext.getContext().getString(R.string.fail_to_net));
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            dismissProgressDialog();
                            if (response.getResult() == 1) {
                                Intent intent = new Intent(AccountLogoutActivity.this, AccountLogoutActivity.class);
                                intent.putExtra("phone",response.getMsg());
                                startActivity(intent);
                            } else {
                                LoveClubUtils.showToastText(response.getMsg());
                            }
                        }
                    });
    }

    /**
     * Asks the server to send a code, with type "11" next to the auth headers. Only a result of 1
     * starts the countdown; other results show the server message.
     */
    private void requestVerifyCode() {
        loading(false);
        HashMap<String, String > map = LoveClubUtils.buildAuthHeaders();
        map.put(ParamKeys.TYPE,"11");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SEND_CODE),
                new RequestParams(map), new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgressDialog();
                        LoveClubUtils.showToastText(getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissProgressDialog();
                        if (response.getResult() == 1) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer.start();
                            }
                            // Counts down 180 s (180,000 ms) and ticks once per second, showing
                            // the seconds left on the get-code button.
                            countDownTimer = new CountDownTimer(180*1000, 1000) {
                                @Override
                                public void onTick(long l) {
                                    // Rounds the remaining milliseconds to the nearest second:
                                    // 179,600 ms gives (179,600+500)/1000 = 180, shown as "180S",
                                    // while 179,400 ms gives 179.
                                    int m = (int)((l + 500) / 1000);
                                    getCodeView.setText(String.valueOf(m+"S"));
                                }

                                @Override
                                public void onFinish() {
                                    getCodeView.setText(R.string.retry_send);
                                    getCodeView.setClickable(true);
                                }
                            };
                            // Blocks further code requests until onFinish runs.
                            getCodeView.setClickable(false);
                            countDownTimer.start();
                        } else {
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Binds the shared title bar and the stage views. It wires only back and confirm; onCreate
     * adds the get-code listener in the code stage.
     */
    private void bindViews() {
        TextView title = findViewById(R.id.top_title);
        RelativeLayout back = findViewById(R.id.top_back);
        back.setOnClickListener(this);
        title.setText(R.string.user_logout);
        titleView = findViewById(R.id.activity_account_logout_title);
        inputView = findViewById(R.id.activity_account_logout_input);
        getCodeView = findViewById(R.id.activity_account_logout_get_code);
        confirmView = findViewById(R.id.activity_account_logout_btn);
        confirmView.setOnClickListener(this);
    }
}
