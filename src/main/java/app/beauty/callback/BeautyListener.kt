/*
 * Declares callbacks only and keeps no state. A beauty value comes with its type and an on flag.
 * setMakeup carries a path and a strength, while setMakeupPath carries the path alone.
 */
package app.beauty.callback

/**
 * What the beauty panel asks for: face control values by type, a filter, a makeup look and its
 * strength, a sticker, each by the path of its downloaded file.
 */
interface BeautyListener {
    fun saveBeauty(value: Float, beautyType: Int, isOn: Boolean)
    fun resetBeauty()
    fun setFilter(path: String)
    fun clearFilter()
    fun setMakeup(path: String, strength: Float)
    fun clearMakeup()
    fun setMakeupPath(path: String)
    fun setSticker(path: String)
    fun clearSticker()
}
