/*
 * Shows beauty parameter rows, each with a name and an icon, and highlights one of them.
 * setSelectedPosition stores the index and rebinds every row, so convert redraws both the old and
 * the new highlighted row.
 */
package com.elretec.agora.beauty.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradavel.live.R
import com.elretec.agora.beauty.bean.BeautyParamItem

class BeautyFaceAdapter(list: List<BeautyParamItem>) : BaseQuickAdapter<BeautyParamItem, BaseViewHolder>(R.layout.item_beauty_face_layout, list) {

    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder?, item: BeautyParamItem?) {
        // A null holder makes this comparison false. Inside the true branch the holder is known to
        // be non-null. Both branches set the text colour and the icon, so a recycled row never
        // keeps an old highlight.
        if (selectedPosition == holder?.adapterPosition){
            holder.setTextColor(R.id.item_beauty_face_tv, Color.parseColor("#FE5B9C"))
            holder.setImageResource(R.id.item_beauty_face_iv, item!!.selectResId)
        }else{
            holder?.setTextColor(R.id.item_beauty_face_tv, Color.parseColor("#FFFFFF"))
            holder?.setImageResource(R.id.item_beauty_face_iv, item!!.resId)
        }
        holder?.setText(R.id.item_beauty_face_tv, item?.name)
    }

    fun setSelectedPosition(position: Int){
        selectedPosition = position
        notifyDataSetChanged()
    }
}
