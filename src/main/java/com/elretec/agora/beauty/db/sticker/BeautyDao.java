/*
 * Stores a filter by url and finds one by md5.
 */
package com.elretec.agora.beauty.db.sticker;

import com.elretec.agora.beauty.bean.FilterItem;

/**
 * The downloaded filters (table SenseFilter).
 */
public interface BeautyDao {
    void insert(FilterItem filterItem);

    FilterItem findByMd5(String md5);
}
