package com.bradavel.live.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bradavel.live.club.love.cache.AppContext;

/**
 * Sets the alarms that wake WorkReceiver for the app's scheduled work once the app has started:
 * the guide messages (CallTimeTask at the configured times) and the video match requests
 * (AvMatchTask, which then reposts itself).
 */
public class AlarmClockManager {

    private static final AlarmClockManager instance = new AlarmClockManager();

    public static AlarmClockManager getInstance() {
        return instance;
    }

    public void start() {
        Context context = AppContext.getContext();
        setAlarm(context, WorkReceiver.ACTION_GET_GUIDE_MSG);
        setAlarm(context, WorkReceiver.ACTION_GET_AV_MATCH);
    }

    private void setAlarm(Context context, String action) {
        Intent intent = new Intent(context, WorkReceiver.class).setAction(action);
        PendingIntent operation = PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), operation);
    }
}
