/*
 * Keeps the current user's session state in one process-wide object: identity and token, device
 * ids, profile basics, feature flags and a few URLs. getInstance builds that object lazily under a
 * class lock. The constructor sets up a preferences store, a location helper and a message cache,
 * and the remark-name, up-list, friend and no-push lookups delegate to that cache. clearData
 * resets the session fields, and setInstance lets callers swap the shared object entirely.
 */
package com.bradavel.keep.bean;

import com.bradavel.keep.bean.cache.MsgUserCache;
import com.bradavel.keep.bean.http.MyMatchFriendsResponse;
import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.navigation.UpdateLocationHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 用户登录的基本信息
 */
public class UserLoginInfo {

    public static final String NICKNAME = "nickname";
    public static final String SEX = "sex";
    public static final String APPFACE = "appface";

    public static final String MacAddress = "macaddress";
    public static final String IMIE = "imei";
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String OPENID = "openid";
    public static final String NUMID = "numid";
    private int uid;
    private String token;
    private int user_level;
    private String nickname;
    private int sex;
    private String appface;
    private String macAddress;
    private String imei;
    private String openid;
    private String appuser;
    private int numid;

    private String pwd;
    private int type; // 登录方式
    private String lang; // 登录后语言的环境

    private String newrank_url;
    private String cancer_url;

    /**
     * Starts true and stays true until setFirstRecharge changes it; clearData does not reset it.
     */
    private boolean firstRecharge = true;//是否是第一次进入充值页面

    private boolean isLogin = false;
    private boolean showSigninIcon;// 是否显示签到图标

    private PrefsStore spUtils;
    private UpdateLocationHelper updateLocationHelper;
    private MsgUserCache msgCache;
    private int bindphone;//是否绑定手机了

    private boolean nobar;
    private boolean noimvideo;
    private boolean noyueliao;
    private boolean novideo;

    private int barrage_free;  // 是否有免费的弹幕

    private List<PayProportionResponse.CountryTab> findTabs;

    private static UserLoginInfo instance;

    /**
     * Runs once per instance, on the first getInstance call for the shared one; it opens the
     * preferences file named "file_settings" and creates the helper and cache objects that later
     * calls reach through spUtils, updateLocationHelper and msgCache.
     */
    private UserLoginInfo() {
        spUtils = PrefsStore.open(AppContext.getContext(), "file_settings");
        updateLocationHelper = new UpdateLocationHelper();
        msgCache = new MsgUserCache();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the object exists, and the
     * inner test under the class lock stops two threads that both saw null from each building a
     * separate instance.
     */
    public static UserLoginInfo getInstance() {
        if (instance == null) {
            synchronized (UserLoginInfo.class) {
                if (instance == null) {
                    instance = new UserLoginInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared object outright; later getInstance calls return this value, and passing
     * null makes the next getInstance build a fresh one.
     */
    public static void setInstance(UserLoginInfo instance) {
        UserLoginInfo.instance = instance;
    }

    public boolean isShowSigninIcon() {
        return showSigninIcon;
    }

    public void setShowSigninIcon(boolean showSigninIcon) {
        this.showSigninIcon = showSigninIcon;
    }

    /**
     * Writes to the static instance rather than to this, except msgCache, which is this object's
     * own; on the shared object the two are the same. Only uid, token, openid, numid, the device
     * ids, the login and bind flags and the four no* flags are reset, while nickname, sex,
     * appface, pwd, type, lang, firstRecharge and the URLs keep their values.
     */
    public void clearData() {

        instance.setUid(0);
        instance.setToken("");
        instance.setOpenid("");
        instance.setNumid(0);
        instance.setImei("");
        instance.setMacAddress("");
        instance.setLogin(false);
        instance.setBindphone(0);
        instance.setNovideo(false);
        instance.setNobar(false);
        instance.setNoimvideo(false);
        instance.setNoyueliao(false);
        msgCache.clear();
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }


    public boolean isLogin() {
        return isLogin;
    }

    public String getAppface() {
        return appface;
    }

    public int getUid() {
        return uid;
    }

    public String getCancer_url() {
        return cancer_url;
    }

    public void setCancer_url(String cancer_url) {
        this.cancer_url = cancer_url;
    }

    public String getNewrank_url() {
        return newrank_url;
    }

    public void setNewrank_url(String newrank_url) {
        this.newrank_url = newrank_url;
    }

    public void setAppuser(String appuser) {
        this.appuser = appuser;
    }

    public String getAppuser() {
        return appuser;
    }

    public void setFindTabs(List<PayProportionResponse.CountryTab> tabs) {
        findTabs = tabs;
    }

    public List<PayProportionResponse.CountryTab> getFindTabs() {
        return findTabs;
    }

    public boolean isFirstRecharge() {
        return firstRecharge;
    }

    public void setFirstRecharge(boolean firstRecharge) {
        this.firstRecharge = firstRecharge;
    }

    public void setNumid(int numid) {
        this.numid = numid;

    }

    public int getNumid() {
        return numid;
    }

    public void setToken(String token) {
        this.token = token;

    }

    public String getToken() {
        return token;
    }

    public void setUid(int uid) {
        this.uid = uid;

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;

    }

    public String getNickname() {
        return nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;

    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Updates the remark of an existing entry in place and returns early; otherwise it appends a
     * new entry. Entries are matched by exact uid, and the first such entry is renamed. When the
     * cache list is null, a new list
     * is created and only stored back through setRemarkname on the append path.
     */
    public void addRemarkName(String uid, String remarkName) {
        List<MyMatchFriendsResponse.RemarkNameBean> list = msgCache.getRemarkname();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Example: with entries for uid "5" and "9", a call with "9" renames that entry and stops,
        // while a call with "7" finds no match, falls through and appends a third entry.
        for (MyMatchFriendsResponse.RemarkNameBean bean : list) {
            if (bean.getUid().equals(uid)) {
                bean.setName(remarkName);
                return;
            }
        }
        MyMatchFriendsResponse.RemarkNameBean bean = new MyMatchFriendsResponse.RemarkNameBean();
        bean.setUid(uid);
        bean.setName(remarkName);
        list.add(bean);
        msgCache.setRemarkname(list);
    }

    public String getRemarkName(String uid) {
        return msgCache.getRemarkName(uid);
    }

    public void onLoginAccount() {
        ClubConfigManager.getInstance().clearRecentContacts();
    }

    /**
     * No duplicate check: calling twice with the same uid stores it twice; the null guard creates
     * the list on first use.
     */
    public void addMsgUp(String uid) {
        if (msgCache.getUp() == null) {
            msgCache.setUp(new ArrayList<>());
        }
        msgCache.getUp().add(uid);
    }

    /**
     * Passes the whole list to msgCache.setUp, the same setter addMsgUp uses to install a new
     * list.
     */
    public void updateUp(List<String> list) {
        msgCache.setUp(list);
    }

    /**
     * List.remove(Object) drops only the first equal element, so a uid that addMsgUp stored twice
     * is still present after one call.
     */
    public void removeMsgUp(String uid) {
        if (isUp(uid)) {
            msgCache.getUp().remove(uid);
        }
    }

    public boolean isUp(String uid) {
        return msgCache.isUp(uid);
    }

    public boolean isNoPush(String uid) {
        return msgCache.isNoPush(uid);
    }

    public boolean isFriend(String uid) {
        return msgCache.isFriend(uid);
    }

    /**
     * Zero never counts as self, so with uid 0 (the value clearData sets) isSelf(0) is false; with
     * uid 42, isSelf(42) is true.
     */
    public boolean isSelf(int otherUid) {
        return otherUid != 0 && otherUid == uid;
    }

    /**
     * Compares against the decimal text of uid, so "42" matches uid 42 but "042" does not, and a
     * null argument gives false. This overload has no zero guard, so with uid 0 the string "0"
     * matches.
     */
    public boolean isSelf(String otherUid) {
        return otherUid != null && otherUid.equals("" + uid);
    }

    public PrefsStore getSpUtils() {
        return spUtils;
    }

    public UpdateLocationHelper getUpdateLocationHelper() {
        return updateLocationHelper;
    }

    /**
     * Passes the given cache to setData on the held msgCache instead of replacing the field, so
     * the object created in the constructor stays the one every other method uses.
     */
    public void setMsgCache(MsgUserCache msgCache) {
        this.msgCache.setData(msgCache);
    }

    public int getBindphone() {
        return bindphone;
    }

    public void setBindphone(int bindphone) {
        this.bindphone = bindphone;
    }

    public boolean isNobar() {
        return nobar;
    }

    public void setNobar(boolean nobar) {
        this.nobar = nobar;
    }

    public boolean isNoimvideo() {
        return noimvideo;
    }

    public void setNoimvideo(boolean noimvideo) {
        this.noimvideo = noimvideo;
    }

    public boolean isNoyueliao() {
        return noyueliao;
    }

    public int getBarrage_free() {
        return barrage_free;
    }

    public void setBarrage_free(int barrage_free) {
        this.barrage_free = barrage_free;
    }

    public void setNoyueliao(boolean noyueliao) {
        this.noyueliao = noyueliao;
    }

    public boolean isNovideo() {
        return novideo;
    }

    public void setNovideo(boolean novideo) {
        this.novideo = novideo;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
