/*
 * Lets the user pick, trim, upload and submit one profile video, and shows that video's review
 * state. The screen reads a serialized video record from the "data" extra and renders its status.
 * Tapping the cover opens a video picker, whose pick goes to a trim screen, and the trimmed path
 * comes back under request code 192. Submitting uploads that one file through ImageUploader, whose
 * callbacks drive the progress dialog and finally post the first returned key to the
 * home-page-video endpoint. A result of 1 ends the screen with RESULT_OK.
 */
package com.bradavel.live.club.love.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.bean.http.HomePageVideoResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.UploadProgressDialog;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.dynamic.activity.VideoTrimActivity;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.avatar.ImageUploader;
import com.bradavel.live.club.love.avatar.AvatarPickerAdapter;
import com.bradavel.live.club.love.util.FileUtils;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageVideoActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView coverView;
    private View plusView;
    private View tipsView;
    private TextView submitBtn;
    /**
     * Local path of the trimmed video; null until a trim result arrives, and submit shows a prompt
     * instead of uploading while it is null.
     */
    private String videoPath;
    /**
     * Created on the first upload and reused afterwards, so its listener is registered once per
     * screen.
     */
    private ImageUploader uploader;
    /**
     * Created lazily by showUploadingDialog and reused; dismissDialog does nothing while it is
     * still null.
     */
    private UploadProgressDialog uploadDialog;
    /**
     * Null when the extra is absent, in which case initData skips showStatus and the layout keeps
     * the state set up in initViews.
     */
    private HomePageVideoResponse.HomePageVideo video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_video);


        video = (HomePageVideoResponse.HomePageVideo) getIntent().getSerializableExtra("data");

        // Views must be bound before initData, because showStatus writes to all of them.
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or trims return a non-OK code and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Request code 188 is read as a PictureSelector result; only the first
                    // selected item is sent on to trimming.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images.size() > 0) {
                        LocalMedia image = images.get(0);
                        openVideoTrim(image.getPath());
                    }
                    break;
                // 192 is the trim screen started by openVideoTrim; a missing or empty path leaves
                // the previous selection in place.
                case 192: {
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        if (!TextUtils.isEmpty(path)) {
                            videoPath = path;
                            ImageLoader.display(coverView, "file://" + videoPath);
                            showStatus(3);
                        }
                    }
                }
                break;
                default:
                    break;
            }

        }
    }

    private void initData() {
        if (video != null) {
            showStatus(video.getStatus());
        }
    }

    /**
     * 0、3 可提交 1 审核中 2 审核通过
     */
    private void showStatus(int status) {
        // Each case sets all four controls, so any status can follow any other. Statuses 1 and 2
        // show the server's webp cover and disable submit, and 1 also clears the cover listener so
        // no new video can be picked. Statuses 0 and 3 keep the cover and submit clickable and
        // differ only in whether the plus icon or the tips view shows. Any other value leaves the
        // views as they were.
        switch (status) {
            case 1: {
                plusView.setVisibility(View.GONE);
                tipsView.setVisibility(View.GONE);
                // Cases 1 and 2 read the video record; they are reached only through initData,
                // which has already checked it for null.
                ImageLoader.display(coverView, video.getWebp_img());
                coverView.setOnClickListener(null);
                submitBtn.setText(LoveClubUtils.getString2(R.string.under_review));
                submitBtn.setTextColor(getResources().getColor(R.color.black_light_333333));
                submitBtn.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
                submitBtn.setOnClickListener(null);
                break;
            }
            case 2: {
                plusView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                ImageLoader.display(coverView, video.getWebp_img());
                coverView.setOnClickListener(this);
                submitBtn.setText(LoveClubUtils.getString2(R.string.passed));
                submitBtn.setTextColor(getResources().getColor(R.color.black_light_333333));
                submitBtn.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
                submitBtn.setOnClickListener(null);
                break;
            }
            case 0: {
                plusView.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.GONE);
                coverView.setOnClickListener(this);
                submitBtn.setText(LoveClubUtils.getString2(R.string.submit));
                submitBtn.setTextColor(getResources().getColor(R.color.main_btn_text_color));
                submitBtn.setBackgroundResource(R.drawable.btn_circle_bg_selector);
                submitBtn.setOnClickListener(this);
                break;
            }
            // Also reached from the trim result, with the newly trimmed file already shown as the
            // cover.
            case 3:
                plusView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                coverView.setOnClickListener(this);
                submitBtn.setText(LoveClubUtils.getString2(R.string.submit));
                submitBtn.setTextColor(getResources().getColor(R.color.main_btn_text_color));
                submitBtn.setBackgroundResource(R.drawable.btn_circle_bg_selector);
                submitBtn.setOnClickListener(this);
                break;
        }
    }

    private void initViews() {
        TextView topTitle = findViewById(R.id.top_title);
        findViewById(R.id.top_back).setOnClickListener(this);

        topTitle.setText(LoveClubUtils.getString2(R.string.home_page_video));

        coverView = findViewById(R.id.activity_home_page_video);
        plusView = findViewById(R.id.activity_home_page_video_plus);
        tipsView = findViewById(R.id.activity_home_page_video_tips);
        submitBtn = findViewById(R.id.activity_home_page_video_btn);
        // Set here so submit responds even if no status is ever applied; showStatus later replaces
        // or clears it.
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_home_page_video_btn: {
                // DoubleUtils drops rapid repeat taps, which keeps a double tap from starting two
                // uploads.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (videoPath == null) {
                        LoveClubUtils.showToastRes(R.string.please_select);
                    } else {
                        uploadSelectedFile();
                    }
                }
            }
            break;
            case R.id.activity_home_page_video:
                openPicker();
                break;
            default:
                break;
        }
    }

    private void openPicker() {
        PictureLauncher.pickVideo(this, null);
    }

    /**
     * 上传
     */
    private void uploadSelectedFile() {
        // Repeats the onClick check, so a direct call with no selection also shows the prompt
        // instead of uploading.
        if (videoPath != null) {
            showUploadingDialog();
            if (uploader == null) {
                // The adapter's callbacks run the rest of the flow: progress updates the dialog,
                // an error closes it with a toast, and completion passes the keys to commitVideo.
                uploader = new ImageUploader(new AvatarPickerAdapter() {

                    @Override
                    public void onProgress(int percent) {
                        uploadDialog.updateProgress(percent);
                    }

                    @Override
                    public void onUploadError(int fileIndex) {
                        dismissDialog();
                        LoveClubUtils.showToastRes(R.string.commit_fail);
                    }

                    @Override
                    public void onAllUploaded(List<String> keys) {
                        commitVideo(keys);
                    }
                });
            }

            // The file is read fully only to count its bytes, which become the total passed to
            // uploadFiles; e.g. a 5,242,880-byte video gives totalSize 5242880. A null read leaves
            // it at 0.
            int totalSize = 0;
            try {
                // If setVideoMode or the read throws, the toast, log and dismiss run and no upload
                // starts.
                uploader.setVideoMode();
                byte[] data = FileUtils.readBytes(videoPath);
                if (data != null) {
                    totalSize += data.length;
                }
            } catch (Exception e) {
                LoveClubUtils.showToastRes(R.string.file_read_fail);
                LoveClubLogger.getInstance().logException(e);
                dismissDialog();
                return;
            }

            startUpload(totalSize);
        } else {
            LoveClubUtils.showToastRes(R.string.please_select);
        }
    }

    private void dismissDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    private void showUploadingDialog() {
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialog(this);
        }
        uploadDialog.showMessage(LoveClubUtils.getString2(R.string.uploading));
    }

    /**
     * Wraps the single path in a one-item list because uploadFiles takes a batch.
     */
    private void startUpload(int totalSize) {
        List<String> files = new ArrayList<>();
        files.add(videoPath);
        uploader.uploadFiles(files, totalSize);
    }

    private void openVideoTrim(String path) {
        Intent intent = new Intent(this, VideoTrimActivity.class);
        intent.putExtra("path", path);
        // Request code 192 routes the trimmed path back to the second case in onActivityResult.
        startActivityForResult(intent, 192);
    }

    private void commitVideo(List<String> keys) {
        // Only the first key is sent, matching the single uploaded file; the progress dialog stays
        // up until this request answers.
        if (keys != null && keys.size() > 0) {

            HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
            params.put("video", keys.get(0));
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.HOME_PAGE_VIDEO), new RequestParams(params),
                    new JsonResponseHandler(BaseResponse.class) {
                        @Override
                        public void onFailure(Throwable error) {
                            dismissDialog();
                            LoveClubUtils.showToastRes(R.string.fail_to_net);
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            dismissDialog();
                            // Any other result shows the server message and leaves the screen
                            // open, so the user can submit again.
                            if (response.getResult() == 1) {
                                LoveClubUtils.showToastRes(R.string.commit_success2);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                LoveClubUtils.showToastText(response.getMsg());
                            }
                        }
                    });
        }
    }
}
