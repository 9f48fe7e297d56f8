/*
 * Phone-number and password login screen that hands the actual login to LoginManager. It
 * implements LoginManager.LoginView so LoginManager can drive its progress, navigation and
 * completion. A global layout listener on the decor view detects the soft keyboard and lifts the
 * login button above it. The area code comes from AppSettings and is changed through
 * AreaCodeActivity with request code 100. onDestroy detaches this screen from LoginManager and
 * removes the listener.
 */
package com.bradavel.live.ui.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.cache.AppSettings;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import java.lang.ref.WeakReference;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener,LoginManager.LoginView{

    private FrameLayout rootView;
    private TextView loginButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView areaCodeText;
    /**
     * Treats the keyboard as open when the hidden part of the window exceeds a third of the root
     * height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            PhoneLoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int heightDiff = rootView.getMeasuredHeight() - r.height();
            // For example, with a root of 1800px and a visible frame 1000px tall, heightDiff is
            // 800, which is more than 600, so the keyboard counts as open.
            boolean isOpen = heightDiff > rootView.getMeasuredHeight()/3;
            if (isOpen){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loginButton.getLayoutParams();
                // Subtracting bottomMargin lifts the button only by what the keyboard covers
                // beyond its margin; with the numbers above and a 40px margin it moves up 760px.
                loginButton.animate().translationY(-(heightDiff - layoutParams.bottomMargin)).setDuration(0).start();
            } else {
                loginButton.animate().translationY(0).start();
            }
        }
    };

    @Override
    public void onLoginDone() {
        finish();
    }

    @Override
    public void openNextPage(Intent intent, boolean finish) {
        startActivity(intent);
        ActivityTransition.fadeIn(PhoneLoginActivity.this);
    }

    @Override
    public WeakReference<Context> getContext() {
        // Returns a new weak reference on each call, so holders do not keep the activity alive.
        return new WeakReference<>(this);
    }

    public void init(){
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.area_code_view).setOnClickListener(this);
        areaCodeText = findViewById(R.id.area_code_text);

        areaCodeText.setText(AppSettings.getAreaCode());
        phoneInput = findViewById(R.id.login_phone_input);
        passwordInput = findViewById(R.id.login_password_input);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_to_reg_btn).setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        loginButton = findViewById(R.id.login_btn);

        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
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
        // Shows and persists the chosen code, so later launches start with it through
        // AppSettings.getAreaCode.
        if (resultCode == RESULT_OK && requestCode == 100){
            String code = data.getStringExtra("area_code");
            areaCodeText.setText(code);
            AppSettings.setAreaCode(code);
        }
    }

    @Override
    public void onBackPressed() {
        //退回上一个页面
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.area_code_view:
                startActivityForResult(new Intent(this, AreaCodeActivity.class),100);
                break;
            case R.id.login_btn:
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                String code = areaCodeText.getText().toString();

                // Hiding the keyboard first also lets the layout listener slide the button back to
                // its resting place.
                LoveClubUtils.toggleSoftInput(false, this, phoneInput);
                LoginManager.getInstance().loginByPhone(this,phone,password,code);
                break;
            case R.id.login_forget_password:
                intent = new Intent(this, ForgetPasswordActivity.class);
                break;
            case R.id.login_to_reg_btn:
                intent = new Intent(this, RegActivity.class);
                break;
            case R.id.user_agreement:
                Navigator.openWebView(this, LoveClubUtils.getString3(R.string.user_agreement), ApiUrls.buildUrl(ApiUrls.USER_AGREEMENT_PATH));
                break;
            case R.id.privacy_policy:
                Navigator.openWebView(this, LoveClubUtils.getString3(R.string.privacy_policy), ApiUrls.buildUrl(ApiUrls.PRIVACY_POLICY_PATH));
                break;
        }

        // Only the forget-password and register cases set intent; the other cases act directly or
        // do nothing.
        if (intent != null){
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        init();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // Drops this screen as LoginManager's view so later login callbacks do not reach a
        // destroyed activity.
        LoginManager.getInstance().setLoginView(null);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroy();
    }
}
