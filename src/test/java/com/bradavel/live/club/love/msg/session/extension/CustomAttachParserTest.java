/*
 * Checks how CustomAttachParser maps the numeric type of a JSON envelope to an attachment class.
 * It also checks that attachments survive a round trip through toJson and parse. The helper builds
 * {"type":n,"data":...}, so each case differs only in its type code and its data object.
 */
package com.bradavel.live.club.love.msg.session.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {
    private final CustomAttachParser parser = new CustomAttachParser();

    private MsgAttachment parse(int type, String data) {
        // data is pasted in as it is, so it must itself be valid JSON, such as the object "{}".
        return parser.parse("{\"type\":" + type + ",\"data\":" + data + "}");
    }

    @Test
    public void eachTypeCodeReadsIntoItsAttachment() {
        // Pairs of type code and expected class. Several codes may share one class: 32, 33, 201
        // and 234 all give SystemTipsAttachment.
        Object[][] types = {
                {1, GiftAttachment.class}, {2, BQMMValneZoAttachment.class}, {3, AVChatCustomAttachment.class},
                {4, TruthAttachment.class}, {5, TruthQuestionAttachment.class}, {6, DynamicGiftAttachment.class},
                {7, DynamicCommentAttachment.class}, {8, CustomPushAttachment.class}, {10, IMWarnPayAttachment.class},
                {11, IMWarnWordsAttachment.class}, {12, IMWarnAttachment.class}, {13, IMTipsWarnAttachment.class},
                {300, IMCustomAttachment.class}, {999, TruthTipsAttachment.class}, {32, SystemTipsAttachment.class},
                {33, SystemTipsAttachment.class}, {201, SystemTipsAttachment.class}, {234, SystemTipsAttachment.class},
        };
        for (Object[] type : types) {
            MsgAttachment attachment = parse((Integer) type[0], "{}");
            // Comparing classes, with null when parsing gives nothing, makes a missing mapping
            // fail with its type in the message instead of throwing.
            assertEquals("type " + type[0], type[1], attachment == null ? null : attachment.getClass());
        }
        // Codes right beside known ones must give null. For example, 9 lies between 8 and 10, and
        // 200 and 235 lie just outside 201 and 234.
        for (int unknown : new int[]{0, 9, 31, 200, 235}) {
            assertNull("type " + unknown, parse(unknown, "{}"));
        }
        // Text that is not JSON gives null rather than an exception.
        assertNull(parser.parse("not json"));
    }

    @Test
    public void attachmentsTravelWithTheirData() {
        GiftAttachment gift = (GiftAttachment) parse(1, "{\"giftID\":\"7\",\"giftName\":\"Rose\",\"giftNum\":3,\"bean\":20}");
        // The output of toJson(true) parses back into a GiftAttachment, so it carries the type
        // envelope as well as the gift's fields.
        GiftAttachment giftAgain = (GiftAttachment) parser.parse(gift.toJson(true));
        assertEquals("7", giftAgain.getGiftID());
        assertEquals("Rose", giftAgain.getGiftName());
        assertEquals(3, giftAgain.getGiftNum());

        // The call data has its own "type" field, separate from the envelope's 3. getType reads
        // back this inner value, 2.
        AVChatCustomAttachment call = (AVChatCustomAttachment) parse(3, "{\"type\":2,\"msg\":\"01:05\"}");
        AVChatCustomAttachment callAgain = (AVChatCustomAttachment) parser.parse(call.toJson(true));
        assertEquals(2, callAgain.getType());
        assertEquals("01:05", callAgain.getMsg());

        BQMMValneZoAttachment sticker = (BQMMValneZoAttachment) parse(2, "{\"type\":1,\"content\":\"s01\",\"width\":120,\"height\":60}");
        BQMMValneZoAttachment stickerAgain = (BQMMValneZoAttachment) parser.parse(sticker.toJson(true));
        assertEquals(1, stickerAgain.getBQMMContent().getType());
        assertEquals("s01", stickerAgain.getBQMMContent().getContent());
        assertEquals(60, stickerAgain.getBQMMContent().getHeight());
    }
}
