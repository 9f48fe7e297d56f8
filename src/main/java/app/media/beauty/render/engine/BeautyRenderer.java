/*
 * Wraps one plugin built from two asset files, and checks its licence only once, in the
 * constructor. The plugin starts in onSurfaceCreated and is destroyed in onSurfaceDestroyed. The
 * enabled flag is kept locally and applied at each start, so setEnabled may come before the
 * surface exists. Frames are processed only while the plugin is both started and enabled.
 */
package app.media.beauty.render.engine;

import android.content.Context;

import com.qiniu.sensetimeplugin.QNSenseTimePlugin;

import ext.beauty.camera.api.panel.BeautyConfig;

/**
 * Beauty for the match stream's camera frames, through the SenseTime plugin. Without a valid
 * licence the plugin is not started and frames go out as captured.
 */
public class BeautyRenderer {

    /**
     * The makeup part a whole look is set on.
     */
    static final int MAKEUP_ALL = 0;

    private final QNSenseTimePlugin plugin;
    private final boolean licensed;
    private boolean enabled;
    private boolean started;

    public BeautyRenderer(Context context, BeautyConfig config) {
        plugin = new QNSenseTimePlugin.Builder(context)
                .setLicenseAssetPath("SenseME.lic")
                .setModelActionAssetPath("M_SenseME_Face_Video.model")
                .build();
        licensed = plugin.checkLicense();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Before the start only the field changes, and onSurfaceCreated applies it later.
        if (started) {
            plugin.setEffectEnabled(enabled);
        }
    }

    /**
     * On the GL thread, once its surface exists.
     */
    public void onSurfaceCreated() {
        if (licensed && !started) {
            plugin.init();
            plugin.setEffectEnabled(enabled);
            plugin.recoverEffects();
            // Set last, so a second onSurfaceCreated without a destroy in between does nothing.
            started = true;
        }
    }

    public void onSurfaceDestroyed() {
        if (started) {
            plugin.destroy();
            // Cleared so that the next onSurfaceCreated starts the plugin again.
            started = false;
        }
    }

    public int onDrawFrame(int texId, int width, int height) {
        // Otherwise the input texture id comes back unchanged, so the caller draws the result
        // either way.
        return started && enabled ? plugin.processTexture(texId, width, height) : texId;
    }

    public void updateCameraParams(int rotation, boolean isFront, boolean mirror) {
        plugin.updateDirection(rotation, !isFront, mirror);
    }

    /**
     * True when the frame was replaced by the processed one.
     */
    public boolean processPreviewFrame(byte[] data) {
        return started && enabled && plugin.processYUVData(data);
    }

    public void setBeautyParam(int type, float value, boolean microType) {
        plugin.setBeauty(type, value);
    }

    public void setFilter(String filterPath) {
        if (filterPath != null) {
            plugin.setFilter(filterPath);
        }
    }

    public void setMakeup(String makeupPath, float level) {
        if (makeupPath != null) {
            plugin.setMakeup(MAKEUP_ALL, makeupPath);
            plugin.setMakeupStrength(MAKEUP_ALL, level);
        }
    }
}
