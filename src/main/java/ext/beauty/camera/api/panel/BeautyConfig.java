/*
 * Describes where a preprocessor's beauty state comes from; the reads are made at the time of each
 * call.
 */
package ext.beauty.camera.api.panel;

import com.elretec.agora.beauty.bean.BeautyParamItem;

import java.util.List;

/**
 * The beauty settings a camera preprocessor starts with.
 */
public interface BeautyConfig {
    /**
     * resetBeauty in CameraPreprocessor3 takes these two levels.
     */
    float getPrimaryLevel();

    float getSecondaryLevel();

    String getBeauty();

    String getEffect();

    float getIntensity();

    /**
     * The face controls with their values.
     */
    List<BeautyParamItem> getBeautyParams();

    String getFilterName();

    String getMakeupType();

    float getMakeupLevel();
}
