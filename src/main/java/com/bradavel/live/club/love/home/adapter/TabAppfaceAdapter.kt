/*
 * Binds each entry of the held list to its own circular image view. A view is built once per
 * holder at a fixed size, and only its image is swapped when the holder is reused for another
 * position.
 */
package com.bradavel.live.club.love.home.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.keep.bean.http.MissionResponse
import com.bradavel.live.club.love.util.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.netease.nim.uikit.common.util.sys.ScreenUtil

/**
 * The round avatars of the hosts online for a match type, in a row. The list is held, not copied:
 * the owner refills it and notifies.
 */
class TabAppfaceAdapter(private val appfaces: List<MissionResponse.MissionGirlFace>) :
        RecyclerView.Adapter<TabAppfaceAdapter.AppfaceHolder>() {

    class AppfaceHolder(val appfaceView: ImageView) : RecyclerView.ViewHolder(appfaceView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppfaceHolder {
        /**
         * 24dp converted to pixels gives every avatar the same square size whatever the parent's
         * size. CENTER_CROP fills that square without stretching the picture.
         */
        val size = ScreenUtil.dip2px(24f)
        val view = CircleImageView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(size, size)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return AppfaceHolder(view)
    }

    override fun onBindViewHolder(holder: AppfaceHolder, position: Int) {
        ImageLoader.loadAvatar(holder.appfaceView, appfaces[position].appface)
    }

    override fun getItemCount(): Int = appfaces.size
}
