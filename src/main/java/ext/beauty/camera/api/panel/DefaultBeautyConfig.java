package ext.beauty.camera.api.panel;

import com.elretec.agora.beauty.bean.BeautyInfoDepository;

/**
 * The settings the user chose last: makeup look and strength and sticker from
 * BeautyInfoDepository, the first two face controls (smoothing and whitening) at their levels.
 */
public class DefaultBeautyConfig implements BeautyConfig {

    @Override
    public float getPrimaryLevel() {
        return BeautyInfoDepository.Companion.getInstance().getBeautyItems().get(0).getValue();
    }

    @Override
    public float getSecondaryLevel() {
        return BeautyInfoDepository.Companion.getInstance().getBeautyItems().get(1).getValue();
    }

    @Override
    public String getBeauty() {
        return BeautyInfoDepository.Companion.getInstance().getMakeupsPath();
    }

    @Override
    public String getEffect() {
        return BeautyInfoDepository.Companion.getInstance().getStickerPath();
    }

    @Override
    public float getIntensity() {
        return BeautyInfoDepository.Companion.getInstance().getMakeupsStrength();
    }
}
