/*
 * Shows sticker thumbnails, framing the selected one with a stroked background, and sets a
 * download view's visibility from each sticker's state. Selection works by index or by a saved
 * cache path, and each change rebinds every row so the frames are redrawn.
 */
package com.elretec.agora.beauty.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradavel.live.R
import com.bradavel.live.club.love.util.ImageLoader
import com.elretec.agora.beauty.bean.StickBean
import com.elretec.agora.beauty.bean.StickerState

class StickerAdapter(list: List<StickBean>) : BaseQuickAdapter<StickBean, BaseViewHolder>(R.layout.item_sticker_layout, list) {

    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder?, item: StickBean?) {
        if (selectedPosition == holder?.adapterPosition){
            // A null holder makes the comparison false. In the else branch, resource 0 removes the
            // background, which clears a frame left from an earlier binding of a recycled row.
            holder.setBackgroundRes(R.id.item_sticker_layout, R.drawable.shape_rect_6_storke_2_e76ea3)
        }else{
            holder?.setBackgroundRes(R.id.item_sticker_layout, 0)
        }
        // A missing or empty thumbnail shows the bundled cancel drawable in place of a loaded
        // image.
        if (TextUtils.isEmpty(item?.thumbnail)){
            holder?.setImageResource(R.id.item_sticker_iv, R.drawable.icon_beautify_tips_cancel)
        }else{
            ImageLoader.loadImage(holder?.getView<ImageView>(R.id.item_sticker_iv), item?.thumbnail)
        }
        // Only NORMAL_STATE takes the first branch. Any other StickerState, or a null item, takes
        // the second, so the download view's visibility differs between those two cases.
        if (item?.state == StickerState.NORMAL_STATE){
            holder?.setGone(R.id.item_sticker_download, true)
        }else{
            holder?.setGone(R.id.item_sticker_download, false)
        }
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
        // Substring match: a path of abc selects an item whose cachePath is /x/abc/y. If nothing
        // matches, indexOf(null) gives -1 and that becomes the selection.
        val find = list.find { it.cachePath?.contains(path!!) == true }
        val index = list.indexOf(find)
        setSelectedPosition(index)
    }
}
