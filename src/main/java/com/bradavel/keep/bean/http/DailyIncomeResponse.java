/*
 * Response wrapper for an income summary. Its data object DaliyIncome holds month and yesterday
 * totals as ints, a ranked list of IncomeUser entries with its title, and a Jump target with its
 * title. Jump and IncomeUser are inner classes of the outer response rather than of DaliyIncome,
 * so creating any of the three types needs a DailyIncomeResponse instance. The classes only store
 * and return values; no totals or averages are computed here.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class DailyIncomeResponse extends BaseResponse {
    private DaliyIncome data;

    public DaliyIncome getData() {
        return data;
    }

    public void setData(DaliyIncome data) {
        this.data = data;
    }

    public class DaliyIncome {
        /**
         * Null until setJump is called. jump_title is kept separately, so a title can be present
         * while the target is absent.
         */
        private Jump jump;
        private String jump_title;
        /**
         * Averages are stored as the ints given, not derived from month_cash or the rank list. For
         * example, month_cash 3000 and month_avg_cash 100 are kept as they are, with no check that
         * they agree.
         */
        private int month_avg_cash;
        private int month_cash;
        /**
         * The order is whatever list is passed to setRank; nothing here sorts entries by cash or
         * assigns positions.
         */
        private List<IncomeUser> rank;
        private String rank_title;
        private int yesterday_avg_cash;
        /**
         * The yesterday totals are independent ints with no overflow or sign checks, and each
         * reads as 0 when never set.
         */
        private int yesterday_bean;
        private int yesterday_cash;
        private int yesterday_gold;

        public Jump getJump() {
            return jump;
        }

        public String getJump_title() {
            return jump_title;
        }

        public int getMonth_avg_cash() {
            return month_avg_cash;
        }

        public int getMonth_cash() {
            return month_cash;
        }

        public List<IncomeUser> getRank() {
            return rank;
        }

        public String getRank_title() {
            return rank_title;
        }

        public int getYesterday_avg_cash() {
            return yesterday_avg_cash;
        }

        public int getYesterday_bean() {
            return yesterday_bean;
        }

        public int getYesterday_cash() {
            return yesterday_cash;
        }

        public int getYesterday_gold() {
            return yesterday_gold;
        }

        public void setJump(Jump jump) {
            this.jump = jump;
        }

        public void setJump_title(String jump_title) {
            this.jump_title = jump_title;
        }

        public void setMonth_avg_cash(int month_avg_cash) {
            this.month_avg_cash = month_avg_cash;
        }

        public void setMonth_cash(int month_cash) {
            this.month_cash = month_cash;
        }

        public void setRank(List<IncomeUser> rank) {
            this.rank = rank;
        }

        public void setRank_title(String rank_title) {
            this.rank_title = rank_title;
        }

        public void setYesterday_avg_cash(int yesterday_avg_cash) {
            this.yesterday_avg_cash = yesterday_avg_cash;
        }

        public void setYesterday_bean(int yesterday_bean) {
            this.yesterday_bean = yesterday_bean;
        }

        public void setYesterday_cash(int yesterday_cash) {
            this.yesterday_cash = yesterday_cash;
        }

        public void setYesterday_gold(int yesterday_gold) {
            this.yesterday_gold = yesterday_gold;
        }
    }

    /**
     * Holds a target as two strings, uri_type and uri_param. Nothing here parses or checks either
     * one, so interpreting the pair is left to the caller.
     */
    public class Jump {
        private String uri_param;
        private String uri_type;

        public String getUri_param() {
            return uri_param;
        }

        public String getUri_type() {
            return uri_type;
        }

        public void setUri_param(String uri_param) {
            this.uri_param = uri_param;
        }

        public void setUri_type(String uri_type) {
            this.uri_type = uri_type;
        }
    }

    /**
     * One ranked user: profile values plus a cash amount. All ints read as 0 when never set, so a
     * missing sex or level cannot be told apart from a stored 0.
     */
    public class IncomeUser {
        private int age;
        private String appface;
        private int cash;
        private int level;
        private String nickname;
        private int sex;
        /**
         * uid is an int, so it only holds ids within the 32-bit signed range.
         */
        private int uid;

        public int getAge() {
            return age;
        }

        public String getAppface() {
            return appface;
        }

        public int getCash() {
            return cash;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public int getUid() {
            return uid;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
