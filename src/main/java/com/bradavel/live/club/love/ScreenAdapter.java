/*
 * Rescales display metrics so a fixed design width or height spans the real screen, which lets
 * layouts written in design units fill any device. setupScreenAdapt stores the original metrics
 * once per process in a private ScreenInfo. applyAdaptation and restoreDensity then read it, and
 * applyAdaptation throws a NullPointerException if it runs first. init applies the scaling to one
 * context's resources, and restoreDensity reapplies the last computed density to other Resources.
 * The original width, height and density are also copied into ScreenSize's static fields.
 */
package com.bradavel.live.club.love;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bradavel.live.club.love.util.ScreenSize;

public class ScreenAdapter {
    /**
     * The last density computed by applyAdaptation; until then it is 0, which restoreDensity
     * treats as nothing to restore.
     */
    public static float density = 0.0f;
    public static float designSize = 0.0f;
    private static ScreenInfo screenInfo;

    /**
     * A snapshot of the device's metrics taken before any scaling. Its width, height and density
     * setters also write to ScreenSize.
     */
    private static class ScreenInfo {

        private int width;

        private int height;

        private float density;

        private float scaledDensity;

        float getDensity() {
            return this.density;
        }

        float getScaledDensity() {
            return this.scaledDensity;
        }

        int getScreenHeight() {
            return this.height;
        }

        int getScreenWidth() {
            return this.width;
        }

        void setDensity(float density) {
            this.density = density;
            ScreenSize.density = this.density;
        }

        void setDensityDpi(float densityDpi) {
        }

        void setScaledDensity(float scaledDensity) {
            this.scaledDensity = scaledDensity;
        }

        void setXdpi(float xdpi) {
        }

        void setScreenHeight(int screenHeight) {
            this.height = screenHeight;
            ScreenSize.height = this.height;
        }

        void setScreenWidth(int screenWidth) {
            this.width = screenWidth;
            ScreenSize.width = this.width;
        }
    }

    public static void init(Context context, float designSize) {
        applyAdaptation(context, designSize, 0, 0);
    }

    /**
     * adaptType 0 rewrites density, densityDpi and scaledDensity, adaptType 1 rewrites only xdpi,
     * and any other type changes nothing. screenSize 1 adapts to the height and any other value to
     * the width. init always passes 0 and 0, which means width-based density scaling.
     */
    private static void applyAdaptation(Context context, float designSize, int screenSize, int adaptType) {
        float adaptSize;
        if (designSize != 0.0f) {
            if (adaptType == 0) {
                ScreenAdapter.designSize = designSize;
                if (screenSize == 0 || screenSize != 1) {
                    adaptSize = (float) screenInfo.getScreenWidth();
                } else {
                    adaptSize = (float) screenInfo.getScreenHeight();
                }
                // Example: a screen 1080 px wide with design 375 gives density 2.88 and densityDpi
                // 460 (160 × 2.88 = 460.8, truncated). With an original scaledDensity of 3.3 and
                // density of 3.0, the ratio 1.1 keeps the font scale, so scaledDensity becomes
                // 3.168.
                float targetDensity = (1.0f * adaptSize) / designSize;
                density = targetDensity;
                screenInfo.getScreenHeight();
                float targetScaledDensity = targetDensity * (screenInfo.getScaledDensity() / screenInfo.getDensity());
                DisplayMetrics appDisplayMetrics = context.getResources().getDisplayMetrics();
                appDisplayMetrics.density = targetDensity;
                appDisplayMetrics.densityDpi = (int) (160.0f * targetDensity);
                appDisplayMetrics.scaledDensity = targetScaledDensity;
            } else if (adaptType == 1) {
                // Example: 1080 px wide with design 375 gives xdpi 1080 × 72 / 375 = 207.36.
                float targetXdpi = ((screenSize == 0 || screenSize != 1 ? (float) screenInfo.getScreenWidth() : (float) screenInfo.getScreenHeight()) * 72.0f) / designSize;
                context.getResources().getDisplayMetrics().xdpi = targetXdpi;
            }
        } else {
            // Rejects a zero design size, which would otherwise divide by zero.
            throw new UnsupportedOperationException("The designSize cannot be equal to 0");
        }
    }

    /**
     * Reapplies the last computed density to the given Resources and recomputes scaledDensity from
     * the stored ratio between scaledDensity and density. It does nothing until applyAdaptation
     * has run at least once.
     */
    public static void restoreDensity(Resources resources) {
        float currentDensity = density;
        if (currentDensity != 0.0f) {
            float currentDesignSize = designSize;
            if (currentDesignSize != 0.0f) {
                float scaledDensity = currentDensity * (screenInfo.getScaledDensity() / screenInfo.getDensity());
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                displayMetrics.density = density;
                displayMetrics.densityDpi = (int) (160.0f * currentDensity);
                displayMetrics.scaledDensity = scaledDensity;
            }
        }
    }

    /**
     * Only the first call captures the metrics; each call, including later ones, registers another
     * ComponentCallbacks.
     */
    public static void setupScreenAdapt(Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (screenInfo == null) {
            screenInfo = new ScreenInfo();
            ScreenInfo info = screenInfo;
            info.setScreenWidth(appDisplayMetrics.widthPixels);
            screenInfo.setScreenHeight(appDisplayMetrics.heightPixels);
            screenInfo.setDensity(appDisplayMetrics.density);
            screenInfo.setDensityDpi((float) appDisplayMetrics.densityDpi);
            screenInfo.setScaledDensity(appDisplayMetrics.scaledDensity);
            screenInfo.setXdpi(appDisplayMetrics.xdpi);
        }
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // When the configuration changes with a positive font scale, this copies the
                // application's current scaledDensity into ScreenInfo, so later scaling follows
                // the new font size.
                if (newConfig != null && newConfig.fontScale > 0.0f) {
                    screenInfo.setScaledDensity(appDisplayMetrics.scaledDensity);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }
}
