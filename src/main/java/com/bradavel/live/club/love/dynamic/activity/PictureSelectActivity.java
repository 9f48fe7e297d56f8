/*
 * Opens a picker, the camera or a video recorder, chosen by the type extra, as soon as it is
 * created. It then turns what comes back into a LocalMedia list and finishes. openPicker starts
 * the chosen source, onActivityResult sorts replies by request code, and finishWithResult returns
 * the list as a result only when the fromPublic extra was set. The mediaList read from the
 * media_list extra is shared: it is handed to the image picker, and it is appended to when a
 * single image comes back through PictureResultHelper.
 */
package com.bradavel.live.club.love.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.common.helper.picture.PictureResultHelper;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 选择图片、拍照或录制视频的中转页面
public class PictureSelectActivity extends BaseActivity {
    private int type; // 1--表示拍照 2--表示选择图片 其他--表示拍视频
    private List<LocalMedia> mediaList = null;

    /**
     * When false, finishWithResult closes the page without setting any result.
     */
    private boolean fromPublic = false;

    @Override
    protected boolean isPortrait() {
        return false;
    }

    private void openPicker(int type, List<LocalMedia> mediaList) {
        // Type 2 allows up to 9 images and passes the current mediaList along to the picker.
        if (type == 2) {
            // 进入选择照片
            PictureLauncher.pickImages(this, 9, mediaList);
        } else if (type == 1) {
            // 拍照
            PictureLauncher.openCamera(this);
        } else {
            // 拍视频
            AndPermissionCheck checkCallback = new AndPermissionCheck(
                    new AndPermissionCheck.AndPermissionCheckListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            Intent intent = new Intent(PictureSelectActivity.this, VideoRecordActivity.class);
                            startActivityForResult(intent, 193);
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            try {
                                // If this permission library call throws, a toast asks the user to
                                // grant the permissions by hand instead.
                                com.yanzhenjie.permission.a.b(PictureSelectActivity.this).f();
                            } catch (Exception e) {
                                LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.permission_open_by_hand));
                            }
                        }
                    });
            // Recording needs camera, microphone and storage permission; only a successful check
            // starts VideoRecordActivity with request code 193, which onActivityResult handles.
            checkCallback.checkPermission(this, 100, "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    private void initData() {
        Intent intent = getIntent();
        fromPublic = intent.getBooleanExtra("fromPublic", false);
        // A missing type defaults to 2, the image picker.
        type = intent.getIntExtra("type", 2);
        mediaList = (List<LocalMedia>) intent.getSerializableExtra("media_list");

        openPicker(type, mediaList);
    }

    private void finishWithResult(List<LocalMedia> mediaList) {
        // A null or empty list does nothing, so the page stays open; for example, a 193 reply
        // without localMedia leaves it showing.
        if (mediaList != null && mediaList.size() > 0) {
            if(fromPublic) {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("media_list", (Serializable)mediaList);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply that is not RESULT_OK simply closes the page with no result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {// 图片选择结果
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                finishWithResult(selectList);
            } else if (requestCode == 193) { // 视频录制结果
                LocalMedia localMedia = data.getParcelableExtra("localMedia");
                List<LocalMedia> selectList = null;
                if (localMedia != null) {
                    selectList = new ArrayList<>();
                    selectList.add(localMedia);
                }
                finishWithResult(selectList);
            } else if (requestCode != 3) {// 图片回调
                new PictureResultHelper(true, new SendImageHelper.Callback() {

                    @Override
                    public void sendImage(File imageFile, boolean compressed) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(imageFile.getPath());
                        localMedia.setPictureType(PictureMimeType.fileToType(imageFile));
                        if (mediaList == null) {
                            mediaList = new ArrayList<>();
                        }
                        mediaList.add(localMedia);
                        finishWithResult(mediaList);
                    }
                }).onActivityResult(this, requestCode, resultCode, data);
            } else {
                // Request code 3 forwards the incoming data unchanged as this page's result.
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        initData();
    }
}
