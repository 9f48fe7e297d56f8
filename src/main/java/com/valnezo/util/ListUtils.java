package com.valnezo.util;

import java.util.List;

public class ListUtils {
    // Inserts at the index clamped to the list bounds and returns the index used, or -1 for a null list.
    public static <T> int insertClamped(int targetIndex, List<T> targetList, T itemToInsert) {
        if (targetList != null) {
            if (targetIndex < 0) {
                targetList.add(0, itemToInsert);
                return 0;
            }
            // Any index at or past the end appends. For example, with size 3 and index 7 the item
            // goes to index 3 and 3 is returned.
            if (targetIndex > targetList.size() - 1) {
                targetList.add(itemToInsert);
                return targetList.size() - 1;
            }
            targetList.add(targetIndex, itemToInsert);
            return targetIndex;
        }
        return -1;
    }
}
