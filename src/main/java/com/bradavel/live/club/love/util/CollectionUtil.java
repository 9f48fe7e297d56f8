/*
 * Null-tolerant size helper: a null collection counts as 0.
 */
package com.bradavel.live.club.love.util;

import java.util.Collection;

public class CollectionUtil {

    public static int sizeOf(Collection<?> list) {
        return list != null ? list.size() : 0;
    }
}
