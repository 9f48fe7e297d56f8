/*
 * Lists filters as round thumbnails with names and highlights one of them. convert draws each row
 * from selectedPosition. That value is set either by index through setSelectedPosition or by
 * matching a saved cache path through selectByCachePath, and both routes then rebind every row.
 */
package com.elretec.agora.beauty.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradavel.live.R
import com.bradavel.live.club.love.util.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.scwang.smartrefresh.layout.g.a
import com.elretec.agora.beauty.bean.FilterItem

class FilterAdapter(list: List<FilterItem>) : BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_filter_layout, list) {

    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder?, item: FilterItem?) {
        val itemImg = holder?.getView<CircleImageView>(R.id.item_filter_iv)

        // A null holder gives null here, which never equals the Int, so that row falls to the else
        // branch.
        if (holder?.adapterPosition == selectedPosition){
            itemImg?.apply {
                this.borderColor = Color.parseColor("#FF77AD")
                this.borderWidth = a.c(1.5f + 0.5f)
            }
            holder.setTextColor(R.id.item_filter_tv, Color.parseColor("#FF77AD"))
        }else{
            itemImg?.apply {
                // Colour 0 is transparent, so the ring disappears. The width is still set, so a
                // recycled view gets the same width in both branches.
                this.borderColor = 0
                this.borderWidth = a.c( 1.5f+0.5f)
            }
            holder?.setTextColor(R.id.item_filter_tv, Color.parseColor("#FFFFFF"))
        }

        // An empty or null thumbnail shows the bundled cancel drawable instead of loading an
        // image.
        if (TextUtils.isEmpty(item?.thumbnail)){
            itemImg?.setImageResource(com.bradavel.live.R.drawable.icon_beautify_tips_cancel)
        }else{
            ImageLoader.loadImage(itemImg, item?.thumbnail)
        }
        holder?.setText(R.id.item_filter_tv, item?.name)
    }

    fun setSelectedPosition(position: Int){
        selectedPosition = position
        notifyDataSetChanged()
    }

    // An empty path selects the first item; otherwise the item whose cache path contains it.
    fun selectByCachePath(path: String?) {
        if(TextUtils.isEmpty(path)){
            setSelectedPosition(0)
            return
        }
        val list = getData()
        // Takes the first item whose cachePath contains path as a substring, so a path of abc
        // matches a cachePath of /x/abc/y. When no item matches, find is null, indexOf(null)
        // returns -1, and selectedPosition becomes -1.
        val find = list.find { it.cachePath?.contains(path!!) == true }
        val index = list.indexOf(find)
        setSelectedPosition(index)
    }

}
