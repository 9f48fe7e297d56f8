/*
 * Holds only compile-time string constants, grouped by use: app names and messages, intent extras
 * with the tab names, store component and URI prefixes, upgrade preference keys, and statistics
 * event names. As constants, their values are inlined where used. Several names share one value,
 * so comparisons go by value, not by name.
 */
package app.rpc.records;

/**
 * Shared constants: intent extras, preference names, store addresses, statistics event names.
 */
public class AppConstants2 {

    public static final String TAG = "LoveClub";
    /**
     * APP_FLAVOR and CHANNEL_NAME hold the same value, so a check against either one gives the
     * same result.
     */
    public static final String APP_FLAVOR = "gp";
    public static final String CHANNEL_NAME = "gp";
    // keys and tokens of the outside services are not part of this source
    public static final String APP_KEY = "";
    public static final String DEFAULT_KEY = "";
    public static final String SECRET_KEY = "";
    public static final String SECRET_V3 = "";
    public static final String SECRET_W3 = "";
    public static final String ADJUST_APP_TOKEN = "";
    public static final String WX_APP_ID = "";
    public static final String LINE_CHANNEL_ID = "";
    /**
     * A bare file name rather than a path, so a folder must be supplied wherever it is opened.
     */
    public static final String ACTIVATION_FILE = "activation.lic";
    public static final String AUTH_ERROR_MESSAGE = "app auth missing";
    public static final String CONFIG_NOT_LOADED = "local config not loaded";
    /**
     * A relative name without separators, which must be joined to a base directory.
     */
    public static final String HTTP_CACHE_DIR = "http";
    public static final String wxScope = "snsapi_userinfo";
    public static final String wxState = "love_club_login";

    // intent extras
    public static final String JUMP_KEY = "jump_key";
    /**
     * HomeActivity matches these values as strings. Changing one changes which tab an incoming
     * jump_key opens, and an unmatched value falls to the match tab.
     */
    public static final String TAB_DYNAMIC = "dynamic";
    public static final String TAB_RECOMMEND = "recommend";
    public static final String TAB_MY = "my";
    public static final String TAB_MSG = "msg";
    /**
     * TAB_DYNAMIC and EXTRA_DYNAMIC are both "dynamic", so one string serves both as a tab name
     * and as an extra key.
     */
    public static final String EXTRA_DYNAMIC = "dynamic";
    /**
     * An alias bound to EXTRA_DYNAMIC, so the two can never differ.
     */
    public static final String KEY_DYNAMIC = EXTRA_DYNAMIC;
    public static final String EXTRA_INTENT = "intent";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_LOGIN_MESSAGE = "login_message";
    /**
     * Only a suffix beginning with a dot. It becomes a full action name once appended to a prefix,
     * so compare the joined string, not this part.
     */
    public static final String ACTION_PREPARE_FOR_MATCH_SUFFIX = ".action.PREPARE_FOR_MATCH";

    // app store
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String STORE_ACTIVITY = "com.google.android.finsky.activities.MainActivity";
    /**
     * Both end with id=, so a package name is appended directly. For a package p, the details URI
     * is STORE_DETAILS_URI + p.
     */
    public static final String STORE_DETAILS_URI = "market://details?id=";
    public static final String STORE_WEB_URI = "https://play.google.com/store/apps/details?id=";

    // UpgradeChecker's preferences
    public static final String UPGRADE_PREFS_NAME = "upgrade_prefs";
    /**
     * These prefixes end in an underscore and are completed by appending a value, so each appended
     * value gets its own key in the upgrade preferences.
     */
    public static final String UPGRADE_APP_KEY_PREFIX = "upgrade_app_";
    public static final String UPGRADE_DAILY_KEY_PREFIX = "upgrade_daily_";
    public static final String UPGRADE_EXPIRE_KEY_PREFIX = "upgrade_expire_";
    /**
     * Unlike the prefixes, these two are whole keys, each used as it stands.
     */
    public static final String UPGRADE_COUNT_KEY = "upgrade_count";
    public static final String UPGRADE_TIME_KEY = "upgrade_time";

    // statistics
    public static final String STAT_CATEGORY = "avchat";
    /**
     * An alias bound to STAT_CATEGORY, so both always give avchat.
     */
    public static final String statCategory = STAT_CATEGORY;
    public static final String STAT_KEY_CODE = "avchat_launch";
    /**
     * Each value here is the event name itself. Changing a value yields a different event name,
     * while renaming the constant changes nothing at run time.
     */
    public static final String STAT_FIRST_PAY_BANNER_CLICK = "first_pay_banner_click";
    public static final String STAT_FIRST_RECHARGE_RESULT = "first_recharge_result";
    public static final String PAGE_REG = "page_reg";
    public static final String AV_PERMISSION = "av_permission";
    public static final String AV_CHAT_START = "av_chat_start";
    public static final String AV_CHAT_HANGUP_REASON = "av_chat_hangup_reason";
    public static final String AV_CHAT_BEAUTY_CLICK = "av_chat_beauty_click";
    /**
     * Four names cover incoming and outgoing calls, each as audio or video.
     */
    public static final String AV_CHAT_INCOMING_AUDIO = "av_chat_incoming_audio";
    public static final String AV_CHAT_INCOMING_VIDEO = "av_chat_incoming_video";
    public static final String AV_CHAT_OUTGOING_AUDIO = "av_chat_outgoing_audio";
    public static final String AV_CHAT_OUTGOING_VIDEO = "av_chat_outgoing_video";
    /**
     * Permission outcomes come in granted and failed pairs, one pair for audio and one for video.
     */
    public static final String AV_CHAT_AUDIO_PERMISSION_GRANTED = "av_chat_audio_permission_granted";
    public static final String AV_CHAT_AUDIO_PERMISSION_FAILED = "av_chat_audio_permission_failed";
    public static final String AV_CHAT_VIDEO_PERMISSION_GRANTED = "av_chat_video_permission_granted";
    public static final String AV_CHAT_VIDEO_PERMISSION_FAILED = "av_chat_video_permission_failed";
    /**
     * The pay dialog has one event per step: shown, paid and cancelled.
     */
    public static final String AV_CHAT_PAY_DIALOG_SHOW = "av_chat_pay_dialog_show";
    public static final String AV_CHAT_PAY_DIALOG_PAY = "av_chat_pay_dialog_pay";
    public static final String AV_CHAT_PAY_DIALOG_CANCEL = "av_chat_pay_dialog_cancel";
    public static final String TAP_SHOW_CHAT = "tap_show_chat";
    public static final String TAP_HIDE_CHAT = "tap_hide_chat";
    public static final String TAP_HIDE_INPUT = "tap_hide_input";
    public static final String EVENT_CALL_ACTION = "call_action";
    public static final String EVENT_AUDIO_CALL_CANCEL = "audio_call_cancel";
    public static final String EVENT_VIDEO_CALL_CANCEL = "video_call_cancel";
    public static final String EVENT_AUDIO_REJECT_TIP = "audio_reject_tip";
    public static final String EVENT_CALL_REJECT_LIMIT = "call_reject_limit";
    public static final String EVENT_AVCHAT_CLOSE = "avchat_close";
    public static final String EVENT_AV_MATCH_SUCCESS = "av_match_success";
    public static final String MATCH_START = "match_start";
    /**
     * Three events of a match preparation: the request, a skip and a success.
     */
    public static final String EVENT_PREPARE_MATCH_REQUEST = "prepare_match_request";
    public static final String EVENT_PREPARE_MATCH_SKIPPED = "prepare_match_skipped";
    public static final String EVENT_PREPARE_MATCH_SUCCESS = "prepare_match_success";
    public static final String MISSION_HANDLE_EVENT = "mission_handle";
    public static final String EVENT_MISSION_LOGS = "mission_logs";
    public static final String EVENT_FIRST_RECHARGE_SHOW = "first_recharge_show";
    public static final String EVENT_FIRST_RECHARGE_CLICK = "first_recharge_click";
    public static final String EVENT_PAY_FAILED = "pay_failed";
    public static final String EVENT_GIFT_ANIMATION = "gift_animation";
    public static final String EVENT_GIFT_BANNER_CLICK = "gift_banner_click";
    public static final String GIFT_SEND_KEY = "gift_send";
    public static final String DYNAMIC_GIFT_SENT = "dynamic_gift_sent";
    /**
     * The number in each name matches the one at the end of its value; for example,
     * GIFT_EVENT_TYPE_103 holds dynamic_gift_103.
     */
    public static final String GIFT_EVENT_TYPE_101 = "dynamic_gift_101";
    public static final String GIFT_EVENT_TYPE_102 = "dynamic_gift_102";
    public static final String GIFT_EVENT_TYPE_103 = "dynamic_gift_103";
    public static final String GIFT_EVENT_TYPE_104 = "dynamic_gift_104";
    public static final String CHAT_VIDEO_POP_SHOW = "chat_video_pop_show";
    public static final String CHAT_VIDEO_POP_CLOSE = "chat_video_pop_close";
    public static final String BANNER_CLICK_EVENT = "banner_click";
    public static final String USER_TRACK_EVENT = "user_track";
    public static final String EVENT_RECOMMEND_VIDEO_CHAT = "recommend_video_chat";
    public static final String EVENT_USER_INFO_CHAT = "user_info_chat";
    public static final String EVENT_USER_INFO_VIDEO = "user_info_video";
    public static final String TRUTH_GUIDE_ASK = "truth_guide_ask";
    public static final String TASK_CLICK = "task_click";
    public static final String EVENT_NOTICE = "notice";
}
