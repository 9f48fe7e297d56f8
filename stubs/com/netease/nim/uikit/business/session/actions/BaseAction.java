// Stand-in for the IM UI kit's BaseAction: one button of a chat screen's input panel (picture,
// album, call ...). The input panel hands it the chat's Container and passes back the result of an
// activity it started with makeRequestCode().
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient int index;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message, null);
    }

    /** A request code that brings the result back to this action: its place in the panel in the high bits. */
    protected int makeRequestCode(int requestCode) {
        // Request codes wider than the low 8 bits are silently cut to those bits here, where the
        // kit's BaseAction throws IllegalArgumentException for them.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }
}
