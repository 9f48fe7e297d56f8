/*
 * Holds per-chat-room settings: a message count plus two nested state beans. Both bean getters
 * lazily create and cache a default (zero count, current time, flags false) when none is set, so
 * callers never receive null and the default's timestamp is the time of first access.
 */
package com.bradavel.live.club.love.msg.config.chatroom;

import java.io.Serializable;

public class ChatRoomConfig implements Serializable {
    /**
     * Plain counter that defaults to 0; the setter does not validate it.
     */
    private int chatMsgNums;

    public int getChatMsgNums() {
        return chatMsgNums;
    }

    public void setChatMsgNums(int chatMsgNums) {
        this.chatMsgNums = chatMsgNums;
    }

    private ChatTruthTipsBean chatTruthTipsBean;

    public ChatTruthTipsBean getChatTruthTipsBean() {
        if (chatTruthTipsBean == null) {
            // The default is cached, so later calls return this same object even if it was only
            // ever read.
            chatTruthTipsBean = new ChatTruthTipsBean(0, System.currentTimeMillis());
        }
        return chatTruthTipsBean;
    }

    public void setChatTruthTipsBean(ChatTruthTipsBean chatTruthTipsBean) {
        this.chatTruthTipsBean = chatTruthTipsBean;
    }

    private ChatVideoPopControlBean chatVideoPopControlBean;

    public ChatVideoPopControlBean getChatVideoPopControlBean() {
        if (chatVideoPopControlBean == null) {
            chatVideoPopControlBean = new ChatVideoPopControlBean(0, false, System.currentTimeMillis(), false);
        }
        return chatVideoPopControlBean;
    }

    public void setChatVideoPopControlBean(ChatVideoPopControlBean chatVideoPopControlBean) {
        this.chatVideoPopControlBean = chatVideoPopControlBean;
    }
}
