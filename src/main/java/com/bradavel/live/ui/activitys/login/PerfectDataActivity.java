/*
 * Collects the profile a new account must complete (avatar, sex, nickname and birthday), submits
 * it, and then moves on to SkillSelectActivity. Launch extras can prefill a remote avatar and a
 * nickname. A gallery pick goes through PhotoClipActivity, and onActivityResult stores the clipped
 * local path. On confirm, checkInput gates submitBasicInfo. When the server accepts, a prefilled
 * avatar goes straight to finishRegistration; otherwise startFaceCheck uploads the local photo and
 * verifyFaceKey checks the returned key first. finishRegistration loads pay proportion data and
 * only navigates when that reply is usable.
 */
package com.bradavel.live.ui.activitys.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.login.LoginResponse;
import com.bradavel.keep.bean.http.my.UserPhotoResponse;
import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.avatar.AvatarPickerAdapter;
import com.bradavel.live.club.love.avatar.ImageUploader;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.datepicker.BirthdayPicker;
import com.bradavel.live.club.love.datepicker.DateSelectListener;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.my.activity.PhotoClipActivity;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.InviteCodeParser;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class PerfectDataActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Blocks a second submit while the basic-info request is in flight; set in submitBasicInfo and
     * cleared in both of its callbacks.
     */
    private boolean submitting = false;
    /**
     * checkInput rejects 0, so a submitted request only ever carries 1 or 2.
     */
    private int sex = 0;//性别，0：默认，1：男，2：女
    private SimpleDraweeView photoView;
    private ImageView manIcon,womanIcon;
    private EditText nicknameInput;
    private TextView birthdayText;
    private BirthdayPicker birthdayPicker;
    private DefaultDialog sexTipsDialog;

    /**
     * photoPath is the clipped local image and appFace the remote avatar from the intent; nickname
     * here is only the prefill, while the submitted nickname is read from the input field.
     */
    private String photoPath,appFace,nickname;

    /**
     * Loaded in onCreate from prefs or InviteCodeParser and sent with the basic-info request.
     */
    private String inviteCode;
    /**
     * Taken from the KEY_SOURCE extra, defaulting to 0; the value 1 makes finishRegistration also
     * report a register success.
     */
    int source=0;

    /**
     * Clearing appFace makes submitBasicInfo take the face-check path for the newly chosen local
     * file instead of skipping it.
     */
    private void showPhoto(String path) {
        ImageLoader.loadImage(photoView,"file://"+path);
        appFace = null;
        photoPath = path;
    }

    /**
     * Must run after setContentView; onCreate's prefill relies on photoView and nicknameInput
     * being found here.
     */
    private void initViews() {
        //标题
        ((TextView) findViewById(R.id.top_title)).setText(LoveClubUtils.getString3(R.string.perfect_data));
        findViewById(R.id.top_back).setOnClickListener(this);
        //头像
        photoView = findViewById(R.id.activity_perfect_info_photo);
        //性别图标
        LinearLayout manLayout = findViewById(R.id.activity_perfect_info_sex_man);
        LinearLayout womanLayout = findViewById(R.id.activity_perfect_info_sex_woman);
        manIcon = findViewById(R.id.activity_perfect_info_sex_man_img);
        womanIcon = findViewById(R.id.activity_perfect_info_sex_woman_img);
        //昵称
        nicknameInput = findViewById(R.id.activity_perfect_info_nickname_edit);
        //生日
        birthdayText = findViewById(R.id.activity_perfect_info_birthday);
        TextView btnOk = findViewById(R.id.activity_perfect_info_ok);

        photoView.setOnClickListener(this);
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
    }

    /**
     * The selection comes back through the 188 branch of onActivityResult, which reads it with
     * PictureSelector.
     */
    private void openGallery(){
        PictureLauncher.pickSingleImage(this,null);
    }

    private void setBirthday(String date){
        birthdayText.setText(date);
    }

    /**
     * The dialog is built and shown only while the field is null, and the field is never reset, so
     * the tip appears on the first sex tap only.
     */
    private void showSexTips(){
        if (sexTipsDialog==null){
            sexTipsDialog = new DefaultDialog(this);
            sexTipsDialog.setTitle(LoveClubUtils.getString3(R.string.note));
            sexTipsDialog.setMessage(LoveClubUtils.getString3(R.string.reg_sex_tips));
            sexTipsDialog.setPositiveButton(LoveClubUtils.getString3(R.string.ok2),new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sexTipsDialog.dismiss();
                }
            });
            sexTipsDialog.show();
        }

    }
    /**
     * A new instance is created on every upload error.
     */
    private DefaultDialog faceFailDialog;
    /**
     * Set in onDestroy so a late upload-error callback neither shows the dialog nor continues
     * registration.
     */
    private boolean destroyed;

    /**
     * Runs with the progress dialog still open from submitBasicInfo; verifyFaceKey or the error
     * path dismisses it. The error tip's OK button still calls finishRegistration, so a failed
     * upload does not stop registration.
     */
    private void startFaceCheck(){
        ImageUploader uploader = new ImageUploader(new AvatarPickerAdapter() {
            @Override
            public void onSingleUploaded(String key) {
                verifyFaceKey(key);
            }

            @Override
            public void onUploadError(int reultCode) {
                dismissProgressDialog();
                faceFailDialog = new DefaultDialog(PerfectDataActivity.this);
                faceFailDialog.setCanceledOnTouchOutside(true);
                faceFailDialog .setMessage(LoveClubUtils.getString3(R.string.reg_appface_fail_tips));
                faceFailDialog .setPositiveButton(LoveClubUtils.getString3(R.string.ok3),v -> {
                        if (!destroyed){
                            faceFailDialog.dismiss();
                            finishRegistration();
                        }
                });
                if (!destroyed){
                    faceFailDialog.show();
                }

            }
        });
        // photoPath is set here, because checkInput required appFace or photoPath and this path
        // runs only when appFace is empty.
        uploader.uploadFile(photoPath);
    }

    /**
     * Reports uid and sex to statistics, then requests pay proportion data. Only a result of 1
     * with non-null data saves the pay bean and navigates; any other reply just dismisses the
     * progress dialog and leaves the user here.
     */
    private void finishRegistration(){
        StatisticsUtil.reportUser(UserLoginInfo.getInstance().getUid()+"",sex);
        if (source == 1){
            StatisticsUtil.reportRegisterSuccess();
        }
        loading();
        HashMap<String,String> params = LoveClubUtils.buildAuthHeaders();
        RequestParams requestParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.PAY_PROPORTION_PATH), requestParams, new JsonResponseHandler(PayProportionResponse.class) {
            @Override
            public void onSuccess(BaseResponse result) {
                dismissProgressDialog();
                if (result.getResult() == 1) {
                    //跳转页面
                    PayProportionResponse bean = (PayProportionResponse) result;
                    if (bean.getData() != null) {
                        LoginManager.getInstance().savePayBean(bean.getData());

                        // Closes the activities stacked above this one, then finish removes this
                        // screen too, so neither is left behind SkillSelectActivity.
                        ActivityStack.finishActivitiesAbove(PerfectDataActivity.this);
                        startActivity(new Intent(PerfectDataActivity.this, SkillSelectActivity.class));
                        finish();
                        ActivityTransition.fadeIn(PerfectDataActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * The values are captured into finals so the success callback updates LoginManager with
     * exactly what was sent, even if the fields change meanwhile. The birthday label text is sent
     * as the birthday value.
     */
    private void submitBasicInfo() {
        if (submitting) {
            return;
        }
        submitting = true;

        final int sex = PerfectDataActivity.this.sex;
        final String nickname = nicknameInput.getText().toString();
        final String age = birthdayText.getText().toString();

        loading();
        HashMap<String,String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.KEY_NICKNAME, nickname);
        params.put(ParamKeys.KEY_SEX, "" + sex);
        params.put(ParamKeys.KEY_BIRTHDAY, age);
        params.put(ParamKeys.KEY_INVITE_CODE, inviteCode);

        // Along with the form fields, the request carries the Adjust advertising id and the
        // application's anti-fraud device id.
        params.put("adid",Adjust.getAdid());
        String deviceid=LoveClubApplication.getInstance().getAntiFraudDeviceId();
        params.put(ParamKeys.KEY_DEVICE_ID, deviceid);

        RequestParams requestParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SUBMIT_BASIC_INFO_PATH), requestParams, new JsonResponseHandler(LoginResponse.class) {
            @Override
            public void onSuccess(BaseResponse result) {
                submitting = false;
                // On success the progress dialog is kept open on the face-check path and is
                // dismissed later by verifyFaceKey or the upload error handler.
                if (result.getResult() == 1) {
                    ApiClient.reportPackage();

                    LoginManager.getInstance().updateProfile(sex, nickname);
                    // A remote avatar from the intent needs no upload, so registration finishes
                    // directly.
                    if (!TextUtils.isEmpty(appFace)){
                        dismissProgressDialog();
                        finishRegistration();
                    } else {
                        startFaceCheck();
                    }
                } else {
                    dismissProgressDialog();
                    LoveClubUtils.showToastText(result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                submitting = false;
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Checks run in a fixed order (avatar, sex, nickname, birthday), and only the first failure is
     * toasted. For example, with no avatar and sex 0 only select_appface_tips is shown. errMsg 0
     * means success because Android resource ids are nonzero.
     */
    private boolean checkInput() {
        int errMsg = 0;
        if (TextUtils.isEmpty(appFace) && TextUtils.isEmpty(photoPath)) {
            errMsg = R.string.select_appface_tips;
        } else {
            String nickname = nicknameInput.getText().toString();
            String age = birthdayText.getText().toString();
            if (sex == 0) {
                errMsg = R.string.select_sex_tips;
            } else if (TextUtils.isEmpty(nickname)) {
                errMsg = R.string.select_nickname_tips;
            } else if (TextUtils.isEmpty(age)) {
                errMsg = R.string.select_birthday_tips;
            }
        }

        if (errMsg == 0) {
            return true;
        } else {
            LoveClubUtils.showToastRes(errMsg);
            return false;
        }
    }

    /**
     * Sends the upload key for checking. A result of 1 continues to finishRegistration; any other
     * result only dismisses the progress dialog.
     */
    public void verifyFaceKey(String key){
        HashMap<String,String> params = LoveClubUtils.buildAuthHeaders();
        params.put("key", key);
        RequestParams requestParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.VERIFY_FACE_PATH), requestParams, new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onSuccess(BaseResponse result) {
                dismissProgressDialog();
                if (result.getResult()==1){
                    finishRegistration();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * The clipper's result is matched by request code 191 in onActivityResult, which reads the
     * clipped file from the "path" extra.
     */
    public void startPhotoClip(String path) {
        Intent intent = new Intent(this, PhotoClipActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent,191);
    }

    /**
     * Absent extras leave appFace and nickname null, and onCreate's isEmpty checks then skip the
     * prefill.
     */
    @Override
    public void handIntent(Intent intent) {
        source = intent.getIntExtra(ParamKeys.KEY_SOURCE,0);
        appFace = intent.getStringExtra("appface");
        nickname = intent.getStringExtra("nickname");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar barView = ImmersionBar.with(this);
        // Treats the confirm button as the title bar for ImmersionBar, and keyboardEnable lets the
        // layout react to the soft keyboard.
        barView.titleBar(R.id.activity_perfect_info_ok);
        barView.keyboardEnable(true);
        barView.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A 188 result sends only the first picked image to
        // clipping, and a 191 result displays the clipped file.
        if (resultCode == RESULT_OK){
            if (requestCode == 188){
                List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
                if (pictures.size()>0){
                    startPhotoClip(pictures.get(0).getPath());
                }
            }
            else if (requestCode==191 && data!=null){
                showPhoto(data.getStringExtra("path"));
            }
        }
    }

    /**
     * Back, including the top back button routed here from onClick, forces a logout instead of
     * finishing, so this step is left only by logging out or by completing it.
     */
    @Override
    public void onBackPressed() {
        LoginManager.getInstance().forceLogout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.activity_perfect_info_photo:
                // Asks for storage read and write with request code 100 and opens the gallery only
                // when they are granted.
                new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        openGallery();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        try {
                            com.yanzhenjie.permission.a.a(PerfectDataActivity.this, requestCode).f();
                        }catch (Exception e){}
                    }
                }).checkPermission(this, 100,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.activity_perfect_info_sex_man:
                showSexTips();
                //选择男性
                sex = 1;
                manIcon.setImageResource(R.drawable.choice_yes);
                womanIcon.setImageResource(R.drawable.choice_no);
                break;
            case R.id.activity_perfect_info_sex_woman:
                showSexTips();
                //选择女性
                sex = 2;
                manIcon.setImageResource(R.drawable.choice_no);
                womanIcon.setImageResource(R.drawable.choice_yes);
                break;
            case R.id.activity_perfect_info_ok:
                //完善基本信息，调用服务器接口
                if (checkInput()){
                    submitBasicInfo();
                }

                break;
            case R.id.activity_perfect_info_birthday:
                // birthdayPicker is created in onCreate right after initViews, so it exists before
                // this click can happen.
                birthdayPicker.showPicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);

        initViews();
        // The label starts with whatever date text the picker reports as selected, and each later
        // pick replaces it through setBirthday.
        birthdayPicker = new BirthdayPicker(this, null, new DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                setBirthday(date);
            }
        });
        setBirthday(birthdayPicker.getSelectedDateText());

        // The invite code is cached in the "file_settings" prefs, so InviteCodeParser runs only
        // while the cached value is empty and later launches reuse the stored code.
        PrefsStore store = PrefsStore.open(this,"file_settings");
        inviteCode = String.valueOf(store.get("msg_invite_code", ""));
        if (TextUtils.isEmpty(inviteCode)){
            inviteCode = InviteCodeParser.getInviteCode(this);
            store.put("msg_invite_code",inviteCode);
        }
        if (!TextUtils.isEmpty(appFace)){
            ImageLoader.loadImage(photoView,appFace);
        }
        if (!TextUtils.isEmpty(nickname)){
            nicknameInput.setText(nickname);
            // Places the cursor after the prefilled nickname.
            nicknameInput.setSelection(nickname.length());
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so pending upload callbacks see the screen as gone.
        destroyed = true;
        super.onDestroy();
    }
}
