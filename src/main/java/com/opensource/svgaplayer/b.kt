/*
 * Holds an n and its own u. d() passes the canvas size, two values read from n and the scale type
 * to u. e() pairs each item's name with its entry for the given frame.
 */
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.widget.ImageView

open class b(videoItem: n) {

    private val b: n = videoItem

    private val a: u = u()

    open fun a(canvas: Canvas, frameNumber: Int, scaleType: ImageView.ScaleType) {
        d(canvas, scaleType)
    }

    fun b(): u = a

    fun c(): n = b

    /**
     * 更新transform
     */
    open fun d(canvas: Canvas, scaleType: ImageView.ScaleType) {
        a.f(canvas.width, canvas.height, b.f().b().toFloat(), b.f().a().toFloat(), scaleType)
    }

    /**
     * 获取每帧的对象信息
     */
    fun e(frameNumber: Int): List<a> {
        return b.e().mapNotNull { sprite ->
            a(sprite.b(), if (frameNumber >= 0 && frameNumber < sprite.a().size && sprite.a()[frameNumber].a() > 0.0) {
                sprite.a()[frameNumber]
            } else {
                null
            } ?: return@mapNotNull null) }
    }

    inner class a(name: String?, frameEntity: s) {

        private val a: String? = name

        private val b: s = frameEntity

        fun a(): s = b

        fun b(): String? = a
    }


}
