/*
 * Change-password screen: the old, new and confirm fields are posted with the auth headers to the
 * update endpoint. New and confirm are not compared on the device. On result 1 a dialog shows the
 * server's message, and its OK button runs onClickQuit, which logs out and opens LoginActivity.
 * Any other result shows the message as a toast, and the user stays on the screen.
 */
package com.bradavel.live.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import app.net.response.BaseResponse;
import com.mt.http.net.JsonResponseHandler;

import java.util.HashMap;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		oldPasswordInput = findViewById(R.id.login_password_input_old);
		newPasswordInput = findViewById(R.id.login_password_input_new1);
		confirmPasswordInput = findViewById(R.id.login_password_input_new2);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	private void submitUpdate() {
		// The progress dialog is shown before the request, and both callbacks dismiss it.
		loading();
		String oldPasswd = oldPasswordInput.getText().toString();
		String newPasswd = newPasswordInput.getText().toString();
		String newPasswd2 = confirmPasswordInput.getText().toString();
		HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
		params.put(ParamKeys.OLD_PASSWORD, oldPasswd);
		params.put(ParamKeys.NEW_PASSWORD, newPasswd);
		// All three values are sent as typed; checking that new and confirm match is left to the
		// server.
		params.put(ParamKeys.CONFIRM_PASSWORD, newPasswd2);
		ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.UPDATE_PASSWORD), new RequestParams(params),
				new JsonResponseHandler(BaseResponse.class) {
					@Override
					public void onFailure(Throwable arg0) {
						dismissProgressDialog();
						LoveClubUtils.showToastRes(R.string.fail_to_net);
					}

					@Override
					public void onSuccess(BaseResponse obj) {
						dismissProgressDialog();
						if (obj.getResult() == 1) {
							DefaultDialog dialog = new DefaultDialog(UpdatePasswordActivity.this);
							// Tapping outside closes the dialog without logging out, so the user
							// stays here even though the password has changed.
							dialog.setCanceledOnTouchOutside(true);
							dialog.setMessage(obj.getMsg());
							dialog.setPositiveButton(LoveClubUtils.getString3(R.string.ok3), view -> {
								// The dialog is dismissed before onClickQuit finishes this
								// activity, so no dialog stays open over a finished screen.
								dialog.dismiss();
								onClickQuit();
								finish();
							});
							dialog.show();
						} else {
							LoveClubUtils.showToastText(obj.getMsg());
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.ok_btn:
			submitUpdate();
			break;
		}
	}

	@Override
	protected void onClickQuit() {
		LoginManager.getInstance().logout();
		ActivityStack.finishActivitiesAbove(this);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
		ActivityTransition.slideInFromBottom(this);
	}
}
