/*
 * Models a rank HTTP reply: the BaseResponse fields plus a data block with the caller's own rank,
 * value and appface, four RoomRank lists (rank, month, week, history) and a RoomMyRank summary.
 * RoomRankData and RoomMyRank are inner, non-static classes, so building one with new needs an
 * enclosing RoomRankHttpResponse. RoomRank is static and can be built alone. Every member is a
 * plain field behind a getter and setter.
 */
package com.bradavel.keep.bean;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * <pre>
 *     desc : 排行返回
 * </pre>
 */
public class RoomRankHttpResponse extends BaseResponse {


    /**
     * data is null until set, and each list inside it can be null as well, so code iterating rank
     * must check both levels.
     */
    private RoomRankData data;

    public RoomRankData getData() {
        return data;
    }

    public void setData(RoomRankData data) {
        this.data = data;
    }

    /**
     * Because this class is inner, creating one by hand takes response.new RoomRankData(), and
     * each instance keeps a reference to its enclosing response.
     */
    public class RoomRankData {

        /**
         * my_rank, my_value and my_appface sit beside myRank, whose own appface and scores are set
         * separately; nothing here keeps the two in step.
         */
        private int my_rank;
        private int my_value;
        private String my_appface;
        private int show_score;
        private String weekLink;
        private RoomMyRank myRank;
        private String weekTips;
        /**
         * The four lists share the RoomRank type, and the setters store the given list itself
         * without copying, so later changes to that list show through the getter.
         */
        private List<RoomRank> rank;
        private List<RoomRank> monthList;
        private List<RoomRank> weekList;
        private List<RoomRank> historyList;


        public List<RoomRank> getHistoryList() {
            return historyList;
        }

        public List<RoomRank> getMonthList() {
            return monthList;
        }

        public RoomMyRank getMyRank() {
            return myRank;
        }

        public String getMy_appface() {
            return my_appface;
        }

        public int getMy_rank() {
            return my_rank;
        }

        public int getMy_value() {
            return my_value;
        }

        public List<RoomRank> getRank() {
            return rank;
        }

        public int getShow_score() {
            return show_score;
        }

        public String getWeekLink() {
            return weekLink;
        }

        public List<RoomRank> getWeekList() {
            return weekList;
        }

        public String getWeekTips() {
            return weekTips;
        }

        public void setHistoryList(List<RoomRank> historyList) {
            this.historyList = historyList;
        }

        public void setMonthList(List<RoomRank> monthList) {
            this.monthList = monthList;
        }

        public void setMyRank(RoomMyRank myRank) {
            this.myRank = myRank;
        }

        public void setMy_appface(String my_appface) {
            this.my_appface = my_appface;
        }

        public void setMy_rank(int my_rank) {
            this.my_rank = my_rank;
        }

        public void setMy_value(int my_value) {
            this.my_value = my_value;
        }

        public void setRank(List<RoomRank> rank) {
            this.rank = rank;
        }

        public void setShow_score(int show_score) {
            this.show_score = show_score;
        }

        public void setWeekLink(String weekLink) {
            this.weekLink = weekLink;
        }

        public void setWeekList(List<RoomRank> weekList) {
            this.weekList = weekList;
        }

        public void setWeekTips(String weekTips) {
            this.weekTips = weekTips;
        }
    }

    /**
     * As a static nested class it needs no enclosing response: new RoomRankHttpResponse.RoomRank()
     * works on its own.
     */
    public static class RoomRank {
        /**
         * uid is an int here, while RoomUserBean and RoomUserInfo keep uid as a String.
         */
        private int uid;
        /**
         * socre is a separate field from value, and its accessors keep the same spelling: getSocre
         * and setSocre.
         */
        private int socre;
        private int value;
        private String nickname;
        private int level;
        private String appface;
        private int sex;
        private int rank;
        private int age;
        private String intro;
        private int isLive;
        /**
         * honor is the same RoomHonor type the chat and user beans carry, and it can be null.
         */
        private RoomHonor honor;
        private int mystery;
        /**
         * mystery and ismystery are two independent ints, and nothing here relates them.
         */
        private int ismystery;
        private int numid;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public RoomHonor getHonor() {
            return honor;
        }

        public String getIntro() {
            return intro;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getIsmystery() {
            return ismystery;
        }

        public int getLevel() {
            return level;
        }

        public int getMystery() {
            return mystery;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNumid() {
            return numid;
        }

        public int getRank() {
            return rank;
        }

        public int getSex() {
            return sex;
        }

        public int getSocre() {
            return socre;
        }

        public int getUid() {
            return uid;
        }

        public int getValue() {
            return value;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setHonor(RoomHonor honor) {
            this.honor = honor;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setIsmystery(int ismystery) {
            this.ismystery = ismystery;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMystery(int mystery) {
            this.mystery = mystery;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumid(int numid) {
            this.numid = numid;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSocre(int socre) {
            this.socre = socre;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setValue(int value) {
            this.value = value;
        }

    }

    /**
     * Also an inner class, so it needs an enclosing response to be built with new. It pairs a rank
     * with a score for the week, the month and history.
     */
    public class RoomMyRank {
        private int uid;
        /**
         * Each rank and its score are set separately; e.g. setWeekRank leaves weekScore as it was.
         */
        private int weekScore;
        private int weekRank;
        private int monthScore;
        private int monthRank;
        private int historyRank;
        private int historyScore;
        private String appface;
        private String nickname;

        public String getAppface() {
            return appface;
        }

        public int getHistoryRank() {
            return historyRank;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public int getMonthRank() {
            return monthRank;
        }

        public int getMonthScore() {
            return monthScore;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public int getWeekRank() {
            return weekRank;
        }

        public int getWeekScore() {
            return weekScore;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setHistoryRank(int historyRank) {
            this.historyRank = historyRank;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        public void setMonthRank(int monthRank) {
            this.monthRank = monthRank;
        }

        public void setMonthScore(int monthScore) {
            this.monthScore = monthScore;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setWeekRank(int weekRank) {
            this.weekRank = weekRank;
        }

        public void setWeekScore(int weekScore) {
            this.weekScore = weekScore;
        }
    }

}
