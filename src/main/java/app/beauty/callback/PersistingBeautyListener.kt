/*
 * Wraps another BeautyListener so that each change first goes to the delegate, if there is one,
 * and is then written into the shared BeautyInfoDepository. This keeps the stored settings in step
 * with what was applied. The clear calls store a null path, and clearMakeup also stores a strength
 * of zero.
 */
package app.beauty.callback

import com.elretec.agora.beauty.bean.BeautyInfoDepository

/**
 * Forwards beauty, filter, makeup and sticker callbacks to an optional delegate and then
 * stores the new values in [BeautyInfoDepository].
 */
class PersistingBeautyListener(private val delegate: BeautyListener?) : BeautyListener {
    override fun saveBeauty(value: Float, beautyType: Int, isOn: Boolean) {
        delegate?.saveBeauty(value, beautyType, isOn)
        // Values sent while the item is off are not stored, so the last stored value stays in
        // place.
        if (isOn) BeautyInfoDepository.instance.saveBeautyItems(beautyType, value)
    }

    override fun resetBeauty() { delegate?.resetBeauty(); BeautyInfoDepository.instance.saveBeautyItemsReset() }
    override fun setFilter(path: String) { delegate?.setFilter(path); BeautyInfoDepository.instance.setFilterPath(path) }
    override fun clearFilter() { delegate?.clearFilter(); BeautyInfoDepository.instance.setFilterPath(null) }
    override fun setMakeup(path: String, strength: Float) { delegate?.setMakeup(path, strength); BeautyInfoDepository.instance.setMakeupsPath(path); BeautyInfoDepository.instance.setMakeupsStrength(strength) }
    override fun clearMakeup() { delegate?.clearMakeup(); BeautyInfoDepository.instance.setMakeupsPath(null); BeautyInfoDepository.instance.setMakeupsStrength(0F) }
    /**
     * Only the path is stored here; the previously saved makeup strength is kept, unlike in
     * setMakeup.
     */
    override fun setMakeupPath(path: String) { delegate?.setMakeupPath(path); BeautyInfoDepository.instance.setMakeupsPath(path) }
    override fun setSticker(path: String) { delegate?.setSticker(path); BeautyInfoDepository.instance.setStickerPath(path) }
    override fun clearSticker() { delegate?.clearSticker(); BeautyInfoDepository.instance.setStickerPath(null) }
}
