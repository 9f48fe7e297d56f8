/*
 * Two gift file kinds, each carrying a fixed int code, 0 or 1, read through getType.
 */
package com.bradavel.live.club.love.gift.download;

public enum GiftFileType {

    GIFT_FILE(0),

    MUSCI_FILE(1);

    private final int type;

    GiftFileType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
