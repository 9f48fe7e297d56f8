/*
 * Collects the string keys that requests and intent extras use, grouped by topic. Many constants
 * are second names for another constant and send its exact key, so changing one changes every
 * alias; for example USER_ID, TO_UID, USER_INFO_UID, FOLLOW_UID and TARGET_UID all send touid. A
 * few constants are values rather than keys, such as the chat types.
 */
package com.bradavel.live.club.love.config2;

/**
 * Names of the request parameters and intent extras the screens share, and a few of their values.
 */
public class ParamKeys {

    // common request parameters (ApiClient)
    public static final String OS_TYPE = "os_type";
    public static final String PRODUCT = "product";
    public static final String VERSION_CODE = "version_code";
    /**
     * versionCode here and platform below are lower-case aliases of the constants just above them.
     */
    public static final String versionCode = VERSION_CODE;
    public static final String PLATFORM = "platform";
    public static final String platform = PLATFORM;
    public static final String DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_ID = DEVICE_ID;
    public static final String DEVICE_MODEL = "device_model";
    public static final String CHANNEL = "channel";
    public static final String LANGUAGE = "language";
    public static final String COUNTRY = "country";

    // the signed-in user (LoveClubUtils.buildAuthHeaders)
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_AURORA_TOKEN = "aurora_token";

    // sign-in and account
    public static final String PHONE = "phone";
    public static final String AREA_CODE = "area_code";
    public static final String PASSWORD = "password";
    public static final String PASSWORD_CONFIRM = "password_confirm";
    /**
     * CONFIRM_PASSWORD and PASSWORD_CONFIRM both send password_confirm.
     */
    public static final String CONFIRM_PASSWORD = PASSWORD_CONFIRM;
    public static final String OLD_PASSWORD = "old_password";
    public static final String NEW_PASSWORD = "new_password";
    public static final String CODE = "code";
    /**
     * PHONE_CODE sends the same code key as CODE.
     */
    public static final String PHONE_CODE = CODE;
    public static final String CODE_TYPE = "code_type";
    public static final String SIGN = "sign";
    // the backend's own salts are not part of this source
    public static final String SIGN_SALT = "";
    public static final String SIGN_KEY = SIGN_SALT;
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_SEX = "sex";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_INVITE_CODE = "invite_code";
    public static final String KEY_SOURCE = "source";
    public static final String TYPE = "type";

    // profile
    public static final String BIRTHDAY = KEY_BIRTHDAY;
    public static final String MARRIAGE = "marriage";
    public static final String INTRO = "intro";
    public static final String PHOTO_KEYS = "photo_keys";
    public static final String TRADE_ID = "trade_id";
    /**
     * INDUSTRY_ID sends trade_id, the same key as TRADE_ID.
     */
    public static final String INDUSTRY_ID = TRADE_ID;
    public static final String CLASS_ID = "class_id";
    public static final String LANGUAGE_IDS = "language_ids";
    public static final String TAG_IDS = "tag_ids";
    public static final String CHOICE_KEYS = "choice_keys";
    public static final String CHOICE_LEVEL = "choice_level";
    public static final String CHOICE_PARENT_KEY = "choice_parent_key";

    // other users
    public static final String UID = KEY_UID;
    public static final String USER_ID = "touid";
    public static final String TO_UID = USER_ID;
    public static final String USER_INFO_UID = USER_ID;
    public static final String FOLLOW_UID = USER_ID;
    public static final String TARGET_UID = USER_ID;
    /**
     * receiver_uid and peer_id are keys of their own, not aliases of touid.
     */
    public static final String RECEIVER_UID = "receiver_uid";
    public static final String PEER_ID = "peer_id";
    public static final String PARAM_PEER_ID = PEER_ID;
    public static final String PAGE = "page";

    // calls and messages
    public static final String CHAT_TYPE = "chat_type";
    public static final String PARAM_CHAT_TYPE = CHAT_TYPE;
    /**
     * Values for CHAT_TYPE, not keys.
     */
    public static final String CHAT_TYPE_AUDIO = "audio";
    public static final String CHAT_TYPE_VIDEO = "video";
    // the match tab, its filter and the match screen pass the match type under one extra
    public static final String MATCH_TYPE = CHAT_TYPE;
    public static final String CATEGORY = "category";
    public static final String TEXT = "text";
    /**
     * AUDIO holds the same string as CHAT_TYPE_AUDIO.
     */
    public static final String AUDIO = "audio";
    public static final String IMAGE = "image";
    public static final String BAR = "bar";

    // intent extras
    public static final String URL = "url";
    public static final String KEY_URL = URL;
    public static final String TITLE = "title";
    public static final String KEY_TITLE = TITLE;
    public static final String COVER_URL = "cover_url";
    /**
     * SOURCE sends cover_url, the same key as COVER_URL, not the source key of KEY_SOURCE.
     */
    public static final String SOURCE = COVER_URL;
    public static final String TRACKING_TYPE = "tracking_type";
    /**
     * TRACK_SOURCE sends tracking_type.
     */
    public static final String TRACK_SOURCE = TRACKING_TYPE;
}
