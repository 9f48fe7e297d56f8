/*
 * Holds the backend's endpoint paths as relative strings, plus one mutable host that every full
 * URL is built from. load and saveDomain both go through apply. apply picks the host, records the
 * chosen environment in three public fields, and rebuilds the three full URLs that are stored
 * rather than joined on demand. getUrl and its same-result wrappers join a path to whatever host
 * is current at call time. Only the prebuilt URLs, and strings that callers keep, can lag behind a
 * host change. All state is static and shared across the process.
 */
package com.bradavel.live.club.love.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

/**
 * The backend's paths and the host they are joined to. The host follows the environment picked in
 * ChangeDomainDialog (0 online, 1 offline, 2 pre-release, 3 dev, 4 custom), saved in "version_sp";
 * the custom one takes the domain typed there.
 */
public class ApiUrls {

    /**
     * ENV_CUSTOM equals the length of HOSTS, so the custom choice has no preset host. apply relies
     * on this to send a custom choice without a domain to the online host.
     */
    private static final int ENV_ONLINE = 0;
    private static final int ENV_CUSTOM = 4;

    /**
     * load and saveDomain read and write these keys in the same file, so a saved choice is applied
     * again on the next load.
     */
    private static final String PREFS = "version_sp";
    private static final String KEY_ENV = "domain_env_save";
    private static final String KEY_DOMAIN = "domain_custom_save";

    // placeholders: the hosts of the four preset environments are not part of this source
    private static final String[] HOSTS = {
            "https://api.online.example",
            "https://api.offline.example",
            "https://api.pre.example",
            "https://api.dev.example",
    };

    /** The environment chosen last (ENV_ONLINE until one is saved). */
    public static int defaultEnv = ENV_ONLINE;
    /**
     * apply writes environment and ENV_TYPE together with defaultEnv, so all three hold the same
     * value after it runs.
     */
    public static int environment = ENV_ONLINE;
    /** 0 (online) has the request bodies encrypted, see ApiClient.init. */
    public static int ENV_TYPE = ENV_ONLINE;

    /**
     * Starts at the online host, so getUrl works before load has run or when load finds no
     * context.
     */
    private static String host = HOSTS[ENV_ONLINE];

    /**
     * These are full URLs built once from the host. They are not final because apply rebuilds
     * them, and a copy taken before that keeps the old host.
     */
    public static String UPLOAD = host + "/upload/file";
    public static String STAT = host + "/stat/report";
    public static String PUSH = host + "/push/report";

    // device, config
    public static final String BUVID = "/device/buvid";
    public static final String REPORT_PACKAGE = "/device/package/report";
    public static final String APP_CONFIG = "/app/config";
    public static final String CFG_RESOURCE = "/app/cfg/resource";
    public static final String CHECK_UPGRADE = "/app/upgrade/check";
    public static final String NET_MONITOR = "/app/monitor/net";
    public static final String SHARE_CONFIG = "/app/share/config";
    public static final String FILE_CHECK_PATH = "/app/file/check";
    public static final String LINK_INAPP = "/link/inapp";

    // sign-in, account
    public static final String LOGIN_THIRD_PARTY = "/login/third";
    public static final String LOGIN_PHONE = "/login/phone";
    public static final String REGISTER_PHONE = "/login/phone/register";
    public static final String SEND_PHONE_CODE = "/login/phone/code";
    /**
     * SEND_CODE and phoneCodePath are other names for the same path, so either one reaches the
     * same endpoint.
     */
    public static final String SEND_CODE = SEND_PHONE_CODE;
    public static final String phoneCodePath = SEND_PHONE_CODE;
    public static final String BIND_PHONE = "/login/phone/bind";
    public static final String resetPasswordPath = "/login/password/reset";
    public static final String UPDATE_PASSWORD = "/login/password/update";
    public static final String VERIFY_PASSWORD = "/login/password/verify";
    public static final String SUBMIT_BASIC_INFO_PATH = "/login/basic/submit";
    public static final String SKILL_LABELS = "/login/skill/labels";
    public static final String SUBMIT_SKILLS = "/login/skill/submit";
    public static final String PAY_PROPORTION_PATH = "/login/pay/proportion";
    public static final String VERIFY_FACE_PATH = "/login/face/verify";
    public static final String LOGOUT = "/account/logout";
    public static final String ACCOUNT_LOGOUT = "/account/cancel";
    public static final String SET_LANGUAGE = "/account/language/set";
    public static final String DEFAULT_LOCATION = "/account/location/default";
    public static final String SET_DEFAULT_LOCATION = "/account/location/set";

    // web pages
    public static final String USER_AGREEMENT = "/h5/agreement";
    /**
     * The agreement and privacy names each come in three spellings, all pointing at one path.
     */
    public static final String USER_AGREEMENT_PATH = USER_AGREEMENT;
    public static final String userAgreementPath = USER_AGREEMENT;
    public static final String PRIVACY_POLICY = "/h5/privacy";
    public static final String PRIVACY_POLICY_PATH = PRIVACY_POLICY;
    public static final String privacyPolicyPath = PRIVACY_POLICY;
    public static final String HELP_PAGE = "/h5/help";
    public static final String TASK_CENTER = "/h5/task";
    public static final String OPTIMIZATION = "/h5/optimization";
    public static final String APPFACE_H5 = "/h5/appface";
    public static final String CUSTOMER_SERVICE = "/h5/customer_service";

    // user, profile
    public static final String USER_INFO = "/user/info";
    public static final String USER_ROOM_INFO = "/user/room/info";
    public static final String TO_USER_ROOM_INFO = "/user/room/other";
    public static final String USER_TIPS = "/user/tips";
    public static final String USER_PHOTOS = "/user/photos";
    public static final String SAVE_PHOTOS = "/user/photos/save";
    public static final String UPDATE_USER_PHOTO = "/user/photo/update";
    public static final String UPDATE_APPFACE = "/user/appface/update";
    public static final String UPDATE_BIRTHDAY = "/user/birthday/update";
    public static final String UPDATE_MARRIAGE = "/user/marriage/update";
    public static final String UPDATE_INTRO = "/user/intro/update";
    public static final String UPDATE_NICKNAME = "/user/nickname/update";
    public static final String UPDATE_INDUSTRY = "/user/industry/update";
    public static final String UPDATE_LANGUAGES = "/user/languages/update";
    public static final String UPDATE_SKILLS = "/user/skills/update";
    public static final String UPDATE_TAGS = "/user/tags/update";
    public static final String INDUSTRY_LIST = "/user/industry/list";
    public static final String LANGUAGE_CHOICES = "/user/languages/choices";
    public static final String TAG_CHOICES = "/user/tags/choices";
    public static final String USER_CHOICE_LIST = "/user/choice/list";
    public static final String SAVE_USER_CHOICE = "/user/choice/save";
    public static final String HOME_PAGE_VIDEO = "/user/video/home";
    public static final String REAL_PERSON_VERIFY = "/user/realperson/verify";
    public static final String PATH_APPFACE_AUTH = "/v1-1/user/realpersonverify_photo";
    public static final String submitAuthUrl = "/user/appface/auth/submit";
    public static final String fetchResultUrl = "/user/appface/auth/result";
    public static final String fetchResultByTuidUrl = "/user/appface/auth/result/tuid";
    public static final String FOLLOW = "/user/follow";
    public static final String FOLLOW_LIST = "/user/follow/list";
    public static final String FANS_LIST = "/user/fans/list";
    public static final String BLACK_LIST = "/user/black/list";
    public static final String REMOVE_BLACK_LIST = "/user/black/remove";
    public static final String REPORT = "/user/report";
    public static final String REPORT_TYPES = "/user/report/types";
    public static final String CUSTOM_SERVICE = "/user/custom_service";

    // feed
    public static final String DYNAMIC_LIST = "/dynamic/list";
    public static final String USER_DYNAMIC_LIST = "/dynamic/user/list";
    public static final String DYNAMIC_DETAIL = "/dynamic/detail";
    public static final String DYNAMIC_MSG_LIST = "/dynamic/msg/list";
    public static final String LIKE = "/dynamic/like";
    public static final String UNLIKE = "/dynamic/unlike";
    /**
     * Equal strings to LIKE and UNLIKE.
     */
    public static final String LIKE_DYNAMIC = LIKE;
    public static final String UNLIKE_DYNAMIC = UNLIKE;
    public static final String SEND_DYNAMIC_GIFT = "/dynamic/gift/send";

    // match, mission, calls
    public static final String MATCH = "/match/start";
    public static final String PATH_MATCH = "/match/prepare";
    public static final String ROOM_INFO = "/match/room/info";
    public static final String DISCOVER_LIST = "/match/vshow/list";
    public static final String GIRL_VIDEO_MATCH_START = "/match/girl/start";
    public static final String MISSION = "/mission/config";
    public static final String MISSION_INFO = "/mission/info";
    public static final String MISSION_GET = "/mission/get";
    public static final String MISSION_ACCEPT = "/mission/accept";
    public static final String MISSION_AGREE = "/mission/agree";
    public static final String MISSION_REFUSE = "/mission/refuse";
    public static final String MISSION_STATUS = "/mission/status";
    public static final String MISSION_STOP = "/mission/stop";
    public static final String MISSION_LOGS = "/mission/logs";
    public static final String RECEIVE_AVCHAT = "/avchat/receive";
    public static final String AGORA_RECEIVE_CHECK = "/avchat/receive/check";
    public static final String KOUFEI_PATH = "/avchat/fee";
    public static final String SESSION_COST = "/avchat/session/cost";
    public static final String LIVE_STOP = "/live/stop";

    // messages
    public static final String IM_CHECK = "/im/check";
    public static final String REFUSE_FAST_IM = "/im/fast/refuse";
    public static final String ASK_FOR_REALTIME = "/im/realtime/ask";
    public static final String SEND_MESSAGE_KF = "/im/kf/send";
    public static final String GREET_LIST = "/im/greet/list";
    public static final String GREET_GIRL_LIST = "/im/greet/girl/list";
    public static final String TRANSLATE = "/im/translate";
    public static final String ENERGY_QMD_PATH = "/im/energy";
    public static final String TRUTH_APPLY = "/im/truth/apply";
    public static final String TRUTH_ANSWER = "/im/truth/answer";
    public static final String TRUTH_AGREE = "/im/truth/agree";
    public static final String IM_SETTINGS = "/im/settings";
    public static final String IM_SETTINGS_SET = "/im/settings/set";

    // wallet, gifts
    public static final String PAY = "/pay/order";
    public static final String PAY_LIST = "/pay/list";
    public static final String PAY_PKG_LIST = "/pay/pkg/list";
    public static final String PAY_VERIFY = "/pay/verify";
    public static final String USER_COIN = "/wallet/coin";
    public static final String COIN_INFO = "/wallet/coin/info";
    public static final String FIRST_RECHARGE_INFO = "/wallet/first_recharge";
    public static final String RECHARGE_DETAIL = "/wallet/recharge/details";
    public static final String RECORD_DETAILS = "/wallet/record/details";
    public static final String CASH_DETAILS = "/wallet/cash/details";
    public static final String PRESENT_DETAIL = "/wallet/present/details";
    public static final String SEND_GIFT = "/gift/send";
    /**
     * Same path as SEND_GIFT.
     */
    public static final String SEND_GIFT_PATH = SEND_GIFT;
    public static final String BACKPACK_LIST = "/gift/backpack";
    /**
     * Both prefixes end with a slash, so the gift id is appended directly, followed by .png.
     */
    private static final String GIFT_ICON = "/gift/icon/";
    private static final String GIFT_IMAGE = "/gift/image/";

    /** Reads the saved environment and custom domain; ApiClient.init calls it first. */
    public static void load() {
        Context context = AppContext.getContext();
        // Without a context the current host is kept: the online one, unless saveDomain ran
        // before.
        if (context == null) {
            return;
        }
        PrefsStore prefs = PrefsStore.open(context, PREFS);
        // Missing keys fall back to the online environment and an empty domain; the casts expect
        // the stored values to be an Integer and a String.
        int env = (Integer) prefs.get(KEY_ENV, ENV_ONLINE);
        String domain = (String) prefs.get(KEY_DOMAIN, "");
        apply(env, domain);
    }

    public static void saveDomain(int env, String domain) {
        PrefsStore prefs = PrefsStore.open(AppContext.getContext(), PREFS);
        prefs.put(KEY_ENV, env);
        // A null domain is stored as empty, and apply treats null and empty alike, so both resolve
        // the same way.
        prefs.put(KEY_DOMAIN, domain == null ? "" : domain);
        apply(env, domain);
    }

    private static void apply(int env, String domain) {
        // The custom choice needs a non-empty domain. Without one, env 4 is outside HOSTS' range
        // and the else branch switches to online, so the fields report 0 while the saved value
        // stays 4.
        if (env == ENV_CUSTOM && !TextUtils.isEmpty(domain)) {
            String h = domain.trim();
            if (!h.contains("://")) {
                h = "http://" + h;
            }
            host = h.endsWith("/") ? h.substring(0, h.length() - 1) : h;
        } else {
            // Any other out-of-range value, such as -1 or 7, also falls back to online.
            if (env < 0 || env >= HOSTS.length) {
                env = ENV_ONLINE;
            }
            host = HOSTS[env];
        }
        defaultEnv = env;
        environment = env;
        ENV_TYPE = env;
        // These are rebuilt here because they hold full URLs; relative paths need no update, since
        // getUrl joins them at call time.
        UPLOAD = host + "/upload/file";
        STAT = host + "/stat/report";
        PUSH = host + "/push/report";
    }

    public static String getUrl(String path) {
        // A null path yields the bare host.
        if (path == null) {
            return host;
        }
        // Paths that already start with http, https included, pass through unchanged. Others are
        // appended to the current host, e.g. /user/info gives host + /user/info.
        return path.startsWith("http") ? path : host + path;
    }

    /**
     * buildUrl, resolve, getApiUrl, url and buildPath all return exactly what getUrl returns.
     */
    public static String buildUrl(String path) {
        return getUrl(path);
    }

    public static String resolve(String path) {
        return getUrl(path);
    }

    public static String getApiUrl(String path) {
        return getUrl(path);
    }

    public static String url(String path) {
        return getUrl(path);
    }

    public static String buildPath(String path) {
        return getUrl(path);
    }

    /**
     * Returns the field as apply last rebuilt it.
     */
    public static String getUploadUrl() {
        return UPLOAD;
    }

    public static String getGiftIconUrl(Object giftId) {
        // The id becomes text through string concatenation, e.g. 12 gives host +
        // /gift/icon/12.png, and null gives /gift/icon/null.png.
        return getUrl(GIFT_ICON + giftId + ".png");
    }

    public static String getGiftImageUrl(Object giftId) {
        return getUrl(GIFT_IMAGE + giftId + ".png");
    }

    /**
     * getGiftUrl returns the icon URL, while giftUrl returns the image URL, despite the similar
     * names.
     */
    public static String getGiftUrl(Object giftId) {
        return getGiftIconUrl(giftId);
    }

    public static String giftUrl(Object giftId) {
        return getGiftImageUrl(giftId);
    }
}
