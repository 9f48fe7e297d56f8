/*
 * Receives app broadcasts and turns them into scheduled work. A prepare-for-match action posts a
 * fresh PrepareForMatchTask, a guide-message action posts one CallTimeTask per configured call
 * time, and an AV match action posts the AvMatchTask singleton. Notification-type intents are
 * counted and their notification is cancelled. Action names are built from the package name plus a
 * suffix. Checks run in a fixed order, so the type extra is looked at only when the action matched
 * none of the first three branches.
 */
package com.bradavel.live.task;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.bradavel.keep.bean.http.CfgResourceResponse;
import com.bradavel.live.club.love.AppConstants;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;

import app.rpc.records.AppConstants2;
import app.sdk.util.ReceiverUtil;

public class WorkReceiver extends BroadcastReceiver {

    private static final String ACTION_PREPARE_FOR_MATCH =
            WorkReceiver.class.getPackage().getName() + AppConstants2.ACTION_PREPARE_FOR_MATCH_SUFFIX;

    public static final String ACTION_ON_CONNECTIVITY_CHANGE =
            WorkReceiver.class.getPackage().getName() + ".action.ON_CONNECTIVITY_CHANGE";

    public static final String ACTION_NOTICE_NOTIFY =
            WorkReceiver.class.getPackage().getName() + ".action.ACTION_NOTICE_NOTIFY";

    public static final String ACTION_GET_GUIDE_MSG =
            WorkReceiver.class.getPackage().getName() + ".action.ACTION_GET_GUIDE_MSG";

    public static final String ACTION_GET_AV_MATCH =
            WorkReceiver.class.getPackage().getName() + ".action.ACTION_GET_AV_MATCH";

    public static void register(Context context) {
        // The receiver is registered with a filter listing the task actions it handles.
        IntentFilter filter = new IntentFilter();
        ReceiverUtil.addActions(filter, ACTION_PREPARE_FOR_MATCH);
        ReceiverUtil.addActions(filter, ACTION_NOTICE_NOTIFY);

        ReceiverUtil.registerLocalReceiver(context, new WorkReceiver(), filter);

    }

    /**
     * Sends a normal, global broadcast, and prints any exception from sending instead of
     * rethrowing it.
     */
    public static void sendBroadcastSafely(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param id 通知栏中的某个通知
     */
    public void cancelNotification(Context context, int id) {
        // Negative ids are ignored. Zero passes, which matters because onReceive uses 0 when the
        // id extra is missing.
        if (id >= 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //取消删除
            notificationManager.cancel(id);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent != null ? intent.getAction() : null;

        String type = intent.getStringExtra(AppConstants2.EXTRA_TYPE);
        try {
            // This branch compares case-sensitively while the others ignore case. The two empty
            // branches only stop the chain of checks.
            if (ACTION_ON_CONNECTIVITY_CHANGE.equals(action)) {

            } else if (ACTION_NOTICE_NOTIFY.equalsIgnoreCase(action)) {

            } else if (ACTION_PREPARE_FOR_MATCH.equalsIgnoreCase(action)) {
                PrepareForMatchTask task = new PrepareForMatchTask();
                TaskScheduler.getInstance().postTask(task);
            } else if (AppConstants.TYPE_NOTIFICATION.equalsIgnoreCase(type)) {//通知类型：上报统计并取消对应的通知
                Bundle bundle = new Bundle();
                Intent i = intent.getParcelableExtra(AppConstants2.EXTRA_INTENT);
                bundle.putParcelable(AppConstants2.EXTRA_INTENT, i);
                bundle.putString(AppConstants2.EXTRA_TYPE, AppConstants.TYPE_NOTIFICATION);

                int notificationId = intent.getIntExtra(AppConstants2.EXTRA_NOTIFICATION_ID, 0);

                StatisticsUtil.onEvent(AppConstants2.EVENT_NOTICE);
                cancelNotification(context, notificationId);
            } else if (ACTION_GET_GUIDE_MSG.equalsIgnoreCase(action)) {//按配置的时间点安排引导消息任务
                CfgResourceResponse.SyncInitMatchCongifBean bean = ClubConfigManager.getInstance().getSyncInitMatchConfig();
                if (bean != null && bean.getCall_time_list() != null && bean.getCall_time_list().size() > 0) {
                    // Every entry posts its own task, so a list of 60000 and 120000 gives two
                    // requests, one and two minutes after the broadcast. A 0 entry is dropped by
                    // postTaskDelayed because CallTimeTask is a background task.
                    for (Long call_time : bean.getCall_time_list()) {
                        CallTimeTask task = new CallTimeTask();
                        TaskScheduler.getInstance().postTaskDelayed(task, call_time);
                    }
                }
            }
            else if (ACTION_GET_AV_MATCH.equalsIgnoreCase(action)) {//请求视频匹配
                AvMatchTask task = AvMatchTask.getInstance();
                // The same instance reposts itself after each run, so each such broadcast starts
                // one more repeating chain on it.
                TaskScheduler.getInstance().postTask(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
