/*
 * Sends one match request for users whose sex value is 1 after a random wait of about two to four
 * minutes. It skips the request when one was made recently or a run was recently recorded. Two
 * time stamps gate it: lastRequestTime guards repeated runs of the same object, and lastSavedTime
 * comes from the preference that recordRunTime writes. Both skips and requests are reported to
 * statistics, and the task never reposts itself.
 */
package com.bradavel.live.task;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.PreferenceUtil;
import com.bradavel.live.club.love.util.RandomUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import java.util.HashMap;

public class PrepareForMatchTask implements ScheduledTask {


    /**
     * Set just before sending, so even a failed request blocks another one from this instance for
     * ten seconds.
     */
    long lastRequestTime = 0;

    long lastSavedTime = 0;

    public PrepareForMatchTask() {
        // Read only here, so a recordRunTime call made after construction does not change this
        // instance's check.
        lastSavedTime = PreferenceUtil.getLong(LoveClubApplication.getInstance(), "PrepareForMatchTask_time", 0L);
    }

    public static void recordRunTime() {
        // Static, and uses the same preference key as the constructor, so each instance created
        // afterwards sees this time.
        PreferenceUtil.putLong(LoveClubApplication.getInstance(), "PrepareForMatchTask_time", System.currentTimeMillis());
    }

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public long getDelay() {
        int min = 60 * 1000 * 2;
        int max = 60 * 1000 * 4;
        // The delay is 120000 ms plus a random offset bounded by 120000, so roughly two to four
        // minutes per posting.
        int delay = min + RandomUtils.nextInt(max - min);
        return delay;
    }

    @Override
    public boolean run() {
        if (UserLoginInfo.getInstance().getSex() == 1) {
            if (!TimeUtil.checkIsTimeOut(lastRequestTime, 1000 * 10)) {//防止重复请求
                return true;
            }
            //还在保留时间内，不刷新
            if (!TimeUtil.checkIsTimeOut(lastSavedTime, 1000 * 60 * 3)) {
                StatisticsUtil.onEventValue(AppConstants2.EVENT_PREPARE_MATCH_SKIPPED, "" + UserLoginInfo.getInstance().getSex());
                return true;
            }
            lastRequestTime = System.currentTimeMillis();
            StatisticsUtil.onEventValue(AppConstants2.EVENT_PREPARE_MATCH_REQUEST, "" + UserLoginInfo.getInstance().getSex());

            // Unlike the other match tasks, this request adds no type parameter.
            HashMap<String, String> headParams = LoveClubUtils.buildAuthHeaders();

            RequestParams params = new RequestParams(headParams);
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PATH_MATCH),params,
                    new JsonResponseHandler(BaseResponse.class) {
                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                        }

                        @Override
                        public void onSuccess(BaseResponse msg) {
                            int result = msg.getResult();
                            if (result == 1) {
                                StatisticsUtil.onEventValue(AppConstants2.EVENT_PREPARE_MATCH_SUCCESS, "" + UserLoginInfo.getInstance().getSex());
                            }
                        }
                    });
        }
        return true;
    }
}
