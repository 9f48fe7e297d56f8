/*
 * Finishes the close animation started by ChatVideoPopController by reading that controller's
 * package-visible popLayout and config fields directly. When the animation ends, it sets the panel
 * GONE, marks the control bean closed with the current time, and reports a close event tagged with
 * the user's sex.
 */
package com.bradavel.live.club.love.popup;

import android.animation.Animator;
import android.view.View;

import com.bradavel.keep.bean.UserLoginInfo;

import app.rpc.records.AppConstants2;

import com.bradavel.live.club.love.util.stats.StatisticsUtil;

// Hides the pop after its slide-out animation and remembers that it was closed.
class PopHideListener implements Animator.AnimatorListener {
    final ChatVideoPopController owner;

    PopHideListener(ChatVideoPopController ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.popLayout.setVisibility(View.GONE);
        // Unlike dismissPop, this path leaves the bean's av flag untouched.
        owner.config.getChatVideoPopControlBean().setClose(true);
        owner.config.getChatVideoPopControlBean().setLastShowTime(System.currentTimeMillis());
        StatisticsUtil.reportEvent(AppConstants2.CHAT_VIDEO_POP_CLOSE, "" + UserLoginInfo.getInstance().getSex());
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
