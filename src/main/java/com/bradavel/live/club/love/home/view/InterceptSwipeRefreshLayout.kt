/*
 * Decides for each gesture whether the parent may intercept touches. On down, this view blocks the
 * parent. A move that is more horizontal than vertical hands interception back, unless a vertical
 * move was already seen. Up or cancel resets both. Every event still goes on to
 * SmartRefreshLayout's own handling.
 */
package com.bradavel.live.club.love.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.abs

class InterceptSwipeRefreshLayout : SmartRefreshLayout {
    private var startY: Int = 0
    private var startX: Int = 0
    /**
     * Becomes true on the first mostly-vertical move of a gesture, so later horizontal drift
     * cannot release the parent.
     */
    private var mIsVpDragger: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attes: AttributeSet) : super(context, attes)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.getX().toInt()
                startY = ev.getY().toInt()
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val x1 = x - startX
                val y1 = y - startY
                // Example: a move of 30 px across and 10 px down counts as horizontal, so the
                // parent may take the gesture.
                if (abs(x1) > abs(y1)) {
                    if (!mIsVpDragger) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    mIsVpDragger = true
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                mIsVpDragger = false
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                mIsVpDragger = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }


}
