/*
 * Extends BaseResponse with one MissionData object that gathers text fields, int flags, two int
 * arrays, three lists of MissionGirlFace entries and a nested MatchFilterOption. MissionData and
 * MissionGirlFace are non-static inner classes. Each instance therefore carries a reference to a
 * MissionResponse and must be created through one. Both implement Serializable.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MissionResponse extends BaseResponse {

    /**
     * Null until setData runs; the getter returns this same object.
     */
    private MissionData data;

    public MissionData getData() { return data; }

    public void setData(MissionData data) { this.data = data; }

    /**
     * Inner class: outside MissionResponse's own instance methods it is built with response.new
     * MissionData().
     */
    public class MissionData implements Serializable{

        private String appface;
        /**
         * girl_face, video_appfaces and voice_appfaces hold MissionGirlFace entries in three
         * separate lists; nothing here shares or copies entries between them.
         */
        private List<MissionGirlFace> girl_face;
        private String main_content;
        private String main_title;
        /**
         * novideo, novoice, tips_video and tips_voice are ints that read 0 until their setters
         * run.
         */
        private int novideo;
        private int novoice;
        /**
         * online and type are int arrays stored and returned by reference, so changing an element
         * of the array from getOnline or getType changes this object; both are null until set.
         */
        private int[] online;
        /**
         * A MatchFilterOption; it and its nested group beans are Serializable.
         */
        private MatchFilterOption option;
        private String tips;
        private int tips_video;
        private int tips_voice;
        private int[] type;
        private List<MissionGirlFace> video_appfaces;
        private String video_txt;
        private List<MissionGirlFace> voice_appfaces;
        private String voice_txt;

        public String getAppface() {
            return appface;
        }

        public List<MissionGirlFace> getGirl_face() {
            return girl_face;
        }

        public String getMain_content() {
            return main_content;
        }

        public String getMain_title() {
            return main_title;
        }

        public int getNovideo() {
            return novideo;
        }

        public int getNovoice() {
            return novoice;
        }

        public int[] getOnline() {
            return online;
        }

        public MatchFilterOption getOption() {
            return option;
        }

        public String getTips() {
            return tips;
        }

        public int getTips_video() {
            return tips_video;
        }

        public int getTips_voice() {
            return tips_voice;
        }

        public int[] getType() {
            return type;
        }

        public List<MissionGirlFace> getVideo_appfaces() {
            return video_appfaces;
        }

        public String getVideo_txt() {
            return video_txt;
        }

        public List<MissionGirlFace> getVoice_appfaces() {
            return voice_appfaces;
        }

        public String getVoice_txt() {
            return voice_txt;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setGirl_face(List<MissionGirlFace> girl_face) {
            this.girl_face = girl_face;
        }

        public void setMain_content(String main_content) {
            this.main_content = main_content;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public void setNovideo(int novideo) {
            this.novideo = novideo;
        }

        public void setNovoice(int novoice) {
            this.novoice = novoice;
        }

        public void setOnline(int[] online) {
            this.online = online;
        }

        public void setOption(MatchFilterOption option) {
            this.option = option;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTips_video(int tips_video) {
            this.tips_video = tips_video;
        }

        public void setTips_voice(int tips_voice) {
            this.tips_voice = tips_voice;
        }

        public void setType(int[] type) {
            this.type = type;
        }

        public void setVideo_appfaces(List<MissionGirlFace> video_appfaces) {
            this.video_appfaces = video_appfaces;
        }

        public void setVideo_txt(String video_txt) {
            this.video_txt = video_txt;
        }

        public void setVoice_appfaces(List<MissionGirlFace> voice_appfaces) {
            this.voice_appfaces = voice_appfaces;
        }

        public void setVoice_txt(String voice_txt) {
            this.voice_txt = voice_txt;
        }
    }

    /**
     * Non-static inner class: each face entry keeps a link to its enclosing MissionResponse and
     * needs one to be constructed.
     */
    public class MissionGirlFace implements Serializable{

        private String appface;
        private String city;
        private String intro;

        public String getAppface() {
            return appface;
        }

        public String getCity() {
            return city;
        }

        public String getIntro() {
            return intro;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
