/*
 * A draggable overlay shown in a system window during a call, holding either the video layouts or
 * an audio timer, chosen by the call type at construction. Its anonymous state adapter receives
 * call events, hops to the main thread through DelayRunner, and swaps remote video views into the
 * containers or updates the timer text. Touch handling moves the window through WindowManager
 * using layout params supplied with setLayoutParams, which must happen before a drag starts. A tap
 * that barely moves is treated as a click and calls the manager's release on the main looper.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatStateAdapter;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.lang.reflect.Field;

public class AgoraAVChatFloatingView extends RelativeLayout {

    private Context context;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private FrameLayout videoCameraLayout;
    private TextureView textureView;
    private ViewGroup videoViewContainer;
    private ViewGroup audioLayout;
    private TextView audioTimeView;

    /**
     * The owner of this view must register this adapter with the call manager for any of its
     * callbacks to reach the view.
     */
    private AgoraAVChatStateAdapter stateListener;

    /**
     * downX/downY are the finger's offset inside the view; the raw pairs are screen positions with
     * the status bar height already subtracted.
     */
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private float touchRawX;
    private float touchRawY;

    /**
     * Cached status bar height in pixels, where 0 means it has not been read yet.
     */
    private int statusBarHeight;

    public AgoraAVChatFloatingView(Context context) {
        super(context);
        init(context);
    }

    public AgoraAVChatFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgoraAVChatFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Runs before anything else in every constructor, so building the view also marks the call
        // as P2P.
        AgoraManager.getInstance().notifyCallType(AgoraManager.CallType.P2P);

        // This adapter is created before the views are bound below, which only works because its
        // callbacks run later.
        stateListener = new AgoraAVChatStateAdapter() {

            @Override
            public void onPrepare() {
                DelayRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Grabs the current frame at 480x640 from whatever texture view the first
                        // remote frame installed; it skips the grab if no frame has arrived yet.
                        if (null != textureView)
                            AgoraAVChatManager.getInstance().onBitmapCaptured(textureView.getBitmap(480, 640));
                    }
                });
            }

            @Override
            public void onFirstVideoFrame(final int uid, int width, int height, int elapsed) {
                DelayRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new remote view is made for the sender's uid and replaces any earlier
                        // view in the container.
                        textureView = AgoraManager.createRemoteView(uid);
                        videoViewContainer.removeAllViews();
                        videoViewContainer.addView(textureView);
                    }
                });
            }

            @Override
            public void updateDuration(final long duration) {
                // The timer is only updated for audio calls, since only the audio layout shows it.
                if(AgoraAVChatManager.getInstance().isAudioCall())
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            audioTimeView.setText(TimeUtil.formatTime(duration));
                        }
                    });
            }

            @Override
            public void onDismissView() {
                AgoraAVChatManager.getInstance().removeFloatingView();
            }

            @Override
            public void showRemoteView(final View remoteView) {
                DelayRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A View can have only one parent, so the remote view is detached from its
                        // old container first; addView would otherwise throw
                        // IllegalStateException.
                        try {
                            if (remoteView != null && remoteView.getParent() != null) {
                                ((ViewGroup) remoteView.getParent()).removeAllViews();
                            }
                        } catch (Throwable t) {
                        }
                        if (videoCameraLayout.getChildCount() >= 1) {
                            videoCameraLayout.removeAllViews();
                        }
                        remoteView.setVisibility(View.VISIBLE);
                        videoCameraLayout.setVisibility(View.VISIBLE);
                        videoCameraLayout.addView(remoteView);
                        remoteView.bringToFront();
                    }
                });
            }

            // In a video call, releasing drops the captured texture view so onPrepare stops
            // grabbing frames from it.
            @Override
            public void onRelease() {
                if (AgoraAVChatManager.getInstance().isVideoCall()){
                    textureView = null;
                    videoCameraLayout.removeAllViews();
                }
            }
        };

        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.agora_avchat_floating_window, this);
        videoCameraLayout = findViewById(R.id.agora_avchat_float_window_video_camera_layout);
        videoViewContainer = findViewById(R.id.agora_avchat_float_window_video_view);
        audioLayout = findViewById(R.id.agora_avchat_float_window_audio_layout);
        audioTimeView = findViewById(R.id.agora_avchat_float_window_audio_time);

        // Video calls show both video containers and hide the audio layout; any other call shows
        // only the audio timer.
        if(AgoraAVChatManager.getInstance().isVideoCall()){
            videoCameraLayout.setVisibility(VISIBLE);
            videoViewContainer.setVisibility(VISIBLE);
            audioLayout.setVisibility(GONE);
        }else{
            videoCameraLayout.setVisibility(GONE);
            videoViewContainer.setVisibility(GONE);
            audioLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the status bar height through reflection on the platform's internal dimen class and
     * caches it. If the lookup fails the value stays 0, and the lookup is tried again on the next
     * call.
     */
    private int getStatusBarHeight(){
        if(statusBarHeight == 0){
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Returns true for every event so this view keeps receiving the MOVE and UP events that follow
     * a DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                // Subtracting the status bar height turns screen Y into the window's coordinate
                // space, so the window does not jump down by that height on the first move.
                downRawY = event.getRawY() - getStatusBarHeight();
                touchRawX = downRawX;
                touchRawY = downRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that stays under 5 px on both axes counts as a tap. For example, down
                // at (100, 300) and up at (103, 302) is a tap, while an up at (110, 302) is a
                // drag.
                if(Math.abs(downRawX - touchRawX) < 5 && Math.abs(downRawY - touchRawY) < 5){
                    //点击
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AgoraAVChatManager.getInstance().release();
                        }
                    });
                }
                break;
        }
        return true;
    }

    /**
     * Placing the window at the raw touch point minus the finger's offset inside the view keeps
     * the grabbed spot under the finger. For example, downX 20 with the finger at rawX 220 gives x
     * = 200.
     */
    private void updatePosition() {
        layoutParams.x = (int) (touchRawX - downX);
        layoutParams.y = (int) (touchRawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * The WindowManager.LayoutParams type makes this an overload of View.setLayoutParams, so it
     * only stores the params for updatePosition and does not change the view's own layout params.
     */
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public AgoraAVChatStateAdapter getAgoraAVChatStateListener() {
        return stateListener;
    }

}
