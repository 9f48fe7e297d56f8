package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息装饰类
 */

public interface IMessageDecorate {

    /**
     * 消息装饰方法
     */
    void decorateMessage(IMMessage message);
}
