/*
 * Gives each item after the first a negative 8dp left offset, so every item slides partly under or
 * over its neighbour.
 */
package com.bradavel.live.club.love.home.view.match

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.common.util.sys.ScreenUtil

/**
 * Lays each avatar after the first a third over the one before it.
 */
class VoiceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only positive adapter positions are shifted; the first item and views with no position
        // keep a zero offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = -ScreenUtil.dip2px(8f)
        }
    }
}
