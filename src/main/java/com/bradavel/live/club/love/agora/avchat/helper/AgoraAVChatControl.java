/*
 * Drives the per-call timers of an Agora call: each tick sends a charge request at most once per
 * minute of tick time and, when enabled, runs a periodic content check on a snapshot. start binds
 * the controller to a call manager, starts a heartbeat thread and creates the uploader, and reset
 * unbinds it. A snapshot handed to onSnapshotResult is uploaded and the returned URL is posted to
 * the file-check endpoint. A result of 4 hangs the call up, while a missing frame, a failed upload
 * or request, or any other result ends in onCheckFinished. Charge replies can also hang up, open
 * the pay page or push the new coin balance to the manager.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.RechargeSuccessResponse;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.avatar.AvatarPickerAdapter;
import com.bradavel.live.club.love.avatar.ImageUploader;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import com.mt.http.net.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class AgoraAVChatControl {

	/**
	 * Null between reset and start. The request builders return early on null, and the charge
	 * reply handler skips its work when the field has become null.
	 */
	private AgoraAVChatManager callSession;
	/**
	 * 当前时间发送密聊扣费的时间
	 */
	private long lastKfTime = -60000;
	/**
	 * 当前时间触发下次设欢检测的时间
	 */
	private long nextCheckTime = 0;
	/**
	 * 开启设欢检测
	 */
	private boolean timerEnabled = false;
	/**
	 * 首次计时
	 */
	private boolean firstTick = true;
	/**
	 * 当前检测是否为首次设欢检测
	 */
	private boolean firstCheck = false;

	/**
	 * 上传截图对象
	 */
	private ImageUploader snapshotTaker;

	/**
	 * 设欢请求返回处理逻辑
	 * 
	 * @param shehuang_pic
	 */
	private void requestFileCheck(String shehuang_pic) {

		if (callSession == null)
			return;

		HashMap<String, String> p = LoveClubUtils.buildAuthHeaders();
		p.put("rt_id", callSession.getRtcId());
		p.put("file_key", shehuang_pic);
		// The first check is flagged with first=1. firstCheck is set on the first tick and
		// cleared when a later check is due.
		if (firstCheck) {
			p.put("first", "1");
		}

		RequestParams params = new RequestParams(p);

		ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.FILE_CHECK_PATH), params, new JsonResponseHandler(RechargeSuccessResponse.class) {

			@Override
			public void onFailure(Throwable error) {
				onCheckFinished();
			}

			@Override
			public void onSuccess(BaseResponse response2) {

				// Any result other than 4 counts as passed; only 4 reports the statistic and hangs
				// up.
				if (response2.getResult() ==1 || response2.getResult() != 4) {
					onCheckFinished();
				} else {

					StatisticsUtil.report(AppConstants2.STAT_CATEGORY, "relate_yellow");

					callSession.hangUp(true);
				}
			}
		});
	}

	private void onCheckFinished() {
		LoveClubLogger.getInstance().debug("onSheHuangCheckBack:" + nextCheckTime);
		// Only marks the call started for the first check; later checks finish
		// silently.
		if (firstCheck) {
			if (callSession != null && callSession.getCallbackView() != null)
				callSession.getCallbackView().onCallStarted();
		}
	}

	/**
	 * 发送密聊消息
	 */
	private void sendKoufeiMessage() {

		if (callSession == null)
			return;

		int noChatting = callSession.isConnected() ? 0 : 1;

		Map<String, String> p = LoveClubUtils.buildAuthHeaders();
		String chatType = (callSession.getCallType() == AgoraAVChatType.AUDIO.getValue()) ? ParamKeys.CHAT_TYPE_AUDIO : ParamKeys.CHAT_TYPE_VIDEO;
		p.put(ParamKeys.PARAM_CHAT_TYPE, chatType);
		p.put(ParamKeys.PARAM_PEER_ID, callSession.getPeerId());
		p.put("nochatting", "" + noChatting);
		p.put("uuid", callSession.getCallId());
		p.put("rt_id", callSession.getRtcId());
		if (AVChatLauncher.parseChatFrom(callSession.getCallTag()) == AVChatFromType.Fast) {

			p.put("chat_from", "fast");
		}

		RequestParams params = new RequestParams(p);

		ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.KOUFEI_PATH), params, new JsonResponseHandler(RechargeSuccessResponse.class) {

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(BaseResponse response2) {

				if (callSession != null) {

					// Each failure code hangs up. -5 also opens the pay page, while -10007 and any
					// other non-1 code show the server message.
					if (response2.getResult() == -5) {
						StatisticsUtil.report(AppConstants2.STAT_CATEGORY, "window_change_coin_less");
						callSession.hangUp(true);
						callSession.showPayPage();

					} else if (response2.getResult() == -10007) {
						StatisticsUtil.report(AppConstants2.STAT_CATEGORY, "100007_coin_less");
						callSession.hangUp(true);
						LoveClubUtils.showToastText(response2.getMsg());
					} else if (response2.getResult() != 1) {
						StatisticsUtil.report(AppConstants2.STAT_CATEGORY, "other");
						callSession.hangUp(true);
						LoveClubUtils.showToastText(response2.getMsg());
					}
					

					// Reached whether or not a failure branch above hung up; only a coin value of
					// 0 or more is passed on.
					RechargeSuccessResponse response = (RechargeSuccessResponse) response2;
					if (null == response.getData()) {
						return;
					}

					int get_mycoin = response.getData().get_mycoin();
					if (get_mycoin > -1) {
						callSession.onVolumeChanged(get_mycoin);
					}

				}
			}
		});
	}

	/**
	 * 设欢检测
	 */
	private void performCheck() {

		LoveClubLogger.getInstance().debugWithTag("AgoraAVChatControl", "sheHuangCheck-->time:" + nextCheckTime);

		if (callSession != null)
			callSession.setBitmapCallback(null);
	}

	/**
	 * 重置
	 */
	public void reset() {

		// Only drops the reference. The running thread stops by itself once the manager reports
		// the call not connected.
		if (heartbeatThread != null) {
			heartbeatThread = null;
		}

		lastKfTime = -60000;
		nextCheckTime = 0;

		callSession = null;
		// Set false here and back to true in start; with it false, handleTick skips the
		// first-tick path.
		firstTick = false;

		if (snapshotTaker != null) {
			snapshotTaker.release();
		}
		snapshotTaker = null;
	}

	/**
	 * Heartbeat thread, runs while the call is connected.
	 */
	private static class HeartbeatThread extends Thread {
		/**
		 * Reports call duration about every 500 ms. If the call is not connected when the thread
		 * starts, it exits without reporting, and an interrupt is logged without ending the loop.
		 */
		@Override
		public void run() {
			while (AgoraAVChatManager.getInstance().isConnected()) {
				try {
					Thread.sleep(500);
					AgoraAVChatManager.getInstance().reportCallDuration();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 是否进行设欢检测
	 * 
	 * @param timerEnabled
	 */
	public void start(AgoraAVChatManager callManager, boolean timerEnabled) {
		// A new thread is created on the first start, or after reset has dropped the previous one.
		if (heartbeatThread == null) {
			heartbeatThread = new HeartbeatThread();
			heartbeatThread.start();
		}
		this.callSession = callManager;
		firstTick = true;
		this.timerEnabled = timerEnabled;
		// A successful upload leads to the file check; a failed upload ends the check the same way
		// a failed request does.
		snapshotTaker = new ImageUploader(new AvatarPickerAdapter() {
			@Override
			public void onSingleUploaded(String url) {
				requestFileCheck(url);
			}

			@Override
			public void onUploadError(int errorCode) {
				super.onUploadError(errorCode);
				onCheckFinished();
			};

		});
	}
	
	private HeartbeatThread heartbeatThread = null;
	/**
	 * Tick tack
	 * 
	 * 发送密聊消息, 设欢检测
	 */
	final void handleTick(final long time) {
		// 密聊收费
		final long koufeiTime = time - lastKfTime;
		// lastKfTime is updated here, before the posted runnable runs, so the runnable's log shows
		// the new value and a tick in between does not charge twice.
		if (koufeiTime >= 60000) { // 扣费
			DelayRunner.runOnMainThread(new Runnable() {

				@Override
				public void run() {
					LoveClubLogger.getInstance().debugWithTag("AgoraAVChatControl", "sendMessageKF-->koufeiTime:" + koufeiTime + ",time:" + time + ",kfTime:" + lastKfTime);
					if (callSession != null && callSession.isConnected())
						sendKoufeiMessage();
				}
			});
			lastKfTime = time;
		}
		// 设欢检测
		if (timerEnabled) {
			// Example: a first tick at t=0 sets nextCheckTime to 30000 and runs the first check
			// 500 ms later. The next check is due when t - 30000 reaches 30000, at t=60000, and
			// then every 30 s, since nextCheckTime becomes the tick time.
			if (firstTick) { // 首次计时
				firstTick = false;
				firstCheck = true;
				nextCheckTime = time + 30000;
				DelayRunner.postMainDelayed(new Runnable() {

					@Override
					public void run() {
						performCheck();
					}
				}, 500L);
			} else {
				// nextCheckTime advances even when the call is disconnected and no check runs.
				if (time - nextCheckTime >= 30000) {// 非首次,间隔大于30s
					firstCheck = false;
					if (callSession != null
							&& callSession.isConnected())
						performCheck();
					nextCheckTime = time;
				}
			}
		}
	}

	/**
	 * 设欢检测图片上传回调
	 * 
	 * @param bitmap
	 */
	void onSnapshotResult(Bitmap bitmap) {

		LoveClubLogger.getInstance().debugWithTag("AgoraAVChatControl", "takeSnapshotResult-->bitmap:" + bitmap);

		// A missing frame is treated like a finished check, so the first check still marks the
		// call started.
		if (bitmap == null) {
			onCheckFinished();
		} else {
			if (snapshotTaker != null)
				snapshotTaker.uploadBitmap(bitmap);
		}
	}

}
