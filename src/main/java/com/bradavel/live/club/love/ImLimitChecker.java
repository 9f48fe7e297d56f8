/*
 * Decides whether sending a given kind of IM message is blocked by the coin and energy thresholds
 * in the payment config set through setPayBean. Until a PayBean with an IM limit is set, no
 * message type is restricted.
 */
package com.bradavel.live.club.love;

import com.bradavel.keep.bean.ImConditions;
import com.bradavel.keep.bean.ImLimit;
import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ImLimitChecker {

    PayProportionResponse.PayBean payBean = null;

    /*检查该种类型的消息当前是否受限，受限返回true，否则返回false*/
    public boolean isMessageRestricted(MsgTypeEnum type, int proportionNum, int userCoin, int userEnergy) {
        if(payBean == null) {
            return false;
        }
        ImLimit imLimit = payBean.getIm_limit();
        if (imLimit == null) {
            return false;
        }
        ImConditions imConditions = null;
        // Audio and video both read getVoice and avchat reads getAudio. Any other type leaves
        // imConditions null, so that type is never restricted.
        switch (type) {
            case audio:{
                imConditions = imLimit.getVoice();
                break;
            }
            case video:{
                imConditions = imLimit.getVoice();
                break;
            }
            case text:{
                imConditions = imLimit.getTxt();
                break;
            }
            case image:{
                imConditions = imLimit.getImg();
                break;
            }
            case avchat:{
                imConditions = imLimit.getAudio();
                break;
            }
        }
        if (imConditions == null) {
            return false;
        }
        ImConditions.ImAndCondition imAndCondition = imConditions.getAnd();
        if (imAndCondition == null) {
            return false;
        }
        // A threshold of 0 or less means no requirement, and a positive one blocks when the user's
        // amount is below it. Example: with coin 10, userCoin 9 returns true, while userCoin 10
        // passes on to the energy check.
        if (imAndCondition.getCoin() > 0 && userCoin < imAndCondition.getCoin()) {
            return true;
        }
        if (imAndCondition.getEnergy() > 0 && userEnergy < imAndCondition.getEnergy()) {
            return true;
        }
        return false;
    }

    public void setPayBean(PayProportionResponse.PayBean payBean) {
        this.payBean = payBean;
    }

}
