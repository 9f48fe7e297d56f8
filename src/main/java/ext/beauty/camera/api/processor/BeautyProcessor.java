/*
 * The write side of the beauty state, implemented by CameraPreprocessor3. The enable flag of
 * setStyleValue decides whether an index's value is kept or taken off; resetBeauty and resetEffect
 * undo setBeauty and setEffect there.
 */
package ext.beauty.camera.api.processor;

/**
 * Applies beauty settings to the camera frames: a style (filter), face control values, a beauty
 * (makeup) look with its intensity and an effect (sticker).
 */
public interface BeautyProcessor {
    void setStyle(String styleName);

    void setStyleValue(int styleIndex, float value, boolean enable);

    void setIntensity(String name, float value);

    void setBeauty(String beautyName);

    void resetBeauty();

    void setEffect(String effectName);

    void resetEffect();

    void setLevels(float primaryLevel, float secondaryLevel);
}
