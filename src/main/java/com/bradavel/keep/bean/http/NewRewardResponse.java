/*
 * Holds a reward configuration response. NewRewardResponse.data is a NewRea, which groups a
 * Dialog, an invite URL string, a RegCfg, a NewReward kept in rewardCfg, and a tips string. RegCfg
 * and NewReward both carry coin and coin_type, and RegCfg adds its own tips. All nested types are
 * inner classes, so direct construction needs a NewRewardResponse instance. Each accessor passes
 * its value through unchanged.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

public class NewRewardResponse extends BaseResponse {

    private NewRea data;

    public NewRea getData() {
        return data;
    }

    public void setData(NewRea data) {
        this.data = data;
    }

    public class NewRea {

        private Dialog dialog;
        private String inviteUrl;
        private RegCfg regCfg;
        /**
         * The field and its accessors are named rewardCfg but typed NewReward, so code reaches the
         * NewReward through getRewardCfg.
         */
        private NewReward rewardCfg;
        private String tips;

        public Dialog getDialog() {
            return dialog;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public RegCfg getRegCfg() {
            return regCfg;
        }

        public NewReward getRewardCfg() {
            return rewardCfg;
        }

        public String getTips() {
            return tips;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public void setRegCfg(RegCfg regCfg) {
            this.regCfg = regCfg;
        }

        public void setRewardCfg(NewReward rewardCfg) {
            this.rewardCfg = rewardCfg;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    /**
     * A plain holder of content, icon and tips strings with no behaviour of its own.
     */
    public class Dialog {

        private String content;
        private String icon;
        private String tips;

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getTips() {
            return tips;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    public class RegCfg {

        /**
         * coin and coin_type are ints defaulting to 0, so an unset configuration reads as zero
         * coins.
         */
        private int coin;
        private int coin_type;
        private String tips;

        public int getCoin() {
            return coin;
        }

        public int getCoin_type() {
            return coin_type;
        }

        public String getTips() {
            return tips;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCoin_type(int coin_type) {
            this.coin_type = coin_type;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    /**
     * Has the same two int fields as RegCfg but no tips. The types are separate, so a RegCfg
     * cannot be passed where a NewReward is expected.
     */
    public class NewReward {

        private int coin;
        private int coin_type;

        public int getCoin() {
            return coin;
        }

        public int getCoin_type() {
            return coin_type;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCoin_type(int coin_type) {
            this.coin_type = coin_type;
        }
    }

}
