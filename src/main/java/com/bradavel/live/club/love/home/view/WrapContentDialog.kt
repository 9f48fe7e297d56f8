/*
 * Base dialog that uses the msDialogTheme style and sizes its window to its content. Construction
 * runs onPreInit, sets the WRAP_CONTENT size, then calls initView and initData. These hooks run
 * from the superclass constructor, before the subclass's own property initializers.
 */
package com.bradavel.live.club.love.home.view

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.bradavel.live.R

abstract class WrapContentDialog(context: Context): Dialog(context, R.style.msDialogTheme) {

    init {
        initWindow()
    }

    private fun initWindow() {
        val dialogWindow = window
        // When there is no window, none of the hooks run.
        if (dialogWindow != null) {
            onPreInit()
            dialogWindow.attributes = dialogWindow.attributes.apply {
                // 窗口的宽度和高度应该被设置为 WRAP_CONTENT 值，这样窗口大小会自动适应它的内容。
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            initView()
            initData()
        }
    }

    abstract fun onPreInit()

    abstract fun initData()

    abstract fun initView()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}
