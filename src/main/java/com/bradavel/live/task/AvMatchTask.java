/*
 * Sends a repeating type 0 match request for users whose sex value is 1, unless the ignore setting
 * is on, and reposts itself after each run. getDelay picks each wait: a pending interrupt starts
 * an interval phase; otherwise the configured delays are used in order, and after them a fixed
 * normal delay. The config is read once, when the singleton is first created.
 */
package com.bradavel.live.task;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.CfgResourceResponse;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.mt.http.net.JsonResponseHandler;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AvMatchTask implements ScheduledTask {

    private final CfgResourceResponse.SyncInitMatchCongifBean syncConfig;

    public static int pendingCount = 0;

    /**
     * Set from outside to make the next getDelay return the interrupt delay. getDelay clears it at
     * once, so setting it once affects only one scheduling.
     */
    public static boolean interruptPending = false;

    /**
     * Nothing in this class sets it back. Once it is true, every later delay is the interval delay
     * and avTimeList is no longer read.
     */
    public static boolean intervalPhase = false;

    public List<Long> avTimeList;

    private static class InstanceHolder {

        private static final AvMatchTask instance = new AvMatchTask();

    }

    private AvMatchTask() {
        syncConfig = ClubConfigManager.getInstance().getSyncInitMatchConfig();
        avTimeList = syncConfig != null && syncConfig.getAv_time_list() != null ? syncConfig.getAv_time_list() : new ArrayList<>();
    }

    public static AvMatchTask getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public long getDelay() {
        if (interruptPending) {
            interruptPending = false;
            intervalPhase = true;
            // These defaults, used when no config was loaded, are in milliseconds: 1,800,000 (30
            // minutes) here, 600,000 for the interval and 300,000 for the normal delay.
            return syncConfig != null ? syncConfig.getAv_Interrupt_time() : 60 * 30 * 1000;
        }

        if (intervalPhase) {
            return syncConfig != null ? syncConfig.getAv_Interrupt_interval_time() : 60 * 10 * 1000;
        }

        if (avTimeList.size() <= 0) {
            return syncConfig != null ? syncConfig.getAv_norm_time() : 60 * 5 * 1000;
        }
        // Removing the head means a list of 1000 and 5000 gives 1000, then 5000, then the normal
        // delay on every later call.
        return avTimeList.remove(0);
    }

    @Override
    public boolean run() {

        if (UserLoginInfo.getInstance().getSex() == 1) {

            boolean ignore = ClubConfigManager.getInstance().getFileSettings().getBoolean("ignore", false);
            if (ignore) {
                // Returning before the repost below ends the chain until the task is posted again
                // from outside.
                return false;
            }

            HashMap<String, String> headParams = LoveClubUtils.buildAuthHeaders();
            headParams.put("type", "0");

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
                                StatisticsUtil.onEventValue(AppConstants2.EVENT_AV_MATCH_SUCCESS, "" + UserLoginInfo.getInstance().getSex());
                            }
                        }
                    });
        }

        // This line is reached whatever the sex value is, so the chain continues. The next wait is
        // taken from getDelay when this post is made.
        TaskScheduler.getInstance().postTask(AvMatchTask.getInstance());

        return true;
    }
}
