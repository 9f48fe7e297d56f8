/*
 * Screen that either signs the user in by phone number, SMS code and password, or binds a phone
 * number to the current account when it is started with the "bind" extra set to true. initViews
 * reads that flag once, and every later branch follows it: the title, the button label, the
 * agreement links, and what the main button does. Sign-in is handed to LoginManager, which calls
 * back through the LoginView methods below. Binding posts straight to the server. The countdown
 * timer and the keyboard layout listener are shared fields that onDestroy tears down, so the
 * callbacks stop once the activity is gone.
 */
package com.bradavel.live.ui.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.cache.AppSettings;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;
import com.mt.http.net.JsonResponseHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RegActivity extends BaseActivity implements View.OnClickListener, LoginManager.LoginView {
	/**
	 * Read from the "bind" intent extra in initViews, false when the extra is absent; it chooses
	 * between phone sign-in and phone binding.
	 */
	private boolean isBind;

	private View rootView;
	private TextView regButton;

	private TextView areaCodeText;
	private EditText phoneInput;
	private EditText phoneCodeInput;
	private EditText passwordInput;
	private TextView phoneCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initViews();
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		// Clearing the view stops LoginManager from calling back into this activity after it is
		// destroyed.
		LoginManager.getInstance().setLoginView(null);
		// Cancelling stops further ticks from writing to the code button of a dead screen.
		cancelCountDown();
		// The listener was added to the decor view in initViews and must be removed here, or the
		// observer keeps referencing this activity.
		getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		super.onDestroy();
	}

	// Lifts the register button above the soft keyboard while it is shown.
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			// heightDiff is the part of the root view covered by the keyboard; anything over a
			// third of the root height counts as the keyboard being shown, e.g. root 1800 px and
			// visible frame 1100 px give 700 > 600.
			int heightDiff = rootView.getMeasuredHeight() - r.height();
			boolean visible = heightDiff > rootView.getMeasuredHeight() / 3;
			if (visible) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) regButton.getLayoutParams();
				// The button already sits bottomMargin above the bottom, so moving it up by
				// heightDiff minus that margin puts its bottom edge on the keyboard's top;
				// duration 0 makes it jump with the keyboard.
				regButton.animate().translationY(-(heightDiff - params.bottomMargin)).setDuration(0).start();
			} else {
				regButton.animate().translationY(0).start();
			}
		}
	};

	private void initViews() {
		isBind = getIntent().getBooleanExtra("bind", false);
		// The listener only fires on a later layout pass, by which time rootView and regButton
		// below have been assigned.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		rootView = findViewById(R.id.root_view);
		regButton = findViewById(R.id.reg_btn);
		regButton.setOnClickListener(this);
		if (isBind) {
			((TextView) findViewById(R.id.activity_reg_title)).setText(R.string.phone_phone);
			regButton.setText(LoveClubUtils.getString3(R.string.bind));
			findViewById(R.id.activity_reg_agreement).setVisibility(View.GONE);
		} else {
			// In bind mode the agreement block is hidden, so these links get listeners only when
			// registering.
			findViewById(R.id.user_agreement).setOnClickListener(this);
			findViewById(R.id.privacy_policy).setOnClickListener(this);
		}
		findViewById(R.id.area_code_view).setOnClickListener(this);
		areaCodeText = findViewById(R.id.area_code_text);
		// Starts from the stored area code; onActivityResult replaces it when the user picks
		// another.
		areaCodeText.setText(AppSettings.getAreaCode());
		phoneInput = findViewById(R.id.login_phone_input);
		phoneCodeInput = findViewById(R.id.phone_code_input);
		passwordInput = findViewById(R.id.login_password_input);
		phoneCodeButton = findViewById(R.id.phone_code_get);
		phoneCodeButton.setOnClickListener(this);
	}

	@Override
	public void onLoginDone() {
		finish();
	}

	@Override
	public void openNextPage(Intent intent, boolean anim) {
		startActivity(intent);
		ActivityTransition.fadeIn(this);
	}

	@Override
	public WeakReference<Context> getContext() {
		// A new weak reference is returned on each call, so whoever holds it does not keep the
		// activity alive.
		return new WeakReference<Context>(this);
	}

	@Override
	public void showProgress() {
		loading();
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when AreaCodeActivity is opened from onClick; the chosen
		// code is shown and also saved so it becomes the default next time.
		if (resultCode == RESULT_OK && requestCode == 100) {
			String areaCode = data.getStringExtra("area_code");
			areaCodeText.setText(areaCode);
			AppSettings.setAreaCode(areaCode);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reg_btn:
			// Values are passed exactly as typed, with no trimming or empty check here, so
			// validation rests with bindPhone's server call or LoginManager.
			String phone = phoneInput.getText().toString();
			String password = passwordInput.getText().toString();
			String phoneCode = phoneCodeInput.getText().toString();
			String areaCode = areaCodeText.getText().toString();
			if (isBind) {
				bindPhone(phone, password, areaCode, phoneCode);
			} else {
				LoginManager.getInstance().loginByPhoneCode(this, phone, password, areaCode, phoneCode);
			}
			break;
		case R.id.top_bar_back:
			// The toolbar back button reports RESULT_OK, while system back in onBackPressed
			// finishes without setting a result.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.area_code_view:
			startActivityForResult(new Intent(this, AreaCodeActivity.class), 100);
			break;
		case R.id.phone_code_get:
			requestPhoneCode();
			break;
		case R.id.user_agreement:
			Navigator.openWebView(this, LoveClubUtils.getString3(R.string.user_agreement),
					ApiUrls.buildUrl(ApiUrls.USER_AGREEMENT));
			break;
		case R.id.privacy_policy:
			Navigator.openWebView(this, LoveClubUtils.getString3(R.string.privacy_policy),
					ApiUrls.buildUrl(ApiUrls.PRIVACY_POLICY));
			break;
		}
	}

	private void requestPhoneCode() {
		loading(false);
		final String phone = phoneInput.getText().toString();
		HashMap<String, String> params = new HashMap<>();
		params.put(ParamKeys.PHONE, phone);
		params.put(ParamKeys.CODE_TYPE, "1");
		params.put(ParamKeys.AREA_CODE, areaCodeText.getText().toString());
		// Request signature: hash of the phone number plus a fixed salt.
		params.put(ParamKeys.SIGN, LoveClubUtils.sha1Hex(phone + ParamKeys.SIGN_SALT));
		ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SEND_PHONE_CODE), new RequestParams(params),
				new JsonResponseHandler(BaseResponse.class) {
					@Override
					public void onFailure(Throwable arg0) {
						dismissProgressDialog();
						LoveClubUtils.showToastRes(R.string.fail_to_net);
					}

					@Override
					public void onSuccess(BaseResponse obj) {
						dismissProgressDialog();
						// Only a result of 1 counts as sent and starts the countdown; any other
						// result shows the server's message and leaves the button enabled for a
						// retry.
						if (obj.getResult() == 1) {
							startCountDown();
						} else {
							LoveClubUtils.showToastText(obj.getMsg());
						}
					}
				});
	}

	private void startCountDown() {
		// Cancelling first means repeated successful requests never leave two timers writing to
		// the same button.
		cancelCountDown();
		// Sixty seconds in one-second ticks; integer division floors the label, e.g. 59400 ms
		// remaining shows "59s".
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onFinish() {
				phoneCodeButton.setText(LoveClubUtils.getString3(R.string.phone_code_get_again));
				phoneCodeButton.setEnabled(true);
				phoneCodeButton.setTextColor(LoveClubUtils.getColor(RegActivity.this, R.color.colorPrimary));
			}

			@Override
			public void onTick(long millisUntilFinished) {
				phoneCodeButton.setText(String.valueOf(millisUntilFinished / 1000 + "s"));
			}
		}.start();
		// Disabled until onFinish re-enables it, so no new code can be requested during the
		// countdown.
		phoneCodeButton.setEnabled(false);
		phoneCodeButton.setTextColor(LoveClubUtils.getColor(this, R.color.gray_99));
	}

	private CountDownTimer countDownTimer;

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Nulling the field makes the method safe to call again, and before any timer has started.
		countDownTimer = null;
	}

	private void bindPhone(String firstPhone, String password, String areaCode, String phoneCode) {
		loading();
		// Starts from the auth header map and adds the phone fields to the same map.
		HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
		params.put(ParamKeys.PHONE, firstPhone);
		params.put(ParamKeys.PASSWORD, password);
		params.put(ParamKeys.AREA_CODE, areaCode);
		params.put("code", phoneCode);
		ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.BIND_PHONE), new RequestParams(params),
				new JsonResponseHandler(BaseResponse.class) {
					@Override
					public void onFailure(Throwable arg0) {
						dismissProgressDialog();
						LoveClubUtils.showToastRes(R.string.fail_to_net);
					}

					@Override
					public void onSuccess(BaseResponse obj) {
						dismissProgressDialog();
						LoveClubUtils.showToastText(obj.getMsg());
						// The server message is shown for every result, but only result 1 marks
						// the user as phone-bound, returns RESULT_OK and closes the screen.
						if (obj.getResult() == 1) {
							RegActivity.this.setResult(RESULT_OK);
							UserLoginInfo.getInstance().setBindphone(1);
							finish();
						}
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd(AppConstants2.PAGE_REG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart(RegActivity.class.getSimpleName());
	}
}
