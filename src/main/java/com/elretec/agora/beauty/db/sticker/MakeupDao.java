/*
 * Stores a makeup look by id and finds one by md5.
 */
package com.elretec.agora.beauty.db.sticker;

import com.elretec.agora.beauty.bean.MakeupsItem;

/**
 * The downloaded makeup looks (table SenseMakeup).
 */
public interface MakeupDao {
    void insert(MakeupsItem makeupsItem);

    MakeupsItem findByMd5(String md5);
}
