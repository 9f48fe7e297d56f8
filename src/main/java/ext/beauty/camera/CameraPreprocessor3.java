/*
 * Keeps the current beauty state as the capture kit's preprocessor and the beauty processor API
 * see it: style, beauty look, effect, two levels, intensities by name and face values by index.
 * The panel side writes through the BeautyProcessor setters, and the getters read the state back.
 * start and stop only flip a running flag. resetBeauty restores the look and levels from the
 * BeautyConfig given at construction, which must be non-null by then.
 */
package ext.beauty.camera;

import android.content.Context;

import ext.beauty.camera.api.panel.BeautyConfig;
import ext.beauty.camera.api.processor.BeautyProcessor;

import io.agora.capture.video.camera.IPreprocessor;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera's frame preprocessor: holds the beauty settings that are applied to each captured
 * frame while it runs. The frames themselves come from the capture kit (none run here).
 */
public class CameraPreprocessor3 implements IPreprocessor, BeautyProcessor {

    private final BeautyConfig config;
    private boolean running;
    private String style;
    private String beauty;
    private String effect;
    private float primaryLevel;
    private float secondaryLevel;
    /**
     * Intensity by name; a later value for the same name replaces the earlier one, and nothing
     * here clears the map.
     */
    private final Map<String, Float> intensities = new HashMap<>();
    /**
     * Face values by index; an index is present only while it is enabled.
     */
    private final Map<Integer, Float> styleValues = new HashMap<>();

    public CameraPreprocessor3(Context context, BeautyConfig config) {
        this.config = config;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void setStyle(String styleName) {
        style = styleName;
    }

    /**
     * A disabled value is taken off, so the frame keeps that feature as captured.
     */
    @Override
    public void setStyleValue(int styleIndex, float value, boolean enable) {
        // setStyleValue(2, 0.6f, true) stores 0.6 for index 2, and a later call with enable false
        // drops it, so getStyleValue(2) returns null.
        if (enable) {
            styleValues.put(styleIndex, value);
        } else {
            styleValues.remove(styleIndex);
        }
    }

    @Override
    public void setIntensity(String name, float value) {
        // Null names are dropped, so the map never holds a null key.
        if (name != null) {
            intensities.put(name, value);
        }
    }

    @Override
    public void setBeauty(String beautyName) {
        beauty = beautyName;
    }

    /**
     * Back to the look the config starts with, face controls untouched by the user.
     */
    @Override
    public void resetBeauty() {
        // style, effect and intensities are left as they are; only face values, look and levels
        // are reset.
        styleValues.clear();
        beauty = config.getBeauty();
        // After a reset, both levels equal the config's current values.
        setLevels(config.getPrimaryLevel(), config.getSecondaryLevel());
    }

    @Override
    public void setEffect(String effectName) {
        effect = effectName;
    }

    @Override
    public void resetEffect() {
        // Null means no effect, so getEffect returns null until an effect is set again.
        effect = null;
    }

    @Override
    public void setLevels(float primaryLevel, float secondaryLevel) {
        this.primaryLevel = primaryLevel;
        this.secondaryLevel = secondaryLevel;
    }

    public String getStyle() {
        return style;
    }

    public String getBeauty() {
        return beauty;
    }

    public String getEffect() {
        return effect;
    }

    public Float getStyleValue(int styleIndex) {
        // Null for an index that was never set or has been disabled; unboxing it without a check
        // throws.
        return styleValues.get(styleIndex);
    }
}
