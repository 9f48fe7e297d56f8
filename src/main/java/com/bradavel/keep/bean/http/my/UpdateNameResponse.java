/*
 * Carries the result of a profile-update request: data holds one UpdateName with birthday, intro,
 * nickname and an int taskReward.
 */
package com.bradavel.keep.bean.http.my;

import app.net.response.BaseResponse;

public class UpdateNameResponse extends BaseResponse{
    private UpdateName data;

    public UpdateName getData() {
        return data;
    }

    public void setData(UpdateName data) {
        this.data = data;
    }

    /**
     * Inner class, so creating one in code needs an enclosing UpdateNameResponse. Unlike the types
     * in the like package, it is not Serializable.
     */
    public class UpdateName{
        private String birthday;
        private String intro;
        private String nickname;
        /**
         * A plain int that reads 0 when the value was never set.
         */
        private int taskReward;

        public String getBirthday() {
            return birthday;
        }

        public String getIntro() {
            return intro;
        }

        public String getNickname() {
            return nickname;
        }

        public int getTaskReward() {
            return taskReward;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTaskReward(int taskReward) {
            this.taskReward = taskReward;
        }
    }
}
