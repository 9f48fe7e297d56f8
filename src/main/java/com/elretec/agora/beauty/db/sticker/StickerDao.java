/*
 * Stores a sticker and finds one by md5; SenseDatabase_Impl hands it out from getFilterDao.
 */
package com.elretec.agora.beauty.db.sticker;

import com.elretec.agora.beauty.bean.StickerItem;

/**
 * The downloaded stickers (table SenseSticker).
 */
public interface StickerDao {
    void insert(StickerItem stickerItem);

    StickerItem findByMd5(String md5);
}
