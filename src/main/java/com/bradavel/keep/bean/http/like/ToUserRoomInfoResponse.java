/*
 * Models the body of a response describing another user's room and profile. The outer class, built
 * on BaseResponse, carries one ToUserRoom under data. ToUserRoom bundles scalar profile values
 * with lists of Photos, Skill, tags and language choices, plus a Trade and a LiveLocation.
 * UserImpression and Photos are static nested types that can be created on their own, while Trade
 * and LiveLocation are inner classes tied to an enclosing ToUserRoomInfoResponse. None of these
 * types has logic beyond field access, so a caller reads getData() and then the ToUserRoom
 * getters, and any field never set keeps the Java default of 0 or null.
 */
package com.bradavel.keep.bean.http.like;

import com.bradavel.keep.bean.Skill;
import com.bradavel.keep.bean.http.UserChoiceResponse;
import com.bradavel.keep.bean.http.my.TagResponse;
import com.bradavel.live.club.love.my.adapter.FeaturesAdapter;

import app.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Holds exactly one ToUserRoom; getData() returns null until data is filled, so callers should
 * check it before reading the profile.
 */
public class ToUserRoomInfoResponse extends BaseResponse{
    private ToUserRoom data;

    public ToUserRoom getData() {
        return data;
    }

    public void setData(ToUserRoom data) {
        this.data = data;
    }

    /**
     * Static, so it can be built with new UserImpression(text) without an outer instance. It has
     * no no-argument constructor, so code that creates one must pass the content up front.
     */
    public static class UserImpression implements FeaturesAdapter.FeatureItem, Serializable{
        private String content;

        public UserImpression(String content) {
            this.content = content;
        }

        /**
         * Satisfies FeaturesAdapter.FeatureItem by returning the stored text unchanged, so a null
         * content given to the constructor reaches the adapter as null.
         */
        @Override
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Inner, non-static class, so code must write outer.new Trade() with a ToUserRoomInfoResponse
     * as outer. Java serialization of a Trade also writes that hidden outer reference, so the
     * enclosing object must be serializable as well.
     */
    public class Trade implements Serializable{
        private String name;
        /**
         * Kept apart from name with nothing linking the two, so a Trade can have a name while
         * trade_id is still 0.
         */
        private int trade_id;

        public String getName() {
            return name;
        }

        public int getTrade_id() {
            return trade_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTrade_id(int trade_id) {
            this.trade_id = trade_id;
        }
    }

    /**
     * Inner class with the same outer-instance rule as Trade. Its two fields are public with no
     * accessors, so they are read and written directly and stay null unless assigned. Serializing
     * one also requires UserChoiceResponse.ChoiceItem to be Serializable.
     */
    public class LiveLocation implements Serializable{
        public UserChoiceResponse.ChoiceItem city;
        public UserChoiceResponse.ChoiceItem country;
    }

    /**
     * Static holder for a single img_url. ToUserRoom keeps a List of these, and Photos is
     * Serializable so that list can be written with a serialized ToUserRoom.
     */
    public static class Photos implements Serializable{
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * Static, so it can exist without a ToUserRoomInfoResponse. It declares no serialVersionUID,
     * so the JVM derives one from the class shape; adding, removing or retyping a field changes
     * that value, and forms serialized before the change no longer read back.
     */
    public static class ToUserRoom implements Serializable{
        private int age;

        private int anyous_realtime_status;

        private String appface;

        private String appuser;

        private int bean;

        private int bindphone;

        private String birthday;

        private int charmLevel;

        private String chartRoom_id;

        private int coin;

        private String defaultIntro;

        /**
         * Kept as text rather than a number, so arithmetic or sorting on it needs parsing first.
         */
        private String distance;

        private int fansCount;

        private int feedNum;

        private int firstpay;

        private String flag;

        private int followCount;

        private int free_num;

        private int friendCount;

        private int gold;

        private String headerScore;

        private String homepage_video;

        private String intro;

        /**
         * Like bindphone, firstpay, isfeed and the other int fields, this is a plain int with no
         * range check: the setters accept any value, and an unset field reads as 0.
         */
        private int isFollow;

        private int is_complete_info;

        private int isfeed;

        /**
         * Holds an inner-class instance, so serializing a ToUserRoom with live_location set also
         * writes that LiveLocation's enclosing ToUserRoomInfoResponse; trade works the same way.
         */
        private LiveLocation live_location;

        private String location;

        private UserChoiceResponse.ChoiceItem marriage;

        private String nickname;

        private int numid;

        private int onlineflg;

        private String original_name;

        private int paring;

        /**
         * The lists here (photo, realtime, skills, speak_lang, tag) are stored and returned by
         * reference, and an unset list is null rather than empty, so iterate only after a null
         * check.
         */
        private List<Photos> photo;

        private int realpersoncomplete;

        private int realpersonverify;

        private List<String> realtime;

        private int realtime_status;

        private String remark_name;

        private String room_id;

        private int sex;

        /**
         * Skill comes from com.bradavel.keep.bean; it must itself be Serializable for a ToUserRoom
         * holding skills to serialize.
         */
        private List<Skill> skills;

        /**
         * As with skills, each UserChoiceResponse.ChoiceItem in the list must be Serializable for
         * the list to serialize; marriage depends on the same type.
         */
        private List<UserChoiceResponse.ChoiceItem> speak_lang;

        private String state;

        /**
         * Each TagResponse.Tags element must likewise be Serializable.
         */
        private List<TagResponse.Tags> tag;

        private String time;

        /**
         * Typed as the inner Trade class, so filling it in code needs an enclosing
         * ToUserRoomInfoResponse, for example response.new Trade().
         */
        private Trade trade;

        /**
         * uid and numid are separate ints, and nothing here keeps them consistent.
         */
        private int uid;

        private int verifyLevel;

        private int wealthLevel;

        /**
         * Returns the stored value as set; it is not computed from birthday, so the two can
         * disagree.
         */
        public int getAge() {
            return age;
        }

        public int getAnyous_realtime_status() {
            return anyous_realtime_status;
        }

        public String getAppface() {
            return appface;
        }

        public String getAppuser() {
            return appuser;
        }

        public int getBean() {
            return bean;
        }

        public int getBindphone() {
            return bindphone;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public String getChartRoom_id() {
            return chartRoom_id;
        }

        public int getCoin() {
            return coin;
        }

        public String getDefaultIntro() {
            return defaultIntro;
        }

        public String getDistance() {
            return distance;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFeedNum() {
            return feedNum;
        }

        public int getFirstpay() {
            return firstpay;
        }

        public String getFlag() {
            return flag;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getFree_num() {
            return free_num;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public int getGold() {
            return gold;
        }

        public String getHeaderScore() {
            return headerScore;
        }

        public String getHomepage_video() {
            return homepage_video;
        }

        public String getIntro() {
            return intro;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getIs_complete_info() {
            return is_complete_info;
        }

        public int getIsfeed() {
            return isfeed;
        }

        public LiveLocation getLive_location() {
            return live_location;
        }

        public String getLocation() {
            return location;
        }

        public UserChoiceResponse.ChoiceItem getMarriage() {
            return marriage;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNumid() {
            return numid;
        }

        public int getOnlineflg() {
            return onlineflg;
        }

        public String getOriginal_name() {
            return original_name;
        }

        public int getParing() {
            return paring;
        }

        public List<Photos> getPhoto() {
            return photo;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public List<String> getRealtime() {
            return realtime;
        }

        public int getRealtime_status() {
            return realtime_status;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public String getRoom_id() {
            return room_id;
        }

        public int getSex() {
            return sex;
        }

        public List<Skill> getSkills() {
            return skills;
        }

        public List<UserChoiceResponse.ChoiceItem> getSpeak_lang() {
            return speak_lang;
        }

        public String getState() {
            return state;
        }

        public List<TagResponse.Tags> getTag() {
            return tag;
        }

        public String getTime() {
            return time;
        }

        public Trade getTrade() {
            return trade;
        }

        public int getUid() {
            return uid;
        }

        public int getVerifyLevel() {
            return verifyLevel;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAnyous_realtime_status(int anyous_realtime_status) {
            this.anyous_realtime_status = anyous_realtime_status;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setAppuser(String appuser) {
            this.appuser = appuser;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public void setBindphone(int bindphone) {
            this.bindphone = bindphone;
        }

        /**
         * Takes the date as a String with no parsing or format check, and does not update age.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setChartRoom_id(String chartRoom_id) {
            this.chartRoom_id = chartRoom_id;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setDefaultIntro(String defaultIntro) {
            this.defaultIntro = defaultIntro;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public void setFeedNum(int feedNum) {
            this.feedNum = feedNum;
        }

        public void setFirstpay(int firstpay) {
            this.firstpay = firstpay;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public void setFree_num(int free_num) {
            this.free_num = free_num;
        }

        public void setFriendCount(int friendCount) {
            this.friendCount = friendCount;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setHeaderScore(String headerScore) {
            this.headerScore = headerScore;
        }

        public void setHomepage_video(String homepage_video) {
            this.homepage_video = homepage_video;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setIs_complete_info(int is_complete_info) {
            this.is_complete_info = is_complete_info;
        }

        public void setIsfeed(int isfeed) {
            this.isfeed = isfeed;
        }

        public void setLive_location(LiveLocation live_location) {
            this.live_location = live_location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMarriage(UserChoiceResponse.ChoiceItem marriage) {
            this.marriage = marriage;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumid(int numid) {
            this.numid = numid;
        }

        public void setOnlineflg(int onlineflg) {
            this.onlineflg = onlineflg;
        }

        public void setOriginal_name(String original_name) {
            this.original_name = original_name;
        }

        public void setParing(int paring) {
            this.paring = paring;
        }

        /**
         * Keeps the given list without copying, so a later change the caller makes to that list
         * also changes this object's photos.
         */
        public void setPhoto(List<Photos> photo) {
            this.photo = photo;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setRealpersonverify(int realpersonverify) {
            this.realpersonverify = realpersonverify;
        }

        public void setRealtime(List<String> realtime) {
            this.realtime = realtime;
        }

        public void setRealtime_status(int realtime_status) {
            this.realtime_status = realtime_status;
        }

        public void setRemark_name(String remark_name) {
            this.remark_name = remark_name;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSkills(List<Skill> skills) {
            this.skills = skills;
        }

        public void setSpeak_lang(List<UserChoiceResponse.ChoiceItem> speak_lang) {
            this.speak_lang = speak_lang;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTag(List<TagResponse.Tags> tag) {
            this.tag = tag;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTrade(Trade trade) {
            this.trade = trade;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVerifyLevel(int verifyLevel) {
            this.verifyLevel = verifyLevel;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }
}
