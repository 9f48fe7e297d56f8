/*
 * Carries one StudyCenterData as data. It holds a user's nickname and appface, level fields for
 * charm and wealth (current, last, max, exp needed for the next level, and a progress percent),
 * and a max level for sweet. It only stores values and computes no level or percentage, so callers
 * derive any display from the raw numbers.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class StudyCenterResponse extends BaseResponse {

    private StudyCenterData data;

    public StudyCenterData getData() {
        return data;
    }

    public void setData(StudyCenterData data) {
        this.data = data;
    }

    public class StudyCenterData {

        private String appface;
        /**
         * charmPercent is an int while wealthPercent below is a double, so code that handles both
         * must treat them separately. For example, 37.5 fits in wealthPercent but not here.
         */
        private int charmPercent;
        private int currCharmLevel;
        private int currWealthLevel;
        private int lastCharmLevel;
        private int lastWealthLevel;
        private int maxCharmLevel;
        /**
         * Only a maximum is kept for sweet; this class has no current, last or next-exp field for
         * it.
         */
        private int maxSweetLevel;
        private int maxWealthLevel;
        /**
         * nextCharmNeedExp and nextWealthNeedExp are plain ints with no link to the level fields.
         * Nothing here checks that a current level lies between last and max.
         */
        private int nextCharmNeedExp;
        private int nextWealthNeedExp;
        private String nickname;
        /**
         * Reads 0.0 when never set, just as the int fields read 0, so an unset value and a real
         * zero look the same.
         */
        private double wealthPercent;

        public String getAppface() {
            return appface;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public int getCharmPercent() {
            return charmPercent;
        }

        public void setCharmPercent(int charmPercent) {
            this.charmPercent = charmPercent;
        }

        public int getCurrCharmLevel() {
            return currCharmLevel;
        }

        public void setCurrCharmLevel(int currCharmLevel) {
            this.currCharmLevel = currCharmLevel;
        }

        public int getCurrWealthLevel() {
            return currWealthLevel;
        }

        public void setCurrWealthLevel(int currWealthLevel) {
            this.currWealthLevel = currWealthLevel;
        }

        public int getLastCharmLevel() {
            return lastCharmLevel;
        }

        public void setLastCharmLevel(int lastCharmLevel) {
            this.lastCharmLevel = lastCharmLevel;
        }

        public int getLastWealthLevel() {
            return lastWealthLevel;
        }

        public void setLastWealthLevel(int lastWealthLevel) {
            this.lastWealthLevel = lastWealthLevel;
        }

        public int getMaxCharmLevel() {
            return maxCharmLevel;
        }

        public void setMaxCharmLevel(int maxCharmLevel) {
            this.maxCharmLevel = maxCharmLevel;
        }

        public int getMaxSweetLevel() {
            return maxSweetLevel;
        }

        public void setMaxSweetLevel(int maxSweetLevel) {
            this.maxSweetLevel = maxSweetLevel;
        }

        public int getMaxWealthLevel() {
            return maxWealthLevel;
        }

        public void setMaxWealthLevel(int maxWealthLevel) {
            this.maxWealthLevel = maxWealthLevel;
        }

        public int getNextCharmNeedExp() {
            return nextCharmNeedExp;
        }

        public void setNextCharmNeedExp(int nextCharmNeedExp) {
            this.nextCharmNeedExp = nextCharmNeedExp;
        }

        public int getNextWealthNeedExp() {
            return nextWealthNeedExp;
        }

        public void setNextWealthNeedExp(int nextWealthNeedExp) {
            this.nextWealthNeedExp = nextWealthNeedExp;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public double getWealthPercent() {
            return wealthPercent;
        }

        public void setWealthPercent(double wealthPercent) {
            this.wealthPercent = wealthPercent;
        }
    }
}
