/*
 * Gathers fixed values used across the app: string keys and statistics event names as constants,
 * and small enums whose getValue or getName gives the number or string used in place of the enum
 * itself. getImagePath is the one method, and it rebuilds its path from the app context on each
 * call.
 */
package com.bradavel.live.club.love;

import com.bradavel.live.club.love.cache.AppContext;

import app.rpc.records.AppConstants2;

import java.io.File;

/**
 * Shared values of the app: sexes, verification states, the user-info tracking sources, the
 * discover tabs, bundle keys and statistics event names.
 */
public class AppConstants {

    public static final String TYPE_NOTIFICATION = "notification";
    public static final String KEY_DYNAMIC_NUM = "dynamic_num";
    /**
     * Refers to AppConstants2's key, so both names give the same string.
     */
    public static final String EXTRA_DYNAMIC = AppConstants2.EXTRA_DYNAMIC;

    // statistics events
    public static final String MISSION_ACCEPT = "mission_accept";
    public static final String EVENT_MATCH_BUSY = "match_busy";
    public static final String EVENT_FEED_GIFT_SVGA = "feed_gift_svga";
    /**
     * The AV_CHAT_ names echo AgoraAVChatCallback methods: state change, call started, prepare,
     * answer state, pause view, first video frame, dismiss view and remote view.
     */
    public static final String AV_CHAT_STATE_CHANGED = "av_chat_state_changed";
    public static final String AV_CHAT_STATE_UI_CHANGED = "av_chat_state_ui_changed";
    public static final String AV_CHAT_CALL_STARTED = "av_chat_call_started";
    public static final String AV_CHAT_PREPARE = "av_chat_prepare";
    public static final String AV_CHAT_ANSWER_STATE = "av_chat_answer_state";
    public static final String AV_CHAT_PAUSE_VIEW = "av_chat_pause_view";
    public static final String AV_CHAT_FIRST_VIDEO_FRAME = "av_chat_first_video_frame";
    public static final String AV_CHAT_DISMISS_VIEW = "av_chat_dismiss_view";
    public static final String AV_CHAT_REMOTE_VIEW = "av_chat_remote_view";
    /**
     * Each tip comes as a pair of names, one for shown and one for clicked.
     */
    public static final String STAT_VIDEO_NEWS_TIP_SHOWN = "video_news_tip_shown";
    public static final String STAT_VIDEO_NEWS_TIP_CLICKED = "video_news_tip_clicked";
    public static final String STAT_NEW_MESSAGE_TIP_SHOWN = "new_message_tip_shown";
    public static final String STAT_NEW_MESSAGE_TIP_CLICKED = "new_message_tip_clicked";
    /**
     * These names drop the video prefix that their values keep.
     */
    public static final String STAT_MESSAGE_RECEIVED = "video_message_received";
    public static final String STAT_MESSAGE_SENT = "video_message_sent";
    public static final String STAT_INPUT_SHOWN = "video_input_shown";
    public static final String STAT_TRANSITION_ON = "video_transition_on";
    public static final String STAT_TRANSITION_OFF = "video_transition_off";

    /** Where the face check saves its best frame. */
    public static String getImagePath() {
        // Always the same file in the cache directory, which Android may clear when storage runs
        // low, so a reader cannot count on it still being there.
        return new File(AppContext.getContext().getCacheDir(), "liveness.jpg").getPath();
    }

    public enum Sex {
        /**
         * Male is 1 and female 2. AgoraAVChatManager.onVolumeChanged compares the user's sex with
         * 2 directly rather than through this enum.
         */
        MALE(1), FEMALE(2);

        private final int value;

        Sex(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RealPersonVerify {
        /**
         * 0 means not verified and 1 means verified.
         */
        NO(0), YES(1);

        private final int value;

        RealPersonVerify(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where a user's profile was opened from. */
    public enum UserInfoTrackingType {
        /**
         * Numbering starts at 1, so 0 names no source.
         */
        RECOMMEND(1), NEARBY(2), RECENT(3);

        private final int value;

        UserInfoTrackingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The discover screen's tabs. */
    public enum FindTabType {
        /**
         * getName is an ordinary method that gives the lowercase key, while Enum's own name()
         * still gives ALL or NEARBY.
         */
        ALL("all"), NEARBY("nearby");

        private final String name;

        FindTabType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
