/*
 * Runs a pop-up panel inside a chat screen's root view. On construction it finds the panel views,
 * makes the panel visible when the room config is not marked closed and its message count has
 * reached the threshold from the club config, then wires the clicks. Tapping the close view slides
 * the panel off to the right, and PopHideListener finishes the close by hiding it and recording it
 * in the config's ChatVideoPopControlBean. Tapping the content calls a registered
 * PopActionListener. dismissPop hides a visible panel at once with the same bean updates plus the
 * av flag, and animateIn slides and fades the panel in while reporting a show event.
 */
package com.bradavel.live.club.love.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.msg.config.chatroom.ChatRoomConfig;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.business.session.module.Container;

import app.rpc.records.AppConstants2;

public class ChatVideoPopController {
    protected View rootView;

    private View contentView;
    private ImageView appFaceView;
    private View closeView;

    ConstraintLayout popLayout;
    ChatRoomConfig config;
    private PopActionListener listener;

    public ChatVideoPopController(Container container, View rootView, Context context, ChatRoomConfig config) {
        this.rootView = rootView;
        this.config = config;

        initViews();
    }

    private void initViews() {
        // bindViews must run first, because showIfNeeded and bindClicks use the views it finds.
        bindViews();
        showIfNeeded();
        bindClicks();
    }

    // Shows the pop once enough messages were counted and it has not been closed yet.
    private void showIfNeeded() {
        if (config == null) {
            return;
        }
        if (config.getChatVideoPopControlBean().isClose()) {
            return;
        }
        // For example, with msgNum 3 and a threshold of 5 the panel keeps its layout visibility;
        // at 5 or more it is set VISIBLE, and this method never hides it.
        if (config.getChatVideoPopControlBean().getMsgNum() < ClubConfigManager.getInstance().getSyncInitMatchConfig().getChat_av_pop_times()) {
            return;
        }
        popLayout.setVisibility(View.VISIBLE);
    }

    private void bindClicks() {
        closeView.setOnClickListener(view -> {
            if (config == null) {
                return;
            }
            // The panel slides right by its own width while fading over one second; closing state
            // is recorded only when the animation ends, in PopHideListener.
            popLayout.animate()
                    .alpha(0)
                    .translationX(popLayout.getWidth())
                    .setDuration(1000)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new PopHideListener(ChatVideoPopController.this));
        });
        contentView.setOnClickListener(view -> {
            if (config == null) {
                return;
            }
            // A listener is optional; with none set, a tap on the content does nothing.
            if (listener != null) {
                listener.listenerAction();
            }
        });
    }

    private void bindViews() {
        popLayout = rootView.findViewById(R.id.cl_chat_video_pop);
        contentView = rootView.findViewById(R.id.cl_content);
        closeView = rootView.findViewById(R.id.iv_close);
        appFaceView = rootView.findViewById(R.id.iv_appface);
    }

    public void dismissPop() {
        if (config == null) {
            return;
        }
        // The bean is updated only when the panel is visible, so calling this on a hidden panel
        // records nothing.
        if (popLayout.getVisibility() == View.VISIBLE) {
            config.getChatVideoPopControlBean().setAv(true);
            config.getChatVideoPopControlBean().setClose(true);
            config.getChatVideoPopControlBean().setLastShowTime(System.currentTimeMillis());
            popLayout.setVisibility(View.GONE);
        }
    }

    public void loadAvatar(String url) {
        // Uses the application-wide context from AppContext, not the context given to the
        // constructor.
        LoveClubUtils.loadCircleImage(AppContext.getContext(), url, 0, appFaceView);
    }

    public void setListener(PopActionListener listener) {
        this.listener = listener;
    }

    public interface PopActionListener {
        void listenerAction();
    }

    /**
     * translationX is the starting offset: the panel moves from there to its laid-out position
     * while alpha goes from 0 to 1 over 1.5 s, and the overshoot carries it briefly past the end
     * before settling. For example, animateIn(300) starts 300 px to the right.
     */
    public void animateIn(float translationX) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", translationX, 0);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popLayout, pvhX, pvhY);
        animator.setDuration(1500);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The show event is reported and the panel made visible as soon as the animation
                // starts, so it appears at alpha 0 and fades in from there.
                StatisticsUtil.reportEvent(AppConstants2.CHAT_VIDEO_POP_SHOW, "" + UserLoginInfo.getInstance().getSex());
                popLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
