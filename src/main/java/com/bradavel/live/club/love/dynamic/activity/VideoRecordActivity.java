/*
 * Records a short video in sections, up to 15 seconds, and hands it back to the caller as a
 * LocalMedia. initViews finds the views, wires their clicks and builds a PLShortVideoRecorder
 * through setupRecorder. Event 1 from the record button begins a recorder section and any other
 * event ends it, while a stack of cumulative durations and the section progress bar follow the
 * recorded sections. Finishing concatenates the sections, and the saved file, or a video returned
 * under request code 188, goes to VideoTrimActivity. When trimming returns a path, the activity
 * returns it with duration and size through setResult and closes.
 */
package com.bradavel.live.club.love.dynamic.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.base.ui.view.SectionProgressBar;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.StoragePaths;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.opensource.svgaplayer.record.RecordButton;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.elretec.agora.beauty.view.RoomBeautyPopupWindow2;

import java.util.List;
import java.util.Stack;

/**
 * 小视频录制界面
 */
public class VideoRecordActivity extends BaseActivity implements View.OnClickListener, PLRecordStateListener, PLVideoSaveListener {

    private View topBackView;
    private View cameraSwitchView;
    private View beautyView;
    private RoomBeautyPopupWindow2 beautyPopup;
    private View uploadView;
    private RecordButton recordButton;
    private SectionProgressBar progressBar;
    private TextView timeView;
    private View deleteView;
    private View okView;
    /**
     * Holds the cumulative end time in milliseconds of each finished section, so the top is the
     * total recorded so far; it is pushed when a section ends and popped in onSectionDecreased.
     */
    private Stack<Long> sectionDurations = new Stack<>();

    private PLShortVideoRecorder recorder;
    /**
     * Holds a Camera.CameraInfo facing constant that is also passed to getCameraOrientation as the
     * camera index; toggleCamera flips it between front and back.
     */
    private int cameraId;
    /**
     * Latest preview buffer from the camera preview listener; it is set to null when the GL
     * surface is destroyed.
     */
    private byte[] lastPreviewFrame;

    /**
     * 默认前置摄像头
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacing() {
        // Prefers the front camera, then the third facing, and falls back to back, which is
        // returned without checking that it exists.
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    //设置视频录制模块
    private void setupRecorder(GLSurfaceView surfaceView) {
        PLCameraSetting cameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID facing = chooseCameraFacing();
        cameraSetting.setCameraId(facing);
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1200P);
        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
        microphoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_3);
        // 600 * 1000 = 600000 bits per second.
        videoEncodeSetting.setEncodingBitrate(600 * 1000); //600kbps
        videoEncodeSetting.setHWCodecEnabled(true);
        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        audioEncodeSetting.setChannels(1);
        PLRecordSetting recordSetting = new PLRecordSetting();
        // This 15000 ms limit matches the 15000L total given to the progress bar in initViews;
        // onRecordCompleted fires when it is reached, so change both values together.
        recordSetting.setMaxRecordDuration(15000L);
        recordSetting.setVideoCacheDir(StoragePaths.videoCacheDir);
        recordSetting.setVideoFilepath(StoragePaths.recordFilePath);
        recorder = new PLShortVideoRecorder();
        recorder.setRecordStateListener(this);
        // The recorder must be prepared on the preview surface before the listeners below are set
        // and before onResume calls resume.
        recorder.prepare(surfaceView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, null, recordSetting);
        // Tracks the facing locally for orientation lookups, starting from the facing that
        // chooseCameraFacing picked.
        cameraId = facing == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Queries and logs the sensor orientation for the facing tracked in cameraId.
        getCameraOrientation(cameraId);
        recorder.setVideoFilterListener(new PLVideoFilterListener() {
            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                // Returns the incoming texture id, so frames reach the encoder without any filter
                // applied.
                return texId;
            }

            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroy() {
                lastPreviewFrame = null;
            }
        });
        recorder.setCameraPreviewListener(new PLCameraPreviewListener() {
            @Override
            public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotatedDegree, int fmt, long tsInNanoTime) {
                // Keeps only a reference to the newest buffer, replacing the previous one on every
                // frame.
                lastPreviewFrame = bytes;
                return false;
            }
        });
    }

    //设置录制状态：我们通过展示不同视图，提示用户如何进行此项工作
    private void setRecordedState(final int size, final long duration) {
        // Recorder callbacks call this, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // size is the recorder's section count: with one or more sections delete and
                // finish are shown; with zero only upload is shown.
                if (size > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                    okView.setVisibility(View.VISIBLE);
                    uploadView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.GONE);
                    okView.setVisibility(View.GONE);
                    uploadView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void toggleCamera() {
        // The recorder switches the real camera; the local cameraId is flipped afterwards so
        // orientation lookups follow the new facing.
        recorder.switchCamera();
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        getCameraOrientation(cameraId);
    }

    //裁剪视频
    private void openTrimPage(String videoPath) {
        Intent intent = new Intent(this, VideoTrimActivity.class);
        intent.putExtra("path", videoPath);
        // Request code 192 is matched in onActivityResult to read the trimmed video's details.
        startActivityForResult(intent, 192);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A 188 result is read as a media selection, and only its first item goes on to the
            // trim page; an empty list does nothing.
            if (requestCode == 188) {
                //视频
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    String videoPath = media.getPath();
                    openTrimPage(videoPath);
                }
            } else if (requestCode == 192) {
                //视频信息
                if (data == null)
                    return;
                // An empty or missing path leaves the activity open with no result set.
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    long duration = data.getLongExtra("duration", 0);
                    int width = data.getIntExtra("width", 0);
                    int height = data.getIntExtra("height", 0);
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPictureType("video/mp4");
                    localMedia.setDuration(duration);
                    localMedia.setWidth(width);
                    localMedia.setHeight(height);
                    localMedia.setPath(path);
                    Intent intent = new Intent();
                    // The cast selects the Parcelable overload of putExtra, so the caller reads
                    // "localMedia" back as a Parcelable.
                    intent.putExtra("localMedia", (android.os.Parcelable) localMedia);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the top back button's click case, so it shows the same exit
        // confirmation instead of closing at once.
        onClick(topBackView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_img: {
                //退出拍摄
                final DefaultDialog dialog = new DefaultDialog(this);
                dialog.setMessage(LoveClubUtils.getString(R.string.confirm_exit_shooting));
                // On confirm the recorder is destroyed before finish, so an unsaved recording is
                // dropped.
                dialog.setPositiveButton(LoveClubUtils.getString(R.string.exit), view -> {
                    dialog.dismiss();
                    recorder.destroy(true);
                    finish();
                });
                dialog.setNegativeButton(LoveClubUtils.getString(R.string.continue_str), view -> dialog.dismiss());
                dialog.show();
                break;
            }
            case R.id.top_camera_img:
                //切换镜头
                toggleCamera();
                break;
            case R.id.activity_video_show_record_beauty:
                // The beauty popup is made lazily and reused; if the factory returns null the
                // click is ignored and creation is tried again on the next click.
                if (beautyPopup == null) {
                    beautyPopup = AgoraManager.createBeautyPopup(this);
                    if (beautyPopup == null) {
                        return;
                    }
                }
                beautyPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.activity_video_show_record_upload:
                //上传视频
                PictureLauncher.pickVideo(this, null);
                break;
            // Finishing needs at least 5000 on the bar, a third of the 15000 total; below that
            // only a toast is shown.
            case R.id.activity_video_show_record_ok:
                //完成
                if (progressBar.getCurrentTime() < 5000) {
                    LoveClubUtils.showToast(R.string.video_too_short);
                } else {
                    // This activity is passed as the PLVideoSaveListener, so the merged file
                    // arrives in onSaveVideoSuccess and errors arrive in onSaveVideoFailed or
                    // onSaveVideoCanceled.
                    recorder.concatSections(this);
                }
                break;
            case R.id.activity_video_show_record_delete: {
                //删除上一段小视频
                final DefaultDialog dialog = new DefaultDialog(this);
                dialog.setMessage(LoveClubUtils.getString(R.string.sure_to_delete_the_previous_video));
                dialog.setPositiveButton(LoveClubUtils.getString(R.string.ok3), view -> {
                    dialog.dismiss();
                    // Only a failed delete is handled here; the progress bar and sectionDurations
                    // are trimmed in onSectionDecreased, not in this handler.
                    if (!recorder.deleteLastSection()) {
                        LoveClubUtils.showToast(R.string.failed_to_delete_video_segment);
                    }
                });
                dialog.setNegativeButton(LoveClubUtils.getString(R.string.cancel), view -> dialog.dismiss());
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills a CameraInfo for the given index, logs its orientation and returns it in degrees.
     */
    public int getCameraOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        LoveClubLogger.getInstance().debugWithTag("orientation", "" + cameraInfo.orientation);
        return cameraInfo.orientation;
    }

    /**
     * The record button listener reads progressBar, timeView, okView and deleteView, which are
     * assigned further down; that works because the listener runs only after initViews has
     * returned.
     */
    public void initViews() {
        topBackView = findViewById(R.id.top_back_img);
        topBackView.setOnClickListener(this);
        cameraSwitchView = findViewById(R.id.top_camera_img);
        cameraSwitchView.setOnClickListener(this);
        beautyView = findViewById(R.id.activity_video_show_record_beauty);
        beautyView.setOnClickListener(this);
        uploadView = findViewById(R.id.activity_video_show_record_upload);
        uploadView.setOnClickListener(this);

        recordButton = findViewById(R.id.activity_video_show_record_btn);
        recordButton.setOnRecordStateChangedListener(new com.opensource.svgaplayer.record.a() {
            private long startTime;
            private boolean startSuccess = false;

            @Override
            public void a(int event) {
                // 1：长按开始分段录制，其余事件结束当前分段
                if (event == 1) {
                    // A section starts only when none is running and beginSection succeeds;
                    // otherwise the else branch performs a click on the record button and shows an
                    // error toast.
                    if (!startSuccess && recorder.beginSection()) {
                        startSuccess = true;
                        startTime = System.currentTimeMillis();
                        // While a section records, every control but the record button is hidden
                        // so the user cannot switch camera, delete or finish mid-section.
                        if (progressBar.getVisibility() != View.VISIBLE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setCurrentState(SectionProgressBar.State.START);
                        topBackView.setVisibility(View.GONE);
                        cameraSwitchView.setVisibility(View.GONE);
                        beautyView.setVisibility(View.GONE);
                        uploadView.setVisibility(View.GONE);
                        okView.setVisibility(View.GONE);
                        deleteView.setVisibility(View.GONE);
                    } else {
                        recordButton.performClick();
                        LoveClubUtils.showToast(R.string.unable_to_start_video_recording);
                    }
                } else {
                    // Events other than 1 are ignored unless a section was actually started, so
                    // releasing after a failed start records nothing.
                    if (startSuccess) {
                        // Adds the time since this section started to the previous cumulative
                        // total; for example, sections of 3000 ms and then 2000 ms push 3000 and
                        // then 5000.
                        long duration = System.currentTimeMillis() - startTime +
                                (sectionDurations.isEmpty() ? 0 : sectionDurations.peek());
                        sectionDurations.push(duration);
                        // The breakpoint is placed at the cumulative time, which matches the bar's
                        // own timeline.
                        progressBar.addBreakPoint(duration);
                        progressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                        recorder.endSection();
                        // Resetting the flag lets the next event 1 start a new section.
                        startSuccess = false;
                        // Upload, finish and delete stay hidden here; setRecordedState shows the
                        // right ones once the recorder reports the section count.
                        topBackView.setVisibility(View.VISIBLE);
                        cameraSwitchView.setVisibility(View.VISIBLE);
                        beautyView.setVisibility(View.VISIBLE);
                        timeView.setText(LoveClubUtils.getString(R.string.start_recording));
                    }
                }
            }
        });

        progressBar = findViewById(R.id.activity_video_show_record_progress);
        // The bar's total must match the recorder's 15000 ms limit set in setupRecorder.
        progressBar.setTotalTime(this, 15000L);
        progressBar.setProgressListener(new SectionProgressBar.ProgressListener() {
            @Override
            public void onProgress(float duration) {
                // The cast applies to duration before the division, so 4700.5 becomes 4700 and
                // then 4, shown as "4s".
                timeView.setText(String.valueOf((int) duration / 1000 + "s"));
            }
        });

        timeView = findViewById(R.id.activity_video_show_record_time);
        okView = findViewById(R.id.activity_video_show_record_ok);
        deleteView = findViewById(R.id.activity_video_show_record_delete);
        okView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // Runs last, after every view field used by the listeners has been assigned.
        setupRecorder(findViewById(R.id.activity_video_show_record_preview));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show_record);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder when the activity ends, including when it closes after a
        // successful trim.
        recorder.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the recorder with the activity ties the camera and recording to the
        // foreground lifecycle.
        recorder.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorder.resume();
    }

    //PLRecordStateListener
    @Override
    public void onReady() {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onReady");
    }

    @Override
    public void onError(final int code) {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onError-->code:" + code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the progress dialog when the recorder reports an error.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onDurationTooShort");
    }

    @Override
    public void onRecordStarted() {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onRecordStarted-->time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordStopped() {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onRecordStopped-->time: " + System.currentTimeMillis());
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onSectionIncreased-->incDuration: " + incDuration);
        // Shows or hides the delete, finish and upload controls from the recorder's new section
        // count.
        setRecordedState(sectionCount, totalDuration);
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        setRecordedState(sectionCount, totalDuration);
        // Removes the breakpoint of the deleted section so the bar matches the recorder again.
        progressBar.removeLastBreakPoint();
        try {
            // Stack.pop throws EmptyStackException when the stack is empty; it is caught and
            // logged so the callback does not crash.
            sectionDurations.pop();
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onRecordCompleted() {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onRecordCompleted");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the recorder calls this; the click on the record
                // button comes after the 15000 ms limit is reached, and a toast tells the user.
                recordButton.performClick();
                LoveClubUtils.showToast(R.string.total_shooting_time_has_been_reached);
            }
        });
    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {
    }

    @Override
    public void onSaveVideoCanceled() {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onSaveVideoCanceled");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the progress dialog when saving is cancelled, with no message shown.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onProgressUpdate(float v) {
    }

    @Override
    public void onSaveVideoFailed(final int code) {
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onSaveVideoFailed-->code: " + code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // The numeric error code is appended to the localized failure text.
                LoveClubUtils.showToastText(LoveClubUtils.getString(R.string.video_segmentation_failed) + code);
            }
        });
    }

    @Override
    public void onSaveVideoSuccess(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The merged recording goes to the trim page; its result comes back under request
                // code 192 and ends this activity with the final LocalMedia.
                openTrimPage(url);
            }
        });
        LoveClubLogger.getInstance().infoWithTag("VideoShowRecordActivity", "onSaveVideoSuccess-->path: " + url);
    }
}
