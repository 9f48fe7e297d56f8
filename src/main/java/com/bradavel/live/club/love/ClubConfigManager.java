/*
 * Holds process-wide app configuration and per-session chat state behind a single lazily created
 * instance. Construction restores the last server config cached in preferences. fetchAppConfig
 * refreshes that config from the server and caches the JSON again for the next start.
 * saveAppConfig takes a pay/config bean and copies its values into the user's preference store,
 * UserLoginInfo flags and the HTTP network-monitor settings. The class also tracks recent chat
 * contacts and the logged-in user's own room info, which drive the female-target and real-person
 * checks; several getters substitute empty defaults so callers never receive null.
 */
package com.bradavel.live.club.love;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.CfgResourceResponse;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse;
import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.club.love.gift.download.GiftDownloadManager;
import com.bradavel.live.club.love.msg.CallRejectManager;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.ChatBackgroundCache;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.session.manager.SessionManager;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.util.FileSettings;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.PreferenceUtil;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.mt.http.net.HttpManager;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.rpc.records.ItemDimensions;
import app.rpc.records.ItemRecord;
import app.rpc.gen.records.PrefKeys;
import app.monitor.MonitorReporter;
import app.model.SettingsInfo;
import app.sdk.util.InstallReferrerHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.ThriftUtil;

public class ClubConfigManager {

    /**
     * The holder class is only initialised on the first getInstance call, so the constructor (and
     * its preference read) runs once, at that point.
     */
    private static class SingletonHolder {
        private static final ClubConfigManager instance = new ClubConfigManager();
    }

    /**
     * Created in loadAppConfig and updated by setPayBean; it stays null until the singleton is
     * constructed.
     */
    ImLimitChecker helper = null;

    // 最近聊天列表
    Map<String, RecentContact> recentContacts = new HashMap<>();

    /**
     * Only ever set to a room whose uid matches the logged-in user; see setToUserRoom.
     */
    private ToUserRoomInfoResponse.ToUserRoom toUserRoom;

    ItemRecord appConfig;
    PayProportionResponse.PayBean payBean;
    CfgResourceResponse.SyncInitMatchCongifBean syncInitMatchConfig;
    private FileSettings fileSettings;

    private ClubConfigManager() {
        loadAppConfig();
    }


    public static ClubConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * An empty stored string skips parsing. Exceptions and Errors are both swallowed, so a corrupt
     * cache leaves appConfig null and getConfig later hands out an empty ItemRecord instead.
     */
    private void loadAppConfig() {
        try {
            // The helper is created before parsing, so setPayBean can update it even when
            // the cached JSON fails to parse.
            helper = new ImLimitChecker();
            String string = PreferenceUtil.getString(LoveClubApplication.getInstance(), PrefKeys.KEY_APP_CONFIG, "");

            if (!TextUtils.isEmpty(string)) {
                ItemRecord fromJson = ThriftUtil.fromJson(string, ItemRecord.class);
                if (fromJson != null) {
                    appConfig = fromJson;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    // 距上次记录的时间是否已超过一天
    public static boolean isTimeOutOneDay() {
        // 86400000 ms is 24 × 60 × 60 × 1000, one day. The stored time is written by
        // markCheckTimeNow, and 0 is read when nothing has been stored yet.
        boolean b = TimeUtil.checkIsTimeOut(
                PreferenceUtil.getLong(LoveClubApplication.getInstance(), PrefKeys.KEY_CHECK_TIME, 0L),
                86400000L
        );
        return b;

    }

    // 记录当前时间
    public static void markCheckTimeNow() {
        PreferenceUtil.putLong(LoveClubApplication.getInstance(), PrefKeys.KEY_CHECK_TIME, System.currentTimeMillis());
    }


    /**
     * Contacts are keyed by contact id, so re-adding the same id replaces the entry. The size
     * check happens before insertion: with random_stranger_friend_num = 3, sizes 0 to 3 still
     * accept, so the map can hold 4 entries.
     */
    public void addRecentContact(RecentContact recentContact) {
        if (recentContact == null)
            return;
        int recent_num = getAppConfig().getApp_conf().random_stranger_friend_num;
        if (recentContacts.size() > recent_num) return;
        recentContacts.put(recentContact.getContactId(), recentContact);
    }

    public String resolveString(String key) {
        return null;
    }

    /**
     * Despite the name, this returns the pay/config bean set by saveAppConfig or setPayBean, or an
     * empty bean if none has been set.
     */
    public PayProportionResponse.PayBean getAppConfig() {
        if (payBean == null) {
            payBean = new PayProportionResponse.PayBean();
        }
        return payBean;
    }

    public ImLimitChecker getHelper() {
        return helper;
    }

    /**
     * The store name is bound to the uid at first use, e.g. uid 42 gives "file_settings42";
     * resetSession rebuilds it for the uid current at that time.
     */
    public FileSettings getFileSettings() {
        if (fileSettings == null) {
            fileSettings = FileSettings.create("file_settings" + UserLoginInfo.getInstance().getUid());
        }
        return fileSettings;
    }

    /**
     * Returns the server ItemRecord from the cache or the last fetch, or an empty one created once
     * and kept.
     */
    public ItemRecord getConfig() {
        if (appConfig == null) {
            appConfig = new ItemRecord();
        }
        return appConfig;
    }

    public CfgResourceResponse.SyncInitMatchCongifBean getSyncInitMatchConfig() {
        if (syncInitMatchConfig == null) {
            syncInitMatchConfig = new CfgResourceResponse.SyncInitMatchCongifBean();
        }
        return syncInitMatchConfig;
    }


    public boolean isRecentContact(String account) {
        if (TextUtils.isEmpty(account)) return false;
        return recentContacts.containsKey(account);
    }


    public boolean isFemaleTarget() {
        if (toUserRoom == null) {
            return false;
        }
        if (toUserRoom.getSex() == AppConstants.Sex.FEMALE.getValue())
            return true;
        return false;
    }

    /**
     * Uses a fixed threshold of 5, independent of the random_stranger_friend_num limit used by
     * addRecentContact.
     */
    public boolean hasFullRecentContacts() {
        if (recentContacts.size() < 5) return false;
        return true;
    }

    public boolean isRealPersonVerified() {
        if (toUserRoom == null)
            return false;
        return toUserRoom.getRealpersoncomplete() == AppConstants.RealPersonVerify.YES.getValue();
    }

    /**
     * Despite the variable name, the auth values and referrers are sent as request parameters.
     * Each referrer is concatenated with "" first, so a null referrer is sent as the text "null",
     * URI-encoded.
     */
    public void fetchAppConfig() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put("gp_reffer", Uri.encode("" + InstallReferrerHelper.getStoredInstallReferrer(LoveClubApplication.getInstance())));
        headers.put("adjust_reffer", Uri.encode("" + InstallReferrerHelper.getAdjustReferrer()));
        headers.put("appflyer_reffer", Uri.encode("" + InstallReferrerHelper.getAppsFlyerReferrer(LoveClubApplication.getInstance())));
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.APP_CONFIG), new RequestParams(headers), new JsonResponseHandler<ItemDimensions>(ItemDimensions.class) {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onTSuccess(ItemDimensions obj) {
                // Only a result of 1 with data replaces the config. The JSON is saved under the
                // same key loadAppConfig reads, so the next start begins from this copy. A failure
                // leaves the current config untouched.
                if (obj.getResult() == 1 && obj.getData() != null) {
                    PreferenceUtil.putString(LoveClubApplication.getInstance(), PrefKeys.KEY_APP_CONFIG, ThriftUtil.toString(obj.getData()));
                    appConfig = obj.getData();
                    UserLoginInfo.getInstance().setUser_level(appConfig.getCount());
                }
            }
        });

        DelayRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {


            }
        });
    }

    /**
     * data must be non-null, since its getters are called directly. setPayBean runs first so that
     * getAppConfig later in this method (for the monitor settings) reads this same bean.
     */
    public void saveAppConfig(final PayProportionResponse.PayBean data) {
        setPayBean(data);
        PrefsStore spUtils = UserLoginInfo.getInstance().getSpUtils();

        spUtils.put("Customer_uid", data.getXiaona());

        // Null or empty strings are stored as "" so readers of these keys get a string rather than
        // a missing value.
        spUtils.put("invite_url", TextUtils.isEmpty(data.getInvite_url()) ? "" : data.getInvite_url());
        spUtils.put("invite_tips", TextUtils.isEmpty(data.getInvite_tips()) ? "" : data.getInvite_tips());
        spUtils.put("make_url", TextUtils.isEmpty(data.getMake_url()) ? "" : data.getMake_url());
        spUtils.put(" week_top1_url", TextUtils.isEmpty(data.getWeek_top1_url()) ? "" : data.getWeek_top1_url());
        spUtils.put(" boy_make_url", TextUtils.isEmpty(data.getBoy_make_url()) ? "" : data.getBoy_make_url());
        spUtils.put("my_ad", data.getAds() == null ? "" : new Gson().toJson(data.getAds()));
        spUtils.put("my_icon", data.getMyicon() == null ? "" : new Gson().toJson(data.getMyicon()));
        // An empty banner list is stored as "" as well as a null one; otherwise the list is stored
        // as Gson JSON.
        spUtils.put("my_banners", (data.getBanners() == null || data.getBanners().size() <= 0) ? "" : new Gson().toJson(data.getBanners()));
        spUtils.put("cancel_url", TextUtils.isEmpty(data.getCancer_url()) ? "" : data.getCancer_url());
        spUtils.put("ranking_switch", data.getShow_rank_list());
        spUtils.put("search_root", data.getHideSearch());
        spUtils.put("ranking_url", TextUtils.isEmpty(data.getShow_rank_list_url()) ? "" : data.getShow_rank_list_url());
        // Gift downloads are queued from a separate thread, so the rest of this method does not
        // wait for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GiftDownloadManager.Companion.getInstance().enqueueGiftsDefault(data.getBiggift(), false);

            }
        }).start();
        if (data.getHonour_products() != null) {
            spUtils.put("app_products", new Gson().toJson(data.getHonour_products()));
            ImagePreloader.preloadImages(data.getHonour_products().getImages());
        }

        // Tab ids are joined with a trailing comma, e.g. [1, 3] becomes "1,3,"; a null list stores
        // "".
        if (data.getNotabs() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int a : data.getNotabs()) {
                stringBuilder.append(a);
                stringBuilder.append(",");
            }

            UserLoginInfo.getInstance().getSpUtils().put("in_home_hidden_tabs", stringBuilder.toString());
        } else {
            UserLoginInfo.getInstance().getSpUtils().put("in_home_hidden_tabs", "");
        }

        UserLoginInfo.getInstance().getSpUtils().put("in_home_focus_tab", data.getFocus_tabs());

        // Each of these flags is true only when the server sends exactly 1; any other value clears
        // it.
        UserLoginInfo.getInstance().setNovideo(data.getNovideo() == 1);
        UserLoginInfo.getInstance().setNobar(data.getNobar() == 1);
        UserLoginInfo.getInstance().setNoimvideo(data.getNoimvideo() == 1);
        UserLoginInfo.getInstance().setNoyueliao(data.getNoyueliao() == 1);
        UserLoginInfo.getInstance().getUpdateLocationHelper().update(data.getCdlocation());
        UserLoginInfo.getInstance().setNewrank_url(data.getNewrank_url());
        UserLoginInfo.getInstance().setCancer_url(data.getCancer_url());

        ChatBackgroundCache.saveGlobalBg(data.getGlobal_bg());


        UserLoginInfo.getInstance().setFindTabs(data.getCountry());
        UserLoginInfo.getInstance().setLang(data.getLang());
        // Network monitoring is switched on and sized from the app_conf of the bean just set, and
        // reports to the NET_MONITOR path.
        SettingsInfo settingsInfo = new SettingsInfo();
        settingsInfo.setEnabled(getAppConfig().getApp_conf().is_monitor_net);
        settingsInfo.setLimit(getAppConfig().getApp_conf().min_post_size);
        settingsInfo.setLabel(ApiUrls.buildPath(ApiUrls.NET_MONITOR));
        HttpManager.setDefaultParams(settingsInfo);

        MonitorReporter.init(LoveClubApplication.getInstance(), LoveClubUtils.buildAuthHeaders());
        StatisticsUtil.refresh();
    }

    public void clearRecentContacts() {
        recentContacts.clear();
    }

    /**
     * Call after the logged-in uid changes, so the per-user file store, call-reject state and
     * sessions are reloaded for the new user.
     */
    public void resetSession() {
        fileSettings = FileSettings.create("file_settings" + UserLoginInfo.getInstance().getUid());

        CallRejectManager.getInstance().loadState();
        SessionManager.getInstance().reload();
    }

    public void saveLastSyncTime() {
        getFileSettings().putLong(PrefKeys.KEY_LAST_SYNC_TIME, System.currentTimeMillis());
    }

    /**
     * Keeps the checker in step with the bean; helper is assumed to have been created by
     * loadAppConfig.
     */
    public void setPayBean(PayProportionResponse.PayBean payBean) {
        this.payBean = payBean;
        helper.setPayBean(payBean);
    }

    /**
     * A null room, a missing login, or a room belonging to another uid is ignored, and the
     * previously stored room is kept.
     */
    public void setToUserRoom(ToUserRoomInfoResponse.ToUserRoom toUserRoom) {
        if (toUserRoom == null)
            return;
        UserLoginInfo userLoginInfo = UserLoginInfo.getInstance();
        if (userLoginInfo == null)
            return;
        int userId = userLoginInfo.getUid();
        if (toUserRoom.getUid() == userId) {
            this.toUserRoom = toUserRoom;
        }
    }

    /**
     * Changes the stored room object in place, so isRealPersonVerified sees the new value; nothing
     * happens if no room is stored.
     */
    public void setRealPersonComplete(int complete) {
        if (toUserRoom == null)
            return;
        toUserRoom.setRealpersoncomplete(complete);
    }

    public void setSyncInitMatchConfig(CfgResourceResponse.SyncInitMatchCongifBean syncInitMatchConfig) {
        this.syncInitMatchConfig = syncInitMatchConfig;
    }
}
