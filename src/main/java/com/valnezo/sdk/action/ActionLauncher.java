/*
 * Opens promotion actions and reports promotion events under a single result id. openAction picks
 * a view by the action's type, registers it with ValnezoCore and reports an "open" event.
 * reportOpen only reports. isActionValid applies the same per-type checks, so a caller can test an
 * action before opening it. A null id becomes the current time in milliseconds, and the id is
 * returned so that later events can reuse it.
 */
package com.valnezo.sdk.action;

import android.app.Activity;
import android.text.TextUtils;

import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.e.association.AppAction;
import com.valnezo.sdk.e.association.FloatingPanel;
import com.valnezo.sdk.e.association.PageAction;
import com.valnezo.sdk.e.association.VideoAction;
import com.valnezo.sdk.view.Action;

public class ActionLauncher {

    /**
     * The action must be non-null, since its fields are read without a check. An unknown type, or
     * a known type whose payload is missing, opens nothing but still returns the id.
     */
    public static String openAction(Activity activity, ActionData action, String pageUrl, String sourceType, String sourceExtra, String resultId) {
        resultId = defaultTimestamp(resultId);
        Action view;
        if (TextUtils.equals(action.type, "popup") && action.popup != null) {
            // A popup is registered and the method returns at once, so this branch reports no
            // "open" event.
            ValnezoCore.registerPage(new FloatingPanel(activity, action.popup, pageUrl, sourceType, sourceExtra, resultId, null, null, null));
            return resultId;
        } else if (TextUtils.equals(action.type, "video") && action.video != null) {
            view = new VideoAction(activity, pageUrl, resultId, action.video);
        } else if (TextUtils.equals(action.type, "page") && !TextUtils.isEmpty(action.url)) {
            view = new PageAction(activity, pageUrl, resultId, action.url);
        } else if (TextUtils.equals(action.type, "app") && action.app != null) {
            view = new AppAction(activity, pageUrl, resultId, action.app);
        } else {
            return resultId;
        }
        ValnezoCore.registerPage(view);
        ValnezoCore.reportPromotion(pageUrl, "open", sourceType, sourceExtra, resultId);
        return resultId;
    }

    /**
     * Null becomes the decimal string of System.currentTimeMillis(). Any non-null id, even an
     * empty one, passes through unchanged.
     */
    private static String defaultTimestamp(String timestamp) {
        return timestamp == null ? String.valueOf(System.currentTimeMillis()) : timestamp;
    }

    public static String reportOpen(String pageUrl, String sourceType, String sourceExtra, String resultId) {
        resultId = defaultTimestamp(resultId);
        ValnezoCore.reportPromotion(pageUrl, "open", sourceType, sourceExtra, resultId);
        return resultId;
    }

    public static boolean isActionValid(ActionData action) {
        if (action == null) {
            return false;
        } else if (TextUtils.equals(action.type, "popup")) {
            return action.popup != null;
        } else if (TextUtils.equals(action.type, "video")) {
            return action.video != null;
        } else if (TextUtils.equals(action.type, "page")) {
            return !TextUtils.isEmpty(action.url);
        } else if (TextUtils.equals(action.type, "app")) {
            return action.app != null;
        }
        return false;
    }
}
