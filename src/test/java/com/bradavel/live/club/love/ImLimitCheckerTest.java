/*
 * Unit-tests ImLimitChecker.isMessageRestricted against im_limit JSON parsed with Gson into the
 * pay config. The third and fourth arguments are the user's coins and energy. A message type is
 * restricted only when its "and" block asks for more of either than the user has.
 */
package com.bradavel.live.club.love;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradavel.keep.bean.ImLimit;
import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;

public class ImLimitCheckerTest {

    /** The checker with the pay config's im_limit as the server sends it. */
    private static ImLimitChecker checker(String imLimit) {
        PayProportionResponse.PayBean payBean = new PayProportionResponse.PayBean();
        // The JSON "null" parses to null, giving a pay config with no im_limit at all.
        payBean.setIm_limit(new Gson().fromJson(imLimit, ImLimit.class));
        ImLimitChecker checker = new ImLimitChecker();
        checker.setPayBean(payBean);
        return checker;
    }

    @Test
    public void withoutLimitsNothingIsRestricted() {
        assertFalse(new ImLimitChecker().isMessageRestricted(MsgTypeEnum.text, 0, 0, 0));
        assertFalse(checker("null").isMessageRestricted(MsgTypeEnum.text, 0, 0, 0));
        // A limit for another type, an empty limit or zero amounts all leave text unrestricted.
        assertFalse(checker("{\"img\":{\"and\":{\"coin\":10}}}").isMessageRestricted(MsgTypeEnum.text, 0, 0, 0));
        assertFalse(checker("{\"txt\":{}}").isMessageRestricted(MsgTypeEnum.text, 0, 0, 0));
        assertFalse(checker("{\"txt\":{\"and\":{\"coin\":0,\"energy\":0}}}").isMessageRestricted(MsgTypeEnum.text, 0, 0, 0));
    }

    @Test
    public void aMessageIsRestrictedWhenCoinOrEnergyFallsShort() {
        ImLimitChecker checker = checker("{\"txt\":{\"and\":{\"coin\":10,\"energy\":5}}}");
        // Equal amounts pass: 10 coins and 5 energy meet a 10/5 limit, while 9 coins or 4 energy
        // fall short.
        assertFalse(checker.isMessageRestricted(MsgTypeEnum.text, 0, 10, 5));
        assertTrue(checker.isMessageRestricted(MsgTypeEnum.text, 0, 9, 5));
        assertTrue(checker.isMessageRestricted(MsgTypeEnum.text, 0, 10, 4));
        // With no coin requirement, an energy shortfall alone restricts, however many coins there
        // are.
        assertTrue(checker("{\"txt\":{\"and\":{\"energy\":5}}}").isMessageRestricted(MsgTypeEnum.text, 0, 100, 0));
    }

    @Test
    public void eachKindOfMessageHasItsOwnLimit() {
        // The JSON keys map to message types: img to image, voice to audio, audio to avchat; text
        // has no entry and stays unrestricted.
        ImLimitChecker checker = checker("{\"img\":{\"and\":{\"coin\":1}},\"voice\":{\"and\":{\"coin\":2}},\"audio\":{\"and\":{\"coin\":3}}}");
        assertTrue(checker.isMessageRestricted(MsgTypeEnum.image, 0, 0, 0));
        assertFalse(checker.isMessageRestricted(MsgTypeEnum.image, 0, 1, 0));
        assertTrue(checker.isMessageRestricted(MsgTypeEnum.audio, 0, 1, 0));
        assertFalse(checker.isMessageRestricted(MsgTypeEnum.audio, 0, 2, 0));
        assertTrue(checker.isMessageRestricted(MsgTypeEnum.avchat, 0, 2, 0));
        assertFalse(checker.isMessageRestricted(MsgTypeEnum.avchat, 0, 3, 0));
        assertFalse(checker.isMessageRestricted(MsgTypeEnum.text, 0, 0, 0));
    }
}
