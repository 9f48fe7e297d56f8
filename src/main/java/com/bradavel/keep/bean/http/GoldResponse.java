/*
 * Holds one GoldContent summary in a BaseResponse: five int totals and limits alongside three
 * String detail fields. Every value is stored and returned as given, and none is computed from
 * another, so for example histroyGoldToMoney is not derived from dailyCanGold. GoldContent is a
 * non-static inner class, so each instance needs an enclosing GoldResponse.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class GoldResponse extends BaseResponse {
    private GoldContent data;

    public GoldContent getData() {
        return data;
    }

    public void setData(GoldContent data) {
        this.data = data;
    }


    public class GoldContent{
        /**
         * beanDetails, goldDetails and withdrawDetails are free text held apart from the int
         * totals; they are null until set.
         */
        private String beanDetails;
        /**
         * dailyBeanMax and dailyCanGold are plain ints; no check here keeps any other value under
         * them.
         */
        private int dailyBeanMax;
        private int dailyCanGold;
        private String goldDetails;
        /**
         * The three histroy totals are separate ints with no sum or ordering enforced among them;
         * each reads 0 if never set.
         */
        private int histroyBeanToMoney;
        private int histroyGlodCanMoney;
        private int histroyGoldToMoney;
        private String withdrawDetails;

        public String getBeanDetails() {
            return beanDetails;
        }

        public int getDailyBeanMax() {
            return dailyBeanMax;
        }

        public int getDailyCanGold() {
            return dailyCanGold;
        }

        public String getGoldDetails() {
            return goldDetails;
        }

        public int getHistroyBeanToMoney() {
            return histroyBeanToMoney;
        }

        public int getHistroyGlodCanMoney() {
            return histroyGlodCanMoney;
        }

        public int getHistroyGoldToMoney() {
            return histroyGoldToMoney;
        }

        public String getWithdrawDetails() {
            return withdrawDetails;
        }

        public void setBeanDetails(String beanDetails) {
            this.beanDetails = beanDetails;
        }

        public void setDailyBeanMax(int dailyBeanMax) {
            this.dailyBeanMax = dailyBeanMax;
        }

        public void setDailyCanGold(int dailyCanGold) {
            this.dailyCanGold = dailyCanGold;
        }

        public void setGoldDetails(String goldDetails) {
            this.goldDetails = goldDetails;
        }

        public void setHistroyBeanToMoney(int histroyBeanToMoney) {
            this.histroyBeanToMoney = histroyBeanToMoney;
        }

        public void setHistroyGlodCanMoney(int histroyGlodCanMoney) {
            this.histroyGlodCanMoney = histroyGlodCanMoney;
        }

        public void setHistroyGoldToMoney(int histroyGoldToMoney) {
            this.histroyGoldToMoney = histroyGoldToMoney;
        }

        public void setWithdrawDetails(String withdrawDetails) {
            this.withdrawDetails = withdrawDetails;
        }
    }
}
