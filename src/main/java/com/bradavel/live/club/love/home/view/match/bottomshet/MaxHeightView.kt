/*
 * A FrameLayout built through the standard view constructors; it reads ScreenSize.height when
 * created and otherwise measures its children exactly as FrameLayout does.
 */
package com.bradavel.live.club.love.home.view.match.bottomshet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bradavel.live.club.love.util.ScreenSize

class MaxHeightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val screenHeight = ScreenSize.height
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
