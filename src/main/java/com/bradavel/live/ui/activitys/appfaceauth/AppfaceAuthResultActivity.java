/*
 * Shows the outcome of a face verification, either for the logged-in user or for another user
 * whose id arrives in the "tuid" intent extra. The result comes from the serialized "data" extra
 * or, if that is missing, from the server through fetchResultByTuid. showResult then sets the
 * title, tips, icon, buttons and both images. On a failed result of their own, the user can retry
 * through AvatarPicker, or confirm a dialog that calls submitAuth to ask for manual review. The
 * view fields are assigned only in initViews, so showResult must not run before it.
 */
package com.bradavel.live.ui.activitys.appfaceauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.AppfaceAuthResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.AppConstants;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.avatar.AvatarPicker;
import com.bradavel.live.club.love.avatar.AvatarPickerAdapter;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.HashMap;

/**
 * 人脸识别结果页面
 */
public class AppfaceAuthResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView resultTitle;
    private TextView resultTips;
    private ImageView resultIcon;
    private ImageView resultVideoImg;
    private ImageView appfaceImg;
    private TextView updateButton;
    private TextView manButton;
    /**
     * Created in onCreate; onActivityResult forwards picker results to it, and its onAvatarUpdated
     * callback decides what happens after a new picture.
     */
    private AvatarPicker authHelper;
    /**
     * Taken from the "tuid" extra; null or empty means the screen shows the viewer's own result.
     */
    private String targetUid;
    /**
     * Read from the "from" extra after authHelper is built, which is fine because the callback
     * reads it only when an avatar update happens.
     */
    private String fromSource;

    /**
     * Concatenating the uid with "" lets it be compared as a string: targetUid "123" with uid 123
     * gives "123".equals("123"), so false and the result is the user's own.
     */
    private boolean isOtherUser() {
        return !TextUtils.isEmpty(targetUid) && !targetUid.equals(UserLoginInfo.getInstance().getUid()+"");
    }

    private void showResult(final AppfaceAuthResponse.AppfaceAuthData data, boolean isCommit){
        // Three outcomes: isCommit or reason 2 gives the submitted state, reason 1 gives success,
        // and anything else gives failure. Null data with isCommit false also lands in failure;
        // for example reason 0 shows the fail icon.
        if (isCommit || (data != null && data.getReason() == 2)) {
            // 提交成功
            resultIcon.setVisibility(View.GONE);
            resultTitle.setText(LoveClubUtils.getString3(R.string.commit_success));
            resultTips.setText(LoveClubUtils.getString3(R.string.commit_success_tips));
            updateButton.setVisibility(View.GONE);
            manButton.setVisibility(View.GONE);
        } else {
            resultIcon.setVisibility(View.VISIBLE);
            if (data != null && data.getReason() == 1) {
                // 人脸检测成功
                if (!isOtherUser()) {
                    // The shared config is marked complete only for the viewer's own success, so
                    // viewing another user's verified result leaves the viewer's state unchanged.
                    ClubConfigManager.getInstance().setRealPersonComplete(AppConstants.RealPersonVerify.YES.getValue());
                }
                resultTitle.setText(LoveClubUtils.getString3(R.string.appface_verify_success));
                resultTips.setText(LoveClubUtils.getString3(R.string.appface_verify_success_tips));
                resultIcon.setImageResource(R.drawable.appface_auth_success);
                updateButton.setVisibility(View.GONE);
                manButton.setVisibility(View.GONE);
            } else {
                // 人脸检测失败
                resultTitle.setText(LoveClubUtils.getString3(R.string.appface_verify_fail));
                resultTips.setText(LoveClubUtils.getString3(R.string.appface_verify_fail_tips));
                resultIcon.setImageResource(R.drawable.appface_auth_fail);
                // Retry and manual-review buttons appear only on the user's own failed result; the
                // listeners are attached in either case, but hidden buttons cannot be tapped.
                updateButton.setVisibility(isOtherUser() ? View.GONE : View.VISIBLE);
                manButton.setVisibility(isOtherUser() ? View.GONE : View.VISIBLE);
                updateButton.setOnClickListener(this);
                manButton.setOnClickListener(this);
            }
        }

        // Images load only when data is present. After submitAuth passes null, the images already
        // shown stay as they were.
        if (data != null) {
            // On debug devices the real-person image goes through loadPlaceholderImage; on all
            // other devices it goes through loadBlurredImage.
            if (LoginManager.getInstance().isDebugDevice()) {
                LoveClubUtils.loadPlaceholderImage(AppContext.getContext(),
                        data.getRealPerson_img(), R.drawable.default_img_bg, resultVideoImg);
            } else {
                LoveClubUtils.loadBlurredImage(AppContext.getContext(),
                        data.getRealPerson_img(), R.drawable.default_img_bg, resultVideoImg);
            }
            LoveClubUtils.loadPlaceholderImage(AppContext.getContext(),
                    data.getAppface_img(), R.drawable.default_img_bg, appfaceImg);
        }
    }

    /**
     * Sends only the auth headers. Only result 1 switches the screen to the submitted state; other
     * results change nothing and show no message, while a network failure shows a toast.
     */
    private void submitAuth(){
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.resolve(ApiUrls.submitAuthUrl),
                new RequestParams(params), new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    showResult(null, true);
                }
            }
        });
    }

    /**
     * Reached after a new avatar when the "from" extra is not "record". The progress shown by
     * loading(false) is dismissed in both callbacks, so an error cannot leave it on screen.
     */
    private void fetchResult(){
        loading(false);
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("type", "1");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.resolve(ApiUrls.fetchResultUrl),
                new RequestParams(params), new JsonResponseHandler(AppfaceAuthResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgressDialog();
                // A success result with null data leaves the screen as it was; a non-1 result
                // shows the server's message.
                if (response.getResult() == 1) {
                    AppfaceAuthResponse resp = (AppfaceAuthResponse) response;
                    if (resp.getData() != null) {
                        showResult(resp.getData(), false);
                    }
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }
        });
    }

    /**
     * No progress dialog here, unlike fetchResult. The "tuid" parameter is left out when targetUid
     * is empty.
     */
    public void fetchResultByTuid(){
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        if (!TextUtils.isEmpty(targetUid)) {
            params.put("tuid", targetUid);
        }

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.resolve(ApiUrls.fetchResultByTuidUrl),
                new RequestParams(params), new JsonResponseHandler(AppfaceAuthResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    AppfaceAuthResponse resp = (AppfaceAuthResponse) response;
                    if (resp.getData() != null) {
                        showResult(resp.getData(), false);
                    }
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }
        });
    }

    /**
     * Both texts are cleared so the layout's default text does not show while the result is being
     * fetched.
     */
    public void initViews(final AppfaceAuthResponse.AppfaceAuthData data){
        TextView topTitle = findViewById(R.id.top_title);
        RelativeLayout topBack = findViewById(R.id.top_back);
        topBack.setOnClickListener(this);
        topTitle.setText(LoveClubUtils.getString3(R.string.appface_verify));

        resultTitle = findViewById(R.id.appface_auth_result_title);
        resultTitle.setText("");
        resultTips = findViewById(R.id.appface_auth_result_tips);
        resultTips.setText("");
        resultIcon = findViewById(R.id.appface_auth_result_icon);
        resultVideoImg = findViewById(R.id.appface_auth_result_video_img);
        appfaceImg = findViewById(R.id.appface_auth_result_appface);
        updateButton = findViewById(R.id.appface_auth_result_update_btn);
        manButton = findViewById(R.id.appface_auth_result_man_btn);
        // Html.fromHtml renders the markup in the string resource as styled text.
        manButton.setText(Html.fromHtml(LoveClubUtils.getString3(R.string.verify_to_person)));

        // When looking at another user's result, the retry and manual buttons are hidden.
        // showResult's failure branch keeps them hidden for another user's failed result.
        if (isOtherUser()) {
            updateButton.setVisibility(View.GONE);
            manButton.setVisibility(View.GONE);
        }

        // Data passed in the intent is shown at once, with no request; otherwise the result is
        // fetched by tuid.
        if (data != null) {
            showResult(data, false);
        } else {
            fetchResultByTuid();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are not forwarded, so onAvatarUpdated does not fire for them.
        if (resultCode == RESULT_OK) {
            authHelper.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back: {
                finish();
                break;
            }
            case R.id.appface_auth_result_update_btn: {
                // Once the new picture is set, control returns through onAvatarUpdated, defined in
                // onCreate.
                authHelper.openPictureSelector();
                break;
            }
            case R.id.appface_auth_result_man_btn: {
                // Both dialog buttons close the dialog; only the positive one goes on to
                // submitAuth.
                final DefaultDialog dialog = new DefaultDialog(AppfaceAuthResultActivity.this);
                dialog.setMessage(LoveClubUtils.getString3(R.string.appface_verify_commit_tips));
                dialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(LoveClubUtils.getString3(R.string.appface_verify_commit_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        submitAuth();
                    }
                });
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appface_auth_result);

        // Read before initViews, because isOtherUser decides button visibility there.
        targetUid = getIntent().getStringExtra("tuid");
        authHelper = new AvatarPicker(this, new AvatarPickerAdapter() {
            @Override
            public void onAvatarUpdated() {
                // From "record", a successful Navigator.checkPermission(4) replaces this screen
                // with AppfaceActionActivity; if that check fails, nothing happens. From any other
                // source, the result is fetched again.
                if (fromSource != null && fromSource.equals("record")) {
                    if (!Navigator.checkPermission(4)) {
                        return;
                    }
                    Intent intent = new Intent(AppfaceAuthResultActivity.this, AppfaceActionActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    fetchResult();
                }
            }
        });

        AppfaceAuthResponse.AppfaceAuthData data = (AppfaceAuthResponse.AppfaceAuthData) getIntent().getSerializableExtra("data");
        fromSource = getIntent().getStringExtra("from");
        initViews(data);
    }
}
