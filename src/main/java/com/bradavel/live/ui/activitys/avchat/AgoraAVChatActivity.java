/*
 * Hosts a one-to-one Agora audio/video call screen. onCreate optionally blocks screenshots, keeps
 * the screen on, wraps the inflated layout in an anonymous AgoraAVChatBaseView and starts the
 * call. The view gets its call events from getCallInfo, which returns one lazily built listener.
 * Most listener callbacks log a statistics event and post the update onto the UI thread before
 * handing it to the view's presenter. The dismiss and release callbacks finish the activity, and
 * onDestroy then releases the view.
 */
package com.bradavel.live.ui.activitys.avchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.agora.avchat.IAgoraAVChatUI;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatStateAdapter;
import com.bradavel.live.club.love.agora.avchat.view.AgoraAVChatBaseView;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import com.bradavel.live.club.love.AppConstants;

import java.lang.ref.WeakReference;

public class AgoraAVChatActivity extends BaseActivity implements IAgoraAVChatUI {
    /**
     * Assigned in onCreate before startAVChat, and every listener callback reads it, so callbacks
     * depend on onCreate having run first.
     */
    AgoraAVChatBaseView avChatView;
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setVideoEnabled(boolean videoEnabled) {

    }

    /**
     * Cached so that getCallInfo hands the view the same listener instance on every call.
     */
    private AgoraAVChatStateAdapter chatListener;

    @Override
    public AgoChatUIType getUiType() {
        return AgoChatUIType.P2P;
    }

    /**
     * Builds the adapter on the first call only; later calls return the cached instance.
     */
    private AgoraAVChatStateAdapter createChatListener() {
        if (chatListener == null) {
            chatListener = new AgoraAVChatStateAdapter() {
                @Override
                public void onCallStateChanged(AgoraAVChatState callState) {
                    // The state is logged twice as "<name>:<value>", once on the delivering thread
                    // and again inside the UI-thread runnable.
                    StatisticsUtil.logInfo(AppConstants.AV_CHAT_STATE_CHANGED,callState.name()+":"+callState.getValue());
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StatisticsUtil.logInfo(AppConstants.AV_CHAT_STATE_UI_CHANGED,callState.name()+":"+callState.getValue());
                            avChatView.getChatPresenter().onCallStateChange(callState);
                        }
                    });
                }

                @Override
                public void onRemoteEvent(int event, int reason) {

                }

                @Override
                public void onCallStarted() {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_CALL_STARTED);
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avChatView.getChatPresenter().refreshMatchingLayout();
                        }
                    });
                }

                @Override
                public void onPrepare() {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_PREPARE);
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avChatView.getChatPresenter().resetMatchingLayout();
                        }
                    });
                }

                @Override
                public void onAnswerStateChanged(boolean answer) {
                    // Only recorded; the boolean becomes "true" or "false" through string
                    // concatenation.
                    StatisticsUtil.logInfo(AppConstants.AV_CHAT_ANSWER_STATE,answer+"");
                }

                @Override
                public void onPauseView() {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_PAUSE_VIEW);
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A pause event opens the gift dialog rather than changing the
                            // presenter's layout.
                            avChatView.showGiftDialog();
                        }
                    });

                }

                @Override
                public void onRemoteVideoMuted(int uid, boolean muted) {
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avChatView.getChatPresenter().setMatchingLayoutState(uid, muted);
                        }
                    });
                }

                @Override
                public void onFirstVideoFrame(int uid, int width, int height, int elapsed) {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_FIRST_VIDEO_FRAME);
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avChatView.getChatPresenter().setMatchingLayoutMode(uid);
                        }
                    });
                }

                @Override
                public void updateDuration(long currentTime) {
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avChatView.getChatPresenter().onElapsedTime(currentTime);
                        }
                    });

                }

                @Override
                public void onResumeView() {
                    // Unlike most callbacks here, this calls the view directly instead of posting
                    // through runOnUiThread.
                    avChatView.showBeautyWindow();
                }

                @Override
                public void onDismissView() {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_DISMISS_VIEW);
                    // Finishing leads to onDestroy, which releases avChatView.
                    finish();
                }

                @Override
                public void showRemoteView(View remoteView) {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_REMOTE_VIEW);
                    AgoraAVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avChatView.getChatPresenter().setMatchingCustomView(remoteView);
                        }
                    });
                }

                @Override
                public void onRelease() {
                    // The presenter is released before finish; onDestroy later also calls
                    // avChatView.release.
                    avChatView.getChatPresenter().release();
                    finish();
                }
            };
        }
        return chatListener;
    }
    @Override
    protected void initImmersionBar() {
        // Light status-bar icons for the call screen, replacing BaseActivity's dark-font setting;
        // 0.2f is the bar alpha ImmersionBar uses where dark font is unsupported.
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    /**
     * The empty body replaces BaseActivity.onBackPressed, which would call finish, so the back key
     * does not leave the call.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Screenshots are blocked only when a config is loaded and its screenshot flag is
        // positive; a null config leaves them allowed.
        if(ClubConfigManager.getInstance().getAppConfig()!=null&& ClubConfigManager.getInstance().getAppConfig().getScreenshot_flg()>0){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Inflated without a parent because it becomes the content view and is also passed to the
        // chat view through getRootView.
        final View rootView = LayoutInflater.from(this).inflate(R.layout.activity_agora_avchat_layout, null);
        setContentView(rootView);
        // Keeps the display awake for the whole call.
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new WeakReference<>(this);

        // The anonymous view routes video and UI-type queries back to this activity and gets its
        // root view, listener and Activity from here.
        avChatView = new AgoraAVChatBaseView() {
            @Override
            public void setVideoEnabled(boolean videoEnabled) {
                AgoraAVChatActivity.this.setVideoEnabled(videoEnabled);
            }

            @Override
            public AgoChatUIType getUiType() {
                return AgoraAVChatActivity.this.getUiType();
            }

            @Override
            protected View getRootView() {
                return rootView;
            }

            @Override
            protected AgoraAVChatStateAdapter getCallInfo() {
                return createChatListener();
            }

            @Override
            public Activity getActivity() {
                return AgoraAVChatActivity.this;
            }
        };
        // Must run after avChatView is assigned, since listener callbacks triggered by the call
        // read that field.
        avChatView.startAVChat();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the chat view after the framework's destroy step.
        avChatView.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
