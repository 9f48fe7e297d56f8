/*
 * Fetches the resource config once with the auth headers, bypassing the client's interceptors.
 * Only a reply with result 1 and a match config goes on. That config is handed to
 * ClubConfigManager, then two broadcasts to WorkReceiver, one per action, are scheduled through
 * AlarmManager to fire at once. Calling start again replaces each alarm rather than adding one,
 * since setAlarm builds the same PendingIntent per action.
 */
package com.bradavel.live.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bradavel.keep.bean.http.CfgResourceResponse;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

/**
 * Sets the alarms that wake WorkReceiver for the app's scheduled work once the app has started:
 * the guide messages (CallTimeTask at the configured times) and the video match requests
 * (AvMatchTask, which then reposts itself). Both take their waits from the match config, which
 * AvMatchTask keeps from its first run, so the config is fetched and handed to ClubConfigManager
 * first; without it no alarm is set.
 */
public class AlarmClockManager {

    private static final AlarmClockManager instance = new AlarmClockManager();

    public static AlarmClockManager getInstance() {
        return instance;
    }

    public void start() {
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.CFG_RESOURCE), new RequestParams(LoveClubUtils.buildAuthHeaders()),
                new JsonResponseHandler(CfgResourceResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        CfgResourceResponse.CfgResourceData data = ((CfgResourceResponse) response).getData();
                        if (response.getResult() == 1 && data != null && data.getMatch_config_bean() != null) {
                            ClubConfigManager.getInstance().setSyncInitMatchConfig(data.getMatch_config_bean());
                            Context context = AppContext.getContext();
                            setAlarm(context, WorkReceiver.ACTION_GET_GUIDE_MSG);
                            setAlarm(context, WorkReceiver.ACTION_GET_AV_MATCH);
                        }
                    }
                });
    }

    private void setAlarm(Context context, String action) {
        Intent intent = new Intent(context, WorkReceiver.class).setAction(action);
        // The request code is the action's hashCode, so the two actions get separate
        // PendingIntents. FLAG_UPDATE_CURRENT reuses the one for the same action, and
        // AlarmManager.set with an equal PendingIntent replaces the earlier alarm.
        PendingIntent operation = PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME at the current elapsedRealtime is due immediately; as a non-wakeup
        // type, it reaches a sleeping device when the device next wakes.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), operation);
    }
}
