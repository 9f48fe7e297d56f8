/*
 * Holds one gift-win event: which gift was sent, by whom and when, its count, images and rich
 * text, and which room banner it targets.
 */
package com.bradavel.live.club.love.gift.widget.giftwin;

import com.bradavel.keep.bean.RichMessage;

import java.util.List;

/**
 * Package: com.bradavel.live.club.love.gift.widget.giftwin
 */

public class GiftWinInfo {

    private String giftId;
    /**
     * Kept as text. GiftWinManager copies it onto the shown gift when a repeat of the same gift
     * merges.
     */
    private String giftCount;
    private String imageUrl;
    private String avatarUrl;
    /**
     * A boxed Long, so it can be null; GiftWinFrameLayout.getSendGiftTime unboxes it.
     */
    private Long sendTime;
    private String sendUserId;
    /**
     * Parsed by RichTextParse into the banner text; when it is null, the banner keeps its earlier
     * text.
     */
    private List<RichMessage> richMessages;
    /*1 本房间  2 他房间*/
    private int type;

    public GiftWinInfo() {
    }

    /**
     * Every argument goes through its setter. The call order differs from the parameter order, but
     * each setter assigns just one field.
     */
    public GiftWinInfo(int type, String giftId, String giftCount, String imageUrl,
                       String avatarUrl, Long sendTime, String sendUserId, List<RichMessage> richMessages) {
        setType(type);
        setGiftId(giftId);
        setGiftCount(giftCount);
        setImageUrl(imageUrl);
        setAvatarUrl(avatarUrl);
        setSendTime(sendTime);
        setRichMessages(richMessages);
        setSendUserId(sendUserId);
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<RichMessage> getRichMessages() {
        return richMessages;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * GiftWinManager sends type 1 to the left frame and type 2 to the right; other values reach
     * neither frame.
     */
    public int getType() {
        return type;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRichMessages(List<RichMessage> richMessages) {
        this.richMessages = richMessages;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
