/*
 * Intimacy holds level, nextlevel, score, nextscore, title and subtitle, plus two Bean objects,
 * bean and price, that share one shape of three ints and two texts. Bean is declared beside
 * Intimacy inside IntimacyResponse, not inside Intimacy, so both are inner classes of the
 * response. Reading a Bean value takes three steps, getData, then getBean or getPrice, then a Bean
 * getter, and each of the first two can return null when nothing was set.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

/**
 * Description 亲密度信息
 */
public class IntimacyResponse extends BaseResponse {
    private Intimacy data;

    public Intimacy getData() {
        return data;
    }

    public void setData(Intimacy data) {
        this.data = data;
    }

    public class Intimacy {
        /**
         * bean and price use the same Bean type, so each carries its own live, text and voice
         * values with live_txt and voice_txt.
         */
        private Bean bean;
        private Bean price;

        private int level;
        private int nextlevel;
        private int nextscore;
        private int score;
        private String subtitle;
        private String title;
        /**
         * Starts at -1 rather than 0, so getSweetPopFlg returns -1 until setSweetPopFlg is called.
         */
        private int sweetPopFlg = -1;

        public Bean getBean() {
            return bean;
        }

        public int getLevel() {
            return level;
        }

        public int getNextlevel() {
            return nextlevel;
        }

        public int getNextscore() {
            return nextscore;
        }

        public Bean getPrice() {
            return price;
        }

        public int getScore() {
            return score;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getSweetPopFlg() {
            return sweetPopFlg;
        }

        public String getTitle() {
            return title;
        }

        public void setBean(Bean bean) {
            this.bean = bean;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNextlevel(int nextlevel) {
            this.nextlevel = nextlevel;
        }

        public void setNextscore(int nextscore) {
            this.nextscore = nextscore;
        }

        public void setPrice(Bean price) {
            this.price = price;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setSweetPopFlg(int sweetPopFlg) {
            this.sweetPopFlg = sweetPopFlg;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inner class of IntimacyResponse; live, text and voice are ints defaulting to 0, and the _txt
     * strings default to null.
     */
    public class Bean {
        private int live;
        private String live_txt;
        private int text;
        private int voice;
        private String voice_txt;

        public int getLive() {
            return live;
        }

        public String getLive_txt() {
            return live_txt;
        }

        public int getText() {
            return text;
        }

        public int getVoice() {
            return voice;
        }

        public String getVoice_txt() {
            return voice_txt;
        }

        public void setLive(int live) {
            this.live = live;
        }

        public void setLive_txt(String live_txt) {
            this.live_txt = live_txt;
        }

        public void setText(int text) {
            this.text = text;
        }

        public void setVoice(int voice) {
            this.voice = voice;
        }

        public void setVoice_txt(String voice_txt) {
            this.voice_txt = voice_txt;
        }
    }

}
