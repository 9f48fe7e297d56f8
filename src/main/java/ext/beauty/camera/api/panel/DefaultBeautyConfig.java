/*
 * Answers every BeautyConfig query live from the BeautyInfoDepository singleton, so nothing is
 * copied or cached here.
 */
package ext.beauty.camera.api.panel;

import com.elretec.agora.beauty.bean.BeautyInfoDepository;
import com.elretec.agora.beauty.bean.BeautyParamItem;

import java.util.List;

/**
 * The settings the user chose last, from BeautyInfoDepository: face controls (the first two,
 * smoothing and whitening, are the levels), filter, makeup look and strength, sticker.
 */
public class DefaultBeautyConfig implements BeautyConfig {

    @Override
    public float getPrimaryLevel() {
        // The singleton is looked up on every call, so each value is the current one. The item
        // list must hold at least two entries, or get(0) here and get(1) below throw.
        return BeautyInfoDepository.Companion.getInstance().getBeautyItems().get(0).getValue();
    }

    @Override
    public float getSecondaryLevel() {
        return BeautyInfoDepository.Companion.getInstance().getBeautyItems().get(1).getValue();
    }

    @Override
    public String getBeauty() {
        // The same makeup path as getMakeupType.
        return BeautyInfoDepository.Companion.getInstance().getMakeupsPath();
    }

    @Override
    public String getEffect() {
        // The sticker path serves as the effect name.
        return BeautyInfoDepository.Companion.getInstance().getStickerPath();
    }

    @Override
    public float getIntensity() {
        // The same makeups strength as getMakeupLevel.
        return BeautyInfoDepository.Companion.getInstance().getMakeupsStrength();
    }

    @Override
    public List<BeautyParamItem> getBeautyParams() {
        // Returns the depository's list as it comes, the same list the two level getters index
        // into.
        return BeautyInfoDepository.Companion.getInstance().getBeautyItems();
    }

    @Override
    public String getFilterName() {
        return BeautyInfoDepository.Companion.getInstance().getFilterPath();
    }

    @Override
    public String getMakeupType() {
        // Same value as getBeauty.
        return BeautyInfoDepository.Companion.getInstance().getMakeupsPath();
    }

    @Override
    public float getMakeupLevel() {
        return BeautyInfoDepository.Companion.getInstance().getMakeupsStrength();
    }
}
