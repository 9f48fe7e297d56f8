package ext.beauty.camera.api.panel;

/**
 * The beauty settings a camera preprocessor starts with.
 */
public interface BeautyConfig {
    float getPrimaryLevel();

    float getSecondaryLevel();

    String getBeauty();

    String getEffect();

    float getIntensity();
}
