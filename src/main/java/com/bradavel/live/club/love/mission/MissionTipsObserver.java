/*
 * Watches every incoming IM message for mission tips and passes each one, on the main thread, to
 * the screen then on top. register starts the watching, and onEvent filters each batch and posts
 * one task per matching tip.
 */
package com.bradavel.live.club.love.mission;

import android.app.Activity;

import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.msg.session.extension.SystemTipsAttachment;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Missions reach the app as IM system tips: 218 offers mission id of chat type 3 (audio) or 4
 * (video), 219 withdraws it. The screen on top fetches or drops it (BaseActivity).
 */
public class MissionTipsObserver implements Observer<List<IMMessage>> {

    /**
     * Each call registers a new instance as observer, and nothing in this class removes one.
     */
    public static void register() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new MissionTipsObserver(), true);
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) != ClubMsgTypeEnum.custom_system_tips) {
                continue;
            }
            SystemTipsAttachment tips = (SystemTipsAttachment) message.getAttachment();
            if (tips.getTipsType() != 218 && tips.getTipsType() != 219) {
                continue;
            }
            // Posted to the main thread because it touches an activity, and the top activity is
            // looked up when the task runs, not when the message arrived.
            DelayRunner.runOnMainThread(() -> {
                Activity activity = ActivityStack.getCurrentActivity();
                // A tip that arrives while the screen on top is not a BaseActivity is dropped. The
                // last argument is true for an offer and false for a withdrawal.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).getOrCancelMissionInfo(tips.getId(), tips.getType(), tips.getTipsType() == 218);
                }
            });
        }
    }
}
