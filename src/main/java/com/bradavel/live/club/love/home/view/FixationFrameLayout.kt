/*
 * Always measures at exactly the ScreenSize width, whatever width the parent offers, while the
 * height comes from the parent's own spec.
 */
package com.bradavel.live.club.love.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bradavel.live.club.love.util.ScreenSize

class FixationFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null , defStyleAttr: Int = 0
) :FrameLayout(context,attrs,defStyleAttr){
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Example: a 1080-pixel-wide screen gives an EXACTLY 1080 spec even inside a 500-pixel
        // parent.
        val widthSpec = MeasureSpec.makeMeasureSpec(ScreenSize.width.toInt(),
            MeasureSpec.EXACTLY)

        val heightSpec = MeasureSpec.makeMeasureSpec(ScreenSize.height.toInt(),
            MeasureSpec.EXACTLY)

        super.onMeasure(widthSpec, heightMeasureSpec)

    }
}
