/*
 * Callbacks with no return value. onStyleValueChanged takes the value before the index, the
 * reverse of BeautyProcessor.setStyleValue, so code passing one to the other must swap them.
 */
package ext.beauty.camera.api.panel;

/**
 * What the beauty panel reports as the user edits it: a style (filter) and its strength, the
 * levels of the face controls, a beauty (makeup) look and an effect (sticker).
 */
public interface BeautyPanelListener {
    void onStyleCleared();

    void onIntensityChanged(String beautyName, float value);

    void onStyleValueChanged(float value, int styleIndex, boolean enable);

    void onStyleSelected(String styleName);

    void onBeautyReset();

    void onBeautySelected(String beautyName);

    void onBeautyCleared();

    void onEffectSelected(String effectName);

    void onEffectReset();
}
