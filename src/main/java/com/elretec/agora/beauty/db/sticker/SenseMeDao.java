/*
 * Reads the one SenseME row, or null when the table is empty.
 */
package com.elretec.agora.beauty.db.sticker;

import com.elretec.agora.beauty.bean.SenseMEEntity;

/**
 * The beauty engine's model file (table SenseME, one row).
 */
public interface SenseMeDao {
    SenseMEEntity queryEntity();
}
