/*
 * Holds the settings and counters for a match screen in one FindMatchData payload of a
 * BaseResponse: int counts and flags, single Strings such as tab, video_bg and suliao_price, and
 * several String arrays of face entries. The class only stores values, and no field is derived
 * from another, so for instance video_count is not the length of any array. FindMatchData is a
 * non-static inner class, so each instance needs an enclosing FindMatchResponse.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class FindMatchResponse extends BaseResponse {
    private FindMatchData data;

    public FindMatchData getData() {
        return data;
    }

    public void setData(FindMatchData data) {
        this.data = data;
    }

    public class FindMatchData{
        private int audio_count;
        /**
         * free_num, guide_fast_chat, near and newreg are plain ints; their allowed ranges are not
         * checked here, and each reads 0 when unset.
         */
        private int free_num;
        private int guide_fast_chat;
        private int near;
        /**
         * Array fields stay null when unset, so callers should check for null before reading
         * length or indexing.
         */
        private String[] near_face;
        private String[] new_face;
        private int newreg;
        private int suliao_count;
        private String[] suliao_face;
        /**
         * The price is kept as a String, unlike the int counters around it.
         */
        private String suliao_price;
        private String[] supei_boy;
        private String[] supei_face;
        private String[] supei_girl;
        /**
         * tab is free text; no set of allowed values is enforced.
         */
        private String tab;
        private String video_bg;
        private int video_count;
        /**
         * video_update is stored apart from video_count and is not computed from it.
         */
        private int video_update;
        /**
         * videopa_tips, like the other String fields, is null until set.
         */
        private String videopa_tips;

        public int getAudio_count() {
            return audio_count;
        }

        public int getFree_num() {
            return free_num;
        }

        public int getGuide_fast_chat() {
            return guide_fast_chat;
        }

        public int getNear() {
            return near;
        }

        /**
         * Array getters return the stored array itself, so writing into the result changes this
         * object's data.
         */
        public String[] getNear_face() {
            return near_face;
        }

        public String[] getNew_face() {
            return new_face;
        }

        public int getNewreg() {
            return newreg;
        }

        public int getSuliao_count() {
            return suliao_count;
        }

        public String[] getSuliao_face() {
            return suliao_face;
        }

        public String getSuliao_price() {
            return suliao_price;
        }

        public String[] getSupei_boy() {
            return supei_boy;
        }

        public String[] getSupei_face() {
            return supei_face;
        }

        public String[] getSupei_girl() {
            return supei_girl;
        }

        public String getTab() {
            return tab;
        }

        public String getVideo_bg() {
            return video_bg;
        }

        public int getVideo_count() {
            return video_count;
        }

        public int getVideo_update() {
            return video_update;
        }

        public String getVideopa_tips() {
            return videopa_tips;
        }

        public void setAudio_count(int audio_count) {
            this.audio_count = audio_count;
        }

        public void setFree_num(int free_num) {
            this.free_num = free_num;
        }

        public void setGuide_fast_chat(int guide_fast_chat) {
            this.guide_fast_chat = guide_fast_chat;
        }

        public void setNear(int near) {
            this.near = near;
        }

        /**
         * Array setters keep the caller's array reference, so later changes to that array are
         * visible through the getter.
         */
        public void setNear_face(String[] near_face) {
            this.near_face = near_face;
        }

        public void setNew_face(String[] new_face) {
            this.new_face = new_face;
        }

        public void setNewreg(int newreg) {
            this.newreg = newreg;
        }

        public void setSuliao_count(int suliao_count) {
            this.suliao_count = suliao_count;
        }

        public void setSuliao_face(String[] suliao_face) {
            this.suliao_face = suliao_face;
        }

        public void setSuliao_price(String suliao_price) {
            this.suliao_price = suliao_price;
        }

        public void setSupei_boy(String[] supei_boy) {
            this.supei_boy = supei_boy;
        }

        public void setSupei_face(String[] supei_face) {
            this.supei_face = supei_face;
        }

        public void setSupei_girl(String[] supei_girl) {
            this.supei_girl = supei_girl;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public void setVideo_bg(String video_bg) {
            this.video_bg = video_bg;
        }

        public void setVideo_count(int video_count) {
            this.video_count = video_count;
        }

        public void setVideo_update(int video_update) {
            this.video_update = video_update;
        }

        public void setVideopa_tips(String videopa_tips) {
            this.videopa_tips = videopa_tips;
        }
    }
}
