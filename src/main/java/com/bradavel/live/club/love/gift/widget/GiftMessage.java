/*
 * Holds the data for one gift banner in final fields that the constructor sets once, so an
 * instance never changes after it is built. The getters hand back the stored references without
 * copying or formatting them.
 */
package com.bradavel.live.club.love.gift.widget;

/**
 * One gift banner: who sent which gift, how many, and the text shown for it.
 */
public class GiftMessage {

    private final String giftId;
    private final String content;
    private final int giftNum;
    private final int type;
    private final String giftIconUrl;
    private final String senderId;
    private final String senderNickname;
    private final String senderAvatar;
    private final long sendTime;

    /**
     * Every argument is stored exactly as passed, with no null, empty or range checks, so a null
     * name or a zero or negative count reaches the getters unchanged.
     */
    public GiftMessage(String giftId, String content, int giftNum, int type, String giftIconUrl, String senderId,
                       String senderNickname, String senderAvatar, long sendTime) {
        this.giftId = giftId;
        this.content = content;
        this.giftNum = giftNum;
        this.type = type;
        this.giftIconUrl = giftIconUrl;
        this.senderId = senderId;
        this.senderNickname = senderNickname;
        this.senderAvatar = senderAvatar;
        this.sendTime = sendTime;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getContent() {
        return content;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }
}
