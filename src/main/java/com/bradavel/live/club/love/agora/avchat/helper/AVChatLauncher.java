/*
 * Opens the call screen on top of the activity ActivityStack reports as current, usually after
 * asking the AgoraAVChatManager singleton to set up the call, and maps a chat-origin tag to an
 * AVChatFromType. Both launchers do nothing when there is no current activity.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import android.app.Activity;
import android.content.Intent;

import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.avchat.AgoraAVChatActivity;

import app.rpc.records.AppConstants2;

public class AVChatLauncher {

	/**
	 * Only "match" is compared ignoring case. "yueliao" and "feed" must match exactly, so "Feed"
	 * or a null tag falls through to IM.
	 */
	public static AVChatFromType parseChatFrom(String c) {

		if (null != c) {

			if (c.equalsIgnoreCase("match")) {
				return AVChatFromType.MissionMatch;
			} else if (c.equals("yueliao")) {
				return AVChatFromType.Mission;
			} else if (c.equals("feed")) {
				return AVChatFromType.Feed;
			}
		}

		return AVChatFromType.IM;

	}

	/**
	 * huangup_info may be null; the rt id is set only when it is present. Call type 3 skips initCall
	 * but still opens the screen.
	 */
	public static void startAVChatActivityWithRtId(String userId, int source, int callType, ImCheckResponse.ImCheck huangup_info, boolean record, String chatFrom, String rtId) {
		Activity activity = ActivityStack.getCurrentActivity();
		if (activity != null) {
			if (null != huangup_info) {
				huangup_info.setRt_id(rtId);
			}
			if (callType != 3) {
				AgoraAVChatManager.getInstance().initCall(userId, source, callType, huangup_info, chatFrom, record);
			}

			Intent intent = new Intent(activity, AgoraAVChatActivity.class);
			if (null != huangup_info) {
				AgoraAVChatManager.getInstance().setSource(huangup_info.getHuangup_immedia_flg());
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.page_alpha_out);
		}

	}

	/**
	 * Unlike the rt-id variant, this reports the source as a statistic first and always asks
	 * initCall to record. It also sets no rt id and plays no transition animation.
	 */
	public static void startAVChatActivity(String userId, int source, int callType, ImCheckResponse.ImCheck huangup_info, String chatFrom) {
		StatisticsUtil.report(AppConstants2.STAT_KEY_CODE, "" + source);
		Activity activity = ActivityStack.getCurrentActivity();
		if (activity != null) {
			if (callType != 3) {
				AgoraAVChatManager.getInstance().initCall(userId, source, callType, huangup_info, chatFrom, true);
			}
			Intent intent = new Intent(activity, AgoraAVChatActivity.class);
			if (null != huangup_info) {
				AgoraAVChatManager.getInstance().setSource(huangup_info.getHuangup_immedia_flg());
			}
			activity.startActivity(intent);
		}
	}
}
