/*
 * Pairs a NetEase NIM SDK RecentContact with a separately stored int unread count; setting one
 * never updates the other, and the count defaults to zero.
 */
package com.bradavel.keep.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class EasyChatRecentContact {
    private RecentContact recentContact;
    private int unReadCount;

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
