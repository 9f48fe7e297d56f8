/*
 * Returns one TaskLightData as data: the named TaskLight entries autosayhi, boy_make, invite,
 * make, signgirl, task, wallet and week_top1, plus an integer list called icon. Each TaskLight
 * pairs a message with an int type. Callers read an entry through its getter and must check it for
 * null, since any entry left unset stays null.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * 检测任务
 */

public class TaskGetAllResponse extends BaseResponse {
    private TaskLightData data;

    public TaskLightData getData() {
        return data;
    }

    public void setData(TaskLightData data) {
        this.data = data;
    }

    public class TaskLightData {

        private TaskLight autosayhi;
        private TaskLight boy_make;
        /**
         * The only list here, holding boxed Integer values, so an element may be null, and
         * unboxing a null one to int throws NullPointerException.
         */
        private List<Integer> icon;
        private TaskLight invite;
        private TaskLight make;
        private TaskLight signgirl;
        private TaskLight task;
        private TaskLight wallet;

        public TaskLight getAutosayhi() {
            return autosayhi;
        }

        public void setAutosayhi(TaskLight autosayhi) {
            this.autosayhi = autosayhi;
        }

        public TaskLight getBoy_make() {
            return boy_make;
        }

        public void setBoy_make(TaskLight boy_make) {
            this.boy_make = boy_make;
        }

        public List<Integer> getIcon() {
            return icon;
        }

        public void setIcon(List<Integer> icon) {
            this.icon = icon;
        }

        public TaskLight getInvite() {
            return invite;
        }

        public void setInvite(TaskLight invite) {
            this.invite = invite;
        }

        public TaskLight getMake() {
            return make;
        }

        public void setMake(TaskLight make) {
            this.make = make;
        }

        public TaskLight getSigngirl() {
            return signgirl;
        }

        public void setSigngirl(TaskLight signgirl) {
            this.signgirl = signgirl;
        }

        public TaskLight getTask() {
            return task;
        }

        public void setTask(TaskLight task) {
            this.task = task;
        }

        public TaskLight getWallet() {
            return wallet;
        }

        public void setWallet(TaskLight wallet) {
            this.wallet = wallet;
        }

        public TaskLight getWeek_top1() {
            return week_top1;
        }

        public void setWeek_top1(TaskLight week_top1) {
            this.week_top1 = week_top1;
        }

        /**
         * Declared after its accessors, which is fine because field order within a Java class does
         * not affect how the getters above reach it.
         */
        private TaskLight week_top1;

    }

    public class TaskLight {

        private String msg;
        /**
         * A plain int that reads 0 when never set, so an absent type looks the same as a type of
         * 0.
         */
        private int type;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
