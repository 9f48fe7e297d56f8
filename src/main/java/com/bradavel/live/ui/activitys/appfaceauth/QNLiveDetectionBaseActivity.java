/*
 * Abstract base screen that runs liveness detection on camera preview frames. onCreate lets the
 * subclass read its intent, builds the views and the preview callback, then checkReady validates
 * and initializes the view model before startDetection wires the detector. Preview frames go to a
 * background handler thread, which feeds them to the detector. The detector's prompts and results
 * recolor the text and background, and a success with a token is handed to the subclass's
 * submitVerifyToken. Preview follows onResume and onPause; the thread and detector are released in
 * onDestroy.
 */
package com.bradavel.live.ui.activitys.appfaceauth;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.livedetection.camera.CameraHelper;
import com.bradavel.live.livedetection.camera.CameraSurfaceView;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import face.image.BackgroundHandlerThread;
import face.liveness.LivenessDetector;
import face.viewmodel.LivenessViewModel;

import java.util.Random;

/**
 * 活体检测基础Activity
 */
public abstract class QNLiveDetectionBaseActivity extends BaseActivity {

    private ImageView bgImage;
    private TextView resultText;
    private CameraSurfaceView cameraView;
    /**
     * startDetection picks one of these four names uniformly at random on each call.
     */
    private String[] actions = {"blink", "mouth", "shake", "nod"};
    /**
     * Created at the end of initViews and quit in onDestroy; all detector frame work runs on its
     * handler.
     */
    protected BackgroundHandlerThread uiWorker;
    protected LivenessDetector detector;
    /**
     * Set only at the end of initViews, so the 1500 ms check in the preview callback measures time
     * since initialization.
     */
    private long lastFrameTime = 0L;
    private LivenessViewModel viewModel;

    private void startDetection() {
        // init detector, set callback
        if (detector == null) {
            detector = LivenessDetector.getInstance();

            detector.setCallback(new LivenessDetector.Callback() {
                @Override
                public void showPrompt(final String message) {
                    // 800ms后继续检测
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (detector != null) {
                                detector.setVerifying(true);
                            }
                        }
                    }, 800);

                    // Views are changed only on the main thread, whichever thread invokes the
                    // callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultText.setTextColor(getResources().getColor(R.color.color_409eff));
                            bgImage.setImageResource(R.drawable.live_detect_bg_blue);
                            resultText.setText(message);
                        }
                    });
                }

                @Override
                public void onResult(boolean success, final String msg, final String verifyToken) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultText.setText(msg);
                            // Success stops the preview, so no further frames arrive; a null token
                            // shows success without submitting anything. A failure turns the
                            // display red and keeps the preview running.
                            if (success) {
                                resultText.setTextColor(getResources().getColor(R.color.color_409eff));
                                bgImage.setImageResource(R.drawable.live_detect_bg_blue);
                                CameraHelper.stopPreview();
                                if (verifyToken != null) {
                                    loading();
                                    submitVerifyToken(verifyToken);
                                }
                            } else {
                                resultText.setTextColor(getResources().getColor(R.color.color_ff5240));
                                bgImage.setImageResource(R.drawable.live_detect_bg_red);
                            }
                        }
                    });
                }
            });
        }

        // nextInt(4) yields 0 to 3; for example 2 selects "shake". The action is stored in a
        // static field on LivenessDetector.
        int index = new Random().nextInt(4);
        LivenessDetector.action = actions[index];
    }

    protected void checkReady() {
        boolean result = viewModel.checkSupported();
        // Either failing step shows the same toast and returns before the detector is created, so
        // the null check in the frame runnable drops every frame.
        if (!result) {
            LoveClubUtils.showToastRes(R.string.verify_failed_check);
            return;
        }

        result = viewModel.initialize();
        if (!result) {
            LoveClubUtils.showToastRes(R.string.verify_failed_check);
            return;
        }

        startDetection();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bgImage = findViewById(R.id.image_bg);
        resultText = findViewById(R.id.text_result);
        cameraView = findViewById(R.id.surface_view);

        // Posting waits for layout so the measured height is known; for example, a 1000 px
        // background gives a 210 px top margin.
        bgImage.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cameraView.getLayoutParams();
                lp.topMargin = (int) (bgImage.getMeasuredHeight() * 0.21f);
                cameraView.setLayoutParams(lp);
            }
        });

        CameraHelper.init(this);
        // This callback is registered before uiWorker exists, but frames in the first 1500 ms
        // return early, and by then uiWorker has been assigned.
        CameraHelper.setPreviewCallback(new Camera.PreviewCallback(){
            @Override
            public void onPreviewFrame(final byte data[], Camera camera) {
                long time = System.currentTimeMillis();
                if ((time - lastFrameTime) < 1500) {
                    // 初始化后1500ms内忽略预览帧
                    return;
                }

                // Frames are passed off the camera callback so detection does not block preview
                // delivery.
                uiWorker.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (detector != null) {
                            detector.submitFrame(data);
                        }
                    }
                });
            }
        });

        uiWorker = new BackgroundHandlerThread("UI_update");
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Called before initViews so the subclass can read its extras first.
     */
    protected abstract void handleIntent(Intent intent);
    /**
     * Called on the main thread after a successful result, once the loading indicator is shown.
     */
    protected abstract void submitVerifyToken(String token);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detection_layout);

        viewModel = new ViewModelProvider(this).get(LivenessViewModel.class);
        handleIntent(getIntent());
        initViews();
        checkReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiWorker.quitThread();
        if (detector != null) {
            // The detector is set to null so that queued frames and the pending 800 ms runnable
            // skip it.
            detector.release();
            detector = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview stops while paused and restarts in onResume, so frames only flow while the
        // screen is in the foreground.
        CameraHelper.stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraHelper.startPreview();
    }
}
