/*
 * Response wrapper whose data mixes profile strings, version and flag ints, and a nested
 * SyncInitMatchCongifBean that holds timing and count settings. The settings bean is a static
 * nested class, so it can be built on its own, while CfgResourceData is an inner class bound to an
 * enclosing response. Several count getters in the settings bean replace a zero value with a fixed
 * default and store that default back into the field, so a later read returns the default without
 * checking again.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class CfgResourceResponse extends BaseResponse {

    /**
     * The field is public as well as reachable through getData and setData, so callers can also
     * read or replace the payload directly.
     */
    public CfgResourceData data;

    public CfgResourceData getData() {
        return data;
    }

    public void setData(CfgResourceData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing CfgResourceResponse. The nested
     * settings object is null until setMatch_config_bean is called, so callers of
     * getMatch_config_bean must expect null.
     */
    public class CfgResourceData {
        private String nickname;
        private int levelVersion;
        private String masterLevelURL;
        private String appface;
        private SyncInitMatchCongifBean match_config_bean;
        private int skillFlag;
        private int unfinish;

        public String getAppface() {
            return appface;
        }

        public int getLevelVersion() {
            return levelVersion;
        }

        public String getMasterLevelURL() {
            return masterLevelURL;
        }

        public SyncInitMatchCongifBean getMatch_config_bean() {
            return match_config_bean;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSkillFlag() {
            return skillFlag;
        }

        public int getUnfinish() {
            return unfinish;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setLevelVersion(int levelVersion) {
            this.levelVersion = levelVersion;
        }

        public void setMasterLevelURL(String masterLevelURL) {
            this.masterLevelURL = masterLevelURL;
        }

        public void setMatch_config_bean(SyncInitMatchCongifBean match_config_bean) {
            this.match_config_bean = match_config_bean;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSkillFlag(int skillFlag) {
            this.skillFlag = skillFlag;
        }

        public void setUnfinish(int unfinish) {
            this.unfinish = unfinish;
        }
    }

    /**
     * Static nested class, so unlike the inner data classes it carries no reference to a
     * CfgResourceResponse. Durations are longs and counts are ints; only the five count getters
     * apply defaults.
     */
    public static class SyncInitMatchCongifBean {

        private int av_Interrupt;//视频是否可中断
        private List<Long> av_time_list;//视频可中断时候，有效间隔时间的集合
        private long av_Interrupt_time;//视频过程中，在第几秒中断
        private long av_Interrupt_interval_time;//视频中间断开的间隔时长
        private long av_norm_time;//每次匹配等待的时长
        private List<Long> call_time_list;//列表可中断时候，有效间隔时间的集合
        private String av_Interrupt_tips;//视频中间断开时的提示语
        private int app_inner_top_nitify_time;//应用内顶部消息提醒次数
        private int chat_av_pop_times;//聊天界面通话弹窗次数
        private int chat_first_recharge_dialog_times;//首次充值对话框显示间隔
        private int chat_first_recharge_dialog_max_show;//首次充值对话框最多显示次数
        private int chat_truth_tips_times;//价值观测试打招呼对话框显示次数

        /**
         * A stored 0 is treated as unset: the getter writes 4 into the field and returns it, so
         * after setApp_inner_top_nitify_time(0) this returns 4. Negative values are returned
         * unchanged.
         */
        public int getApp_inner_top_nitify_time() {
            if(app_inner_top_nitify_time==0){
                app_inner_top_nitify_time=4;
            }
            return app_inner_top_nitify_time;
        }

        public int getAv_Interrupt() {
            return av_Interrupt;
        }

        /**
         * No default is applied to the long duration fields, so an unset value reads as 0.
         */
        public long getAv_Interrupt_interval_time() {
            return av_Interrupt_interval_time;
        }

        public long getAv_Interrupt_time() {
            return av_Interrupt_time;
        }

        public String getAv_Interrupt_tips() {
            return av_Interrupt_tips;
        }

        public long getAv_norm_time() {
            return av_norm_time;
        }

        /**
         * The list is returned as the same object, or null if it was never set; nothing checks its
         * entries.
         */
        public List<Long> getAv_time_list() {
            return av_time_list;
        }

        public List<Long> getCall_time_list() {
            return call_time_list;
        }

        /**
         * Follows the same zero-to-default rule as the notify count, with 4 as the default, so a
         * caller never gets 0 back from this getter.
         */
        public int getChat_av_pop_times() {
            if(chat_av_pop_times==0){
                chat_av_pop_times=4;
            }
            return chat_av_pop_times;
        }

        /**
         * Zero becomes 3 and is stored, so a value of 0 cannot switch this limit off through the
         * getter.
         */
        public int getChat_first_recharge_dialog_max_show() {
            if(chat_first_recharge_dialog_max_show==0){
                chat_first_recharge_dialog_max_show=3;
            }
            return chat_first_recharge_dialog_max_show;
        }

        /**
         * Zero becomes 10 and is stored back in the field.
         */
        public int getChat_first_recharge_dialog_times() {
            if(chat_first_recharge_dialog_times==0){
                chat_first_recharge_dialog_times=10;
            }
            return chat_first_recharge_dialog_times;
        }

        /**
         * Zero becomes 6 and is stored back in the field.
         */
        public int getChat_truth_tips_times() {
            if(chat_truth_tips_times==0){
                chat_truth_tips_times=6;
            }
            return chat_truth_tips_times;
        }

        public void setApp_inner_top_nitify_time(int app_inner_top_nitify_time) {
            this.app_inner_top_nitify_time = app_inner_top_nitify_time;
        }

        public void setAv_Interrupt(int av_Interrupt) {
            this.av_Interrupt = av_Interrupt;
        }

        public void setAv_Interrupt_interval_time(long av_Interrupt_interval_time) {
            this.av_Interrupt_interval_time = av_Interrupt_interval_time;
        }

        public void setAv_Interrupt_time(long av_Interrupt_time) {
            this.av_Interrupt_time = av_Interrupt_time;
        }

        public void setAv_Interrupt_tips(String av_Interrupt_tips) {
            this.av_Interrupt_tips = av_Interrupt_tips;
        }

        public void setAv_norm_time(long av_norm_time) {
            this.av_norm_time = av_norm_time;
        }

        public void setAv_time_list(List<Long> av_time_list) {
            this.av_time_list = av_time_list;
        }

        public void setCall_time_list(List<Long> call_time_list) {
            this.call_time_list = call_time_list;
        }

        /**
         * Setting 0 here does not stay 0 for readers: the next getter call replaces it with 4.
         */
        public void setChat_av_pop_times(int chat_av_pop_times) {
            this.chat_av_pop_times = chat_av_pop_times;
        }

        public void setChat_first_recharge_dialog_max_show(int chat_first_recharge_dialog_max_show) {
            this.chat_first_recharge_dialog_max_show = chat_first_recharge_dialog_max_show;
        }

        public void setChat_first_recharge_dialog_times(int chat_first_recharge_dialog_times) {
            this.chat_first_recharge_dialog_times = chat_first_recharge_dialog_times;
        }

        public void setChat_truth_tips_times(int chat_truth_tips_times) {
            this.chat_truth_tips_times = chat_truth_tips_times;
        }

    }
}
