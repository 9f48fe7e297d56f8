/*
 * Response wrapper whose data holds update-check details: current and newest version strings, a
 * message, a URL, and three int codes named islive, layer and updateType.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class CheckUpdateResponse extends BaseResponse {
    private CheckUpdateBean data;

    public CheckUpdateBean getData() {
        return data;
    }

    public void setData(CheckUpdateBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class bound to an enclosing CheckUpdateResponse. Nothing here compares
     * currentVersion with newestVersion; both are kept as strings exactly as set.
     */
    public class CheckUpdateBean {
        private String currentVersion;
        private int islive;
        private int layer;
        private String newestVersion;
        private String updateMessage;
        /**
         * The int codes have no range check and read as 0 when never set, so an absent updateType
         * cannot be told apart from a stored 0.
         */
        private int updateType;
        /**
         * updateUrl is only stored; nothing here validates it or checks that it is non-null.
         */
        private String updateUrl;

        public String getCurrentVersion() {
            return currentVersion;
        }

        public int getIslive() {
            return islive;
        }

        public int getLayer() {
            return layer;
        }

        public String getNewestVersion() {
            return newestVersion;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public int getUpdateType() {
            return updateType;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }

        public void setIslive(int islive) {
            this.islive = islive;
        }

        public void setLayer(int layer) {
            this.layer = layer;
        }

        public void setNewestVersion(String newestVersion) {
            this.newestVersion = newestVersion;
        }

        public void setUpdateMessage(String updateMessage) {
            this.updateMessage = updateMessage;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }
    }
}
