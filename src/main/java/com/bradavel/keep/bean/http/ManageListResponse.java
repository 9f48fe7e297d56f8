/*
 * ManageData holds a list of ManagerInfo entries and an int maxManageNum. ManagerInfo extends
 * UserInfo, so each entry carries whatever UserInfo holds plus an int seconds.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.UserInfo;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * Description 获取管理员列表Response
 */
public class ManageListResponse extends BaseResponse {
    private ManageData data;

    public ManageData getData() {
        return data;
    }

    public void setData(ManageData data) {
        this.data = data;
    }

    public class ManageData {

        /**
         * The list is stored and returned as given; its size is not checked against maxManageNum.
         */
        private List<ManagerInfo> list;
        /**
         * 我能设置的管理员数量
         */
        private int maxManageNum;

        public List<ManagerInfo> getList() {
            return list;
        }

        public int getMaxManageNum() {
            return maxManageNum;
        }

        public void setList(List<ManagerInfo> list) {
            this.list = list;
        }

        public void setMaxManageNum(int maxManageNum) {
            this.maxManageNum = maxManageNum;
        }
    }

    /**
     * 管理员信息
     */
    public class ManagerInfo extends UserInfo {
        /**
         * Only field ManagerInfo adds to UserInfo; 0 until setSeconds runs.
         */
        private int seconds;

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }
    }
}
