/*
 * Static helpers for a vertically scrolling RecyclerView: a bottom test built from its scroll
 * metrics and a jump to the last adapter item.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        int extent = recyclerView.computeVerticalScrollExtent();//可见高度
        int offset = recyclerView.computeVerticalScrollOffset();//偏移量
        int range = recyclerView.computeVerticalScrollRange();//滚动条数据总高度
        // Visible height plus scrolled offset reaching the total content height means nothing is
        // left below. For example, extent 800 plus offset 1200 against range 2000 gives true.
        if (extent + offset >= range) {
            return true;
        }
        return false;
    }

    public static void scrollToBottom(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView) {
        if(recyclerView == null || recyclerView.getAdapter() == null){
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        // Offset 0 puts the last item at the start edge of the list.
        linearLayoutManager.scrollToPositionWithOffset(count - 1,0);
    }
}
