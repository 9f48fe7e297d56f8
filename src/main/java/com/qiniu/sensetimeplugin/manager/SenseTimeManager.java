/*
 * Runs camera frames through a chain of native face-effect stages on GL textures, and keeps the
 * effect settings so they can be pushed into the native objects again. init() starts orientation
 * tracking and creates the native instances; the setters change native state and record what was
 * applied; process() runs once per frame and destroy() frees everything. Each frame is drawn into
 * a byte buffer for human-action detection, then passes through beauty, makeup, sticker and filter
 * stages in that order, each feeding its output texture to the next. setOrientation() marks the
 * state dirty, and the next process() call rebuilds the textures and renderers. When YUV output is
 * on, the final frame is also read back so readYuvFrame() can copy it out.
 */
package com.qiniu.sensetimeplugin.manager;

import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.qiniu.sensetimeplugin.QNSenseTimePlugin;
import com.qiniu.sensetimeplugin.gl.FrameRenderer;
import com.qiniu.sensetimeplugin.gl.MatrixHelper;
import com.qiniu.sensetimeplugin.gl.PixelBuffer;
import com.qiniu.sensetimeplugin.gl.TextureUploader;
import com.qiniu.sensetimeplugin.model.Rotation;
import com.qiniu.sensetimeplugin.util.DeviceInfo;
import com.qiniu.sensetimeplugin.util.Logger2;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileMakeupNative;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SenseTimeManager {

    private static final String TAG = "SenseTimeManager";

    /**
     * Plugin parameters; gives the Android context, model paths and asset manager used in init and
     * the asset-loading setters.
     */
    private QNSenseTimePlugin.Params config;
    /** Tracks the device's orientation from init to destroy. */
    private final DeviceInfo deviceInfo;

    /**
     * When false, process() returns its input texture untouched and readYuvFrame() reports no
     * frame.
     */
    private boolean effectsEnabled = true;

    // native objects
    private STMobileStickerNative stickerNative;
    /**
     * The native objects are built in the constructor but only get instances in init(), so they
     * are usable after init and before destroy.
     */
    private STBeautifyNative beautifyNative;
    private STMobileHumanActionNative humanActionNative;
    private STMobileStreamFilterNative filterNative;
    private STMobileMakeupNative makeupNative;

    /**
     * Output slot for the beauty stage's face result; it replaces the detection result for later
     * stages only when beautify returns 0.
     */
    private STHumanAction humanAction;

    /**
     * At most one of stickerPath and stickerAssetPath is non-null after a sticker setter; the
     * sticker stage runs when either is set.
     */
    private String stickerPath;
    private String stickerAssetPath;

    /**
     * Set only after the native filter accepts the style; non-null enables the filter stage.
     */
    private String filterStylePath;
    /**
     * Last accepted filter strength, replayed by reapplyEffects only when a style is also
     * recorded.
     */
    private float filterStrength = 0.65f;

    /**
     * Per makeup type, a file path or an asset path; the setters remove the type from the other
     * map so each type is held in just one of them.
     */
    private SparseArray<String> makeupPaths;
    private SparseArray<String> makeupAssetPaths;

    /**
     * Unscaled strengths as passed in by the caller; scaling is done on every call to
     * setMakeupStrength, so replaying these values does not scale twice.
     */
    private SparseArray<Float> makeupStrengths;

    /**
     * Beauty parameters the native side accepted; the beauty stage runs only while this map is
     * non-empty.
     */
    private SparseArray<Float> beautyStrengths;

    /**
     * Raw inputs from setOrientation, kept only so repeated calls with the same values can return
     * early.
     */
    private int orientation;
    private boolean upsideDown;
    private boolean frontCamera;
    // computed members
    private int rotation;
    private boolean mirrored;
    /**
     * Set by setOrientation, possibly from another thread, and cleared at the end of a rebuild;
     * volatile so the render thread sees the change on the next check.
     */
    private volatile boolean dirty;

    /**
     * Set once a mouth-occlusion sub-model loads; adds an extra detection flag in
     * refreshTriggerAction.
     */
    private boolean mouthOcclusion = false;
    /**
     * While true, detection masks bit 0x1000000 out of the trigger flags; loading a "Face_Extra"
     * model clears it.
     */
    private boolean faceExtraEnabled = true;

    /**
     * Detection flags: the union of what the sticker and makeup need plus bit 1.
     */
    private long triggerAction = 0;
    private boolean humanActionReady;
    /**
     * Sticker input requirements from the native sticker; bit 1 selects sensor values as sticker
     * input.
     */
    private int stickerParamType = 0;

    /**
     * Builds the native wrappers and empty settings maps only; nothing native is created until
     * init().
     */
    public SenseTimeManager(QNSenseTimePlugin.Params params) {
        config = params;
        deviceInfo = new DeviceInfo(config.context);

        stickerNative = new STMobileStickerNative();
        beautifyNative = new STBeautifyNative();
        humanActionNative = new STMobileHumanActionNative();
        filterNative = new STMobileStreamFilterNative();
        makeupNative = new STMobileMakeupNative();
        humanAction = new STHumanAction();

        makeupPaths = new SparseArray<>(10);
        makeupAssetPaths = new SparseArray<>(10);
        makeupStrengths = new SparseArray<>(10);
        beautyStrengths = new SparseArray<>(30);
    }

    /**
     * Held only around destroying the human-action instance.
     */
    private final Object nativeLock = new Object();
    private ByteBuffer outputBuffer;
    /**
     * Guards outputBuffer between the frame writer in process() and readers in readYuvFrame().
     */
    private final Object yuvLock = new Object();

    /**
     * Held while rotation, mirroring and dirty are written, and while renderers are rebuilt from
     * them.
     */
    private final Object stateLock = new Object();
    private FrameRenderer inputRenderer;
    private FrameRenderer outputRenderer;
    private PixelBuffer pixelBuffer;
    private ByteBuffer inputBuffer;
    /**
     * Each array holds one GL texture name; null means no texture exists and ensureTextures will
     * create one.
     */
    private int[] beautyTexture;
    private int[] makeupTexture;
    private int[] stickerTexture;
    private int[] filterTexture;

    private boolean yuvEnabled;

    /**
     * Must run before rebuildRenderers in a frame: it reads dirty to drop old textures, and
     * rebuildRenderers is what clears dirty. When rotated by 90 or 270 degrees the textures are
     * made height by width, e.g. 1280x720 input gives 720x1280 textures.
     */
    private void ensureTextures(int width, int height) {
        if (dirty) {
            releaseTextures();
        }
        if (beautyTexture == null) {
            beautyTexture = new int[1];
            if (isRotated()) {
                TextureUploader.createTexture(height, width, beautyTexture, GLES20.GL_TEXTURE_2D);
            } else {
                TextureUploader.createTexture(width, height, beautyTexture, GLES20.GL_TEXTURE_2D);
            }
        }
        if (makeupTexture == null) {
            makeupTexture = new int[1];
            if (isRotated()) {
                TextureUploader.createTexture(height, width, makeupTexture, GLES20.GL_TEXTURE_2D);
            } else {
                TextureUploader.createTexture(width, height, makeupTexture, GLES20.GL_TEXTURE_2D);
            }
        }
        if (stickerTexture == null) {
            stickerTexture = new int[1];
            if (isRotated()) {
                TextureUploader.createTexture(height, width, stickerTexture, GLES20.GL_TEXTURE_2D);
            } else {
                TextureUploader.createTexture(width, height, stickerTexture, GLES20.GL_TEXTURE_2D);
            }
        }
        if (filterTexture == null) {
            filterTexture = new int[1];
            if (isRotated()) {
                TextureUploader.createTexture(height, width, filterTexture, GLES20.GL_TEXTURE_2D);
            } else {
                TextureUploader.createTexture(width, height, filterTexture, GLES20.GL_TEXTURE_2D);
            }
        }
    }

    /**
     * Takes a GL texture and returns the processed texture, or the input itself when effects are
     * off or the orientation changed mid-frame. A stage that fails logs its code and leaves the
     * texture from the previous stage in place, so the chain always yields a drawable result.
     */
    public int process(int i, int width, int height, boolean fromCustomFilter) {
        if (!effectsEnabled) {
            return i;
        }
        int texture = i;
        ensureTextures(width, height);
        rebuildRenderers(width, height, fromCustomFilter);

        // 渲染输入纹理，并读出像素数据供检测使用
        if (inputBuffer == null) {
            // Four bytes per pixel, e.g. 1280x720 gives 3,686,400 bytes; rebuildRenderers sets it
            // to null so a rebuild reallocates it.
            inputBuffer = ByteBuffer.allocate(width * height * 4);
        }

        texture = inputRenderer.renderToBuffer(texture, inputBuffer);

        // 检测
        STHumanAction human = detectHumanAction(width, height);

        // Same mapping as detection uses in portrait, passed as the face direction to every stage.
        int dir = getCameraRotation();

        if (beautyStrengths.size() != 0) {

            int ret;
            // Native stages work on the rotated frame, so width and height are swapped whenever
            // the render setup rotates by 90 or 270.
            if (isRotated()) {
                ret = beautifyNative.processTexture(texture, height, width,
                        dir, human, beautyTexture[0], humanAction);
            } else {
                ret = beautifyNative.processTexture(texture, width, height,
                        dir, human, beautyTexture[0], humanAction);
            }

            if (ret == 0) {
                // 美颜成功后使用其输出的纹理和人脸信息
                texture = beautyTexture[0];
                human = humanAction;
            } else {
                Logger2.error(TAG, "beauty process fail: %d", ret);
            }
        }

        // Runs when any makeup type has an entry in either map, even an entry whose path is null.
        if (makeupPaths.size() != 0 || makeupAssetPaths.size() != 0) {
            int ret;

            if (isRotated()) {
                ret = makeupNative.processTexture(texture, human, dir, height, width, makeupTexture[0]);
            } else {
                ret = makeupNative.processTexture(texture, human, dir, width, height, makeupTexture[0]);
            }

            if (ret == 0) {
                // 使用美妆输出的纹理
                texture = makeupTexture[0];
            } else {
                Logger2.error(TAG, "makeup process fail: %d", ret);
            }
        }

        if (stickerPath != null || stickerAssetPath != null) {
            int ret;
            STStickerInputParams inputParams;
            SensorEvent sensorEvent = DeviceInfo.getSensorEvent();
            // Sensor values are used only when the sticker asks for them and an event with at
            // least one value is available; otherwise a fixed four-value default is passed.
            if ((stickerParamType & 1) == 1 && sensorEvent != null && sensorEvent.values != null && sensorEvent.values.length > 0) {
                inputParams = new STStickerInputParams(sensorEvent.values, mirrored, 0);
            } else {
                inputParams = new STStickerInputParams(new float[]{0.0f, 0.0f, 0.0f, 1.0f}, mirrored, 0);
            }

            if (isRotated()) {
                ret = stickerNative.processTexture(texture, human, dir, 0, height, width, false, inputParams, stickerTexture[0]);
            } else {
                ret = stickerNative.processTexture(texture, human, dir, 0, width, height, false, inputParams, stickerTexture[0]);
            }

            if (ret == 0) {
                // 使用贴纸输出的纹理
                texture = stickerTexture[0];
            } else {
                Logger2.error(TAG, "sticker process fail: %d", ret);
            }
        }

        if (filterStylePath != null) {
            int ret;
            if (isRotated()) {
                ret = filterNative.processTexture(texture, height, width, filterTexture[0]);
            } else {
                ret = filterNative.processTexture(texture, width, height, filterTexture[0]);
            }

            if (ret == 0) {
                texture = filterTexture[0];
            } else {
                Logger2.error(TAG, "filter process fail: %d", ret);
            }
        }

        // Draws the chain's result back into the unrotated width by height frame.
        int outTexture = outputRenderer.render(texture);

        if (yuvEnabled) {
            synchronized (yuvLock) {
                // The buffer is reassigned from readPixels on the next line, so the size
                // readYuvFrame checks against is that of the returned buffer.
                if (outputBuffer == null) {
                    outputBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
                }
                outputBuffer = pixelBuffer.readPixels(outTexture);
            }
        }

        if (dirty) { // withdraw textures processed by old state
            return i;
        }

        return outTexture;
    }

    /**
     * Returns at once when all three objects exist and nothing is dirty; otherwise, under
     * stateLock, it releases old objects, creates any missing ones and sets up both renderers from
     * the current rotation and mirroring. The input renderer takes the rotated size and the output
     * renderer the original size; readback is passed only to the input renderer.
     */
    private void rebuildRenderers(int width, int height, boolean readback) {
        if (inputRenderer != null && outputRenderer != null && pixelBuffer != null) {
            if (dirty) {
                // rebuild
            } else {
                return;
            }
        }

        synchronized (stateLock) {
            // Re-checks dirty inside the lock since setOrientation may have changed it after the
            // unlocked test.
            if (dirty && inputRenderer != null && outputRenderer != null && pixelBuffer != null) {
                inputRenderer.release();
                inputRenderer = null;
                outputRenderer.release();
                outputRenderer = null;
                pixelBuffer.release();
                pixelBuffer = null;
            }

            if (inputRenderer == null) {
                inputRenderer = new FrameRenderer();
            }

            if (outputRenderer == null) {
                outputRenderer = new FrameRenderer();
            }

            if (pixelBuffer == null) {
                pixelBuffer = new PixelBuffer(width, height);
            }

            MatrixHelper helper = new MatrixHelper();
            helper.setRotations(buildRotationList());

            inputRenderer.setup(helper.getInputMatrix(), readback);
            outputRenderer.setup(helper.getOutputMatrix(), false);

            if (isRotated()) {
                inputRenderer.setSize(height, width);
            } else {
                inputRenderer.setSize(width, height);
            }

            outputRenderer.setSize(width, height);
            inputBuffer = null;

            dirty = false;
        }
    }

    /**
     * Any rotation besides 90, 180 or 270 falls to ROTATE_0; a horizontal flip, when mirrored,
     * goes after the rotation.
     */
    private List<Rotation> buildRotationList() {
        List<Rotation> list = new ArrayList<>();
        Rotation r;
        switch (rotation) {
            case 90:
                r = Rotation.ROTATE_90;
                break;
            case 180:
                r = Rotation.ROTATE_180;
                break;
            case 270:
                r = Rotation.ROTATE_270;
                break;
            default:
                r = Rotation.ROTATE_0;
                break;
        }
        list.add(r);

        if (mirrored) {
            list.add(Rotation.FLIPPED_HORIZONTAL);
        }
        return list;
    }

    /**
     * Deletes each texture that exists and nulls its slot so ensureTextures will recreate it; safe
     * to call when none exist.
     */
    private void releaseTextures() {
        if (beautyTexture != null) {
            GLES20.glDeleteTextures(1, beautyTexture, 0);
            beautyTexture = null;
        }
        if (makeupTexture != null) {
            GLES20.glDeleteTextures(1, makeupTexture, 0);
            makeupTexture = null;
        }
        if (stickerTexture != null) {
            GLES20.glDeleteTextures(1, stickerTexture, 0);
            stickerTexture = null;
        }
        if (filterTexture != null) {
            GLES20.glDeleteTextures(1, filterTexture, 0);
            filterTexture = null;
        }
    }

    /**
     * Shifts the device orientation down by one and wraps 0 to 3: 0 gives -1, then 0^3 = 3; 1
     * gives 0, 2 gives 1, 3 gives 2.
     */
    private int getCameraRotation() {
        int o = DeviceInfo.getOrientation();
        int r = o - 1;
        return r < 0 ? o ^ 3 : r;
    }

    /**
     * Uses the shifted orientation in portrait and the raw device orientation otherwise, and reads
     * the RGBA bytes filled by the input renderer. A null result is logged and still passed to the
     * stages.
     */
    private STHumanAction detectHumanAction(int width, int height) {
        int configOri = config.context.getResources().getConfiguration().orientation;

        int orientation = configOri == Configuration.ORIENTATION_PORTRAIT ?
                getCameraRotation() : DeviceInfo.getOrientation();

        // Example: with faceExtraEnabled true and triggerAction 0x1000001, the value sent is 0x1.
        long action = faceExtraEnabled ? (triggerAction & ~0x1000000L) : triggerAction;
        STHumanAction human;

        if (isRotated()) {
            human = humanActionNative.humanActionDetect(inputBuffer.array(),
                    6, action, orientation, height, width);
        } else {
            human = humanActionNative.humanActionDetect(inputBuffer.array(),
                    6, action, orientation, width, height);
        }

        if (human == null) {
            Logger2.error(TAG, "humanAction detect result is null");
        }
        return human;
    }

    private void createHumanActionInstance() {
        int createResult;
        // 人体行为检测实例的创建配置
        int value = 131568;

        // A local model path wins over the asset path; humanActionReady records whether creation
        // returned 0 and gates every later sub-model load.
        if (config.modelActionLocalPath != null) {
            createResult = humanActionNative.createInstance(config.modelActionLocalPath, value);
        } else {
            createResult = humanActionNative.createInstanceFromAssetFile(config.modelActionAssetPath, value, config.context.getAssets());
        }
        humanActionReady = createResult == 0;
        Logger2.info(TAG, "the result for createInstance for human_action is %d", createResult);
    }

    private boolean isRotated() {
        return rotation == 90 || rotation == 270;
    }

    /**
     * Recomputes the trigger flags after the sticker changes, since the sticker's required
     * detections change with it; clears the asset path so only this path is replayed.
     */
    public void setSticker(String personPath) {
        int ret = stickerNative.changeSticker(personPath);
        refreshTriggerAction();
        stickerParamType = stickerNative.getNeededInputParams();
        stickerPath = personPath;
        stickerAssetPath = null;
        Logger2.info(TAG, "set sticker local path is %s,paramType is %d,isSuccess: %b", personPath, stickerParamType, ret > 0);
    }

    /**
     * Must be called after any sticker or makeup change so detection asks for what the current
     * effects need; bit 1 is always included.
     */
    private void refreshTriggerAction() {
        triggerAction = (stickerNative.getTriggerAction()
                | makeupNative.getTriggerAction()
                | 1L);

        // 嘴部遮挡模型加载成功后追加对应的检测标志
        if (mouthOcclusion) {
            triggerAction |= 0x80000000000000L;
        }
    }

    public void setStickerFromAssets(String assetsPath) {
        int ret = stickerNative.changeStickerFromAssetsFile(assetsPath, config.context.getAssets());
        refreshTriggerAction();
        stickerParamType = stickerNative.getNeededInputParams();
        stickerAssetPath = assetsPath;
        stickerPath = null;
        Logger2.info(TAG, "set sticker assets path is %s,paramType is %d,isSuccess: %b", assetsPath, stickerParamType, ret > 0);
    }

    /**
     * The path is recorded only on success, so reapplyEffects never replays a style the native
     * filter rejected.
     */
    public void setFilterStyle(String styleStr) {
        int ret = filterNative.setStyle(styleStr);
        if (ret != 0) {
            Logger2.error(TAG, "set filter style path is %s,error code is %d", styleStr, ret);
            return;
        }
        filterStylePath = styleStr;
        Logger2.info(TAG, "set filter style path is %s,isSuccess: %b", styleStr, true);
    }

    /**
     * Uses native parameter 0 for strength; the value is kept even without a style but replayed
     * only with one.
     */
    public void setFilterStrength(float strength) {
        int ret = filterNative.setParam(0, strength);
        if (ret != 0) {
            Logger2.error(TAG, "set filter strength is %f,error code is %d", strength, ret);
            return;
        }
        filterStrength = strength;
        Logger2.info(TAG, "set filter strength is %f,isSuccess: %b", strength, true);
    }

    public void setBeautyStrength(int type, float strength) {
        int ret = beautifyNative.setParam(type, strength);
        if (ret != 0) {
            Logger2.error(TAG, "set beauty type: %d ,strength: %f,error code is %d", type, strength, ret);
            return;
        }
        beautyStrengths.put(type, strength);
        Logger2.info(TAG, "set beauty type: %d ,strength: %f,isSuccess: %b", type, strength, true);
    }

    /**
     * Returns early only when the native call gives -1 for a non-empty path; a null or empty path
     * is recorded whatever the result. Records the file path and drops any asset path for the
     * type.
     */
    public void setMakeupPath(int type, String path) {
        int ret = makeupNative.setMakeupForType(type, path);
        if (ret == -1 && !"".equals(path) && path != null) {
            Logger2.error(TAG, "set makeup type: %d ,path: %s ,isSuccess: %b", type, path, false);
            return;
        }

        refreshTriggerAction();
        makeupPaths.put(type, path);
        makeupAssetPaths.remove(type);
        Logger2.info(TAG, "set makeup type: %d ,path: %s ,isSuccess: %b", type, path, true);
    }

    /**
     * Multipliers applied to makeup types 4 and 9, e.g. strength 1.0 for type 9 is sent as 0.22.
     */
    public static final float SCALE_TYPE_4 = 0.7f;
    public static final float SCALE_TYPE_9 = 0.22f;

    public void setMakeupStrength(int type, float strength) {
        if (type == 4) {
            makeupNative.setStrengthForType(type, strength * SCALE_TYPE_4);
        } else if (type == 9) {
            makeupNative.setStrengthForType(type, strength * SCALE_TYPE_9);
        } else {
            makeupNative.setStrengthForType(type, strength);
        }

        makeupStrengths.put(type, strength);
        Logger2.info(TAG, "set makeup strength type: %d ,strength: %f", type, strength);
    }

    /**
     * Unlike setMakeupPath, any -1 result stops the update, whatever the path.
     */
    public void setMakeupAssetPath(int type, String path) {
        int ret = makeupNative.setMakeupForTypeFromAssetsFile(type, path, config.context.getAssets());
        if (ret == -1) {
            Logger2.error(TAG, "set makeup from assets file type: %d ,path: %s ,isSuccess: %b", type, path, false);
            return;
        }
        refreshTriggerAction();
        makeupAssetPaths.put(type, path);
        makeupPaths.remove(type);
        Logger2.info(TAG, "set makeup from assets file type: %d ,path: %s ,isSuccess: %b", type, path, true);
    }

    /**
     * Orientation tracking starts first; the human-action instance must exist before loadModel
     * calls. The trigger flags are set here without the mouth-occlusion term, since no sub-model
     * is loaded yet.
     */
    public void init() {
        Logger2.info(TAG, "init +");
        deviceInfo.start();
        createHumanActionInstance();
        Logger2.info(TAG, "beauty create instance result: %d", beautifyNative.createInstance());
        Logger2.info(TAG, "makeup create instance result: %d", makeupNative.createInstance());
        Logger2.info(TAG, "sticker create instance result: %d", stickerNative.createInstance(config.context));
        Logger2.info(TAG, "filter create instance result: %d", filterNative.createInstance());
        triggerAction = stickerNative.getTriggerAction()
                | makeupNative.getTriggerAction()
                | 1L;
        Logger2.info(TAG, "init -");
    }

    /**
     * Sets the feature flags from the model path text, and only when loading returned 0.
     */
    private void checkModelFlags(String path, int ret) {
        if (path != null && path.contains("Segment_MouthOcclusion")) {
            if (ret == 0) {
                mouthOcclusion = true;
            }
        }
        if (path != null && path.contains("Face_Extra")) {
            if (ret == 0) {
                faceExtraEnabled = false;
            }
        }
    }

    /**
     * Returns false without calling native code when the human-action instance failed to create.
     */
    public boolean loadModel(String path) {
        if (!humanActionReady) {
            return false;
        }
        int ret = humanActionNative.addSubModel(path);
        Logger2.info(TAG, "load model result: %d,path: %s", ret, path);
        checkModelFlags(path, ret);
        return ret == 0;
    }

    public boolean loadModelFromAssets(String path) {
        if (!humanActionReady) {
            return false;
        }
        int ret = humanActionNative.addSubModelFromAssetFile(path, config.context.getAssets());
        Logger2.info(TAG, "load model result: %d,path: %s", ret, path);
        checkModelFlags(path, ret);
        return ret == 0;
    }

    /**
     * Stops orientation tracking, frees native instances and GL objects, and drops the pixel
     * buffers; the GL deletions act on whatever context is current when this runs.
     */
    public void destroy() {
        Logger2.info(TAG, "destroy +");
        deviceInfo.stop();
        synchronized (nativeLock) {
            humanActionNative.destroyInstance();
        }

        if (pixelBuffer != null) {
            pixelBuffer.release();
            pixelBuffer = null;
        }
        if (inputRenderer != null) {
            inputRenderer.release();
            inputRenderer = null;
        }
        if (outputRenderer != null) {
            outputRenderer.release();
            outputRenderer = null;
        }

        if (beautifyNative != null) {
            beautifyNative.destroyBeautify();
        }

        if (stickerNative != null) {
            stickerNative.destroyInstance();
        }

        if (filterNative != null) {
            filterNative.destroyInstance();
        }

        if (makeupNative != null) {
            makeupNative.destroyInstance();
        }
        releaseTextures();
        inputBuffer = null;
        outputBuffer = null;

        Logger2.info(TAG, "destroy -");
    }

    /**
     * Returns early when nothing changed, so repeated calls do not force rebuilds.
     */
    public void setOrientation(int orientation, boolean frontCamera, boolean upsideDown) {
        if (this.orientation == orientation && this.frontCamera == frontCamera && this.upsideDown == upsideDown) {
            return;
        }
        this.orientation = orientation;
        this.frontCamera = frontCamera;
        this.upsideDown = upsideDown;

        // dirty, rotation and mirrored are all written under stateLock, so a rebuild never sees
        // dirty set with stale rotation or mirroring.
        synchronized (stateLock) {
            if (this.upsideDown) {
                // Example: orientation 270 upside down gives rotation 90, and mirroring is the
                // opposite of the front-camera flag.
                this.rotation = (orientation + 180) % 360;
                this.mirrored = !frontCamera;
            } else {
                this.rotation = orientation;
                this.mirrored = frontCamera;
            }
            dirty = true;
        }
    }

    public void setEffectsEnabled(boolean enabled) {
        effectsEnabled = enabled;
        Logger2.info(TAG, "set effect enabled: %b", enabled);
    }

    public void setYuvEnabled(boolean enabled) {
        yuvEnabled = enabled;
        Logger2.info(TAG, "set YUV process enabled: %b", enabled);
    }

    /**
     * Copies the last frame only when effects and YUV output are both on and the buffer's array
     * length equals frame.length exactly; returns false otherwise without touching frame.
     */
    public boolean readYuvFrame(byte[] frame) {
        if (!effectsEnabled || !yuvEnabled) {
            return false;
        }

        synchronized (yuvLock) {
            if (outputBuffer == null || outputBuffer.array().length != frame.length) {
                return false;
            }
            System.arraycopy(outputBuffer.array(), 0, frame, 0, frame.length);
        }
        return true;
    }

    /**
     * Pushes recorded state back through the public setters in this order: sticker, filter, makeup
     * paths, makeup asset paths, makeup strengths, beauty strengths. Strengths come after paths so
     * they apply to the makeup just set. Setters that fail natively keep the earlier recorded
     * values.
     */
    public void reapplyEffects() {
        if (stickerPath != null) {
            setSticker(stickerPath);
        } else {
            setStickerFromAssets(stickerAssetPath);
        }
        if (filterStylePath != null) {
            setFilterStyle(filterStylePath);
            setFilterStrength(filterStrength);
        }

        // Re-setting a path writes the same key and removes it only from the other map, so
        // iteration over this map is unaffected.
        for (int i = 0; i < makeupPaths.size(); i++) {
            int key = makeupPaths.keyAt(i);
            String path = makeupPaths.get(key);
            if (path != null) {
                setMakeupPath(key, path);
            }
        }

        for (int i = 0; i < makeupAssetPaths.size(); i++) {
            int key = makeupAssetPaths.keyAt(i);
            String path = makeupAssetPaths.get(key);
            if (path != null) {
                setMakeupAssetPath(key, path);
            }
        }

        for (int i = 0; i < makeupStrengths.size(); i++) {
            int key = makeupStrengths.keyAt(i);
            // Recorded strengths are unscaled, so setMakeupStrength applies the type 4 and type 9
            // multipliers exactly once.
            float value = makeupStrengths.get(key);
            setMakeupStrength(key, value);
        }

        for (int i = 0; i < beautyStrengths.size(); i++) {
            int key = beautyStrengths.keyAt(i);
            float value = beautyStrengths.get(key);
            setBeautyStrength(key, value);
        }
    }
}
