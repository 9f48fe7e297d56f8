/*
 * Describes a user's photo set: data holds one UserPhotoData, which pairs a maxCount value with an
 * ArrayList of UserPhoto entries. Each entry carries an image address, a key, a numeric pid and a
 * timeline string.
 */
package com.bradavel.keep.bean.http.my;

import app.net.response.BaseResponse;

import java.util.ArrayList;

public class UserPhotoResponse extends BaseResponse{
    private UserPhotoData data;

    public UserPhotoData getData() {
        return data;
    }

    public void setData(UserPhotoData data) {
        this.data = data;
    }

    public class UserPhotoData{
        /**
         * Nothing here ties maxCount to photo.size(), so any limit check is up to the caller; for
         * example, maxCount 6 against a list of 4 leaves a difference of 2.
         */
        private int maxCount;

        private ArrayList<UserPhoto> photo;

        public int getMaxCount() {
            return maxCount;
        }

        public ArrayList<UserPhoto> getPhoto() {
            return photo;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setPhoto(ArrayList<UserPhoto> photo) {
            this.photo = photo;
        }
    }

    /**
     * Static, unlike UserPhotoData, so items can be created with new UserPhoto() without an outer
     * response.
     */
    public static class UserPhoto{
        private String img_url;
        private String key;
        private int pid;
        private String timeline;

        public String getImg_url() {
            return img_url;
        }

        public String getKey() {
            return key;
        }

        public int getPid() {
            return pid;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

    }
}
