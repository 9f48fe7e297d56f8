package com.qiniu.sensetimeplugin;

import android.content.Context;

import com.qiniu.sensetimeplugin.manager.LicenseChecker;
import com.qiniu.sensetimeplugin.manager.SenseTimeManager;

/**
 * Facade over SenseTimeManager and LicenseChecker; every effect, frame and lifecycle call is
 * forwarded unchanged to the one manager created in the constructor.
 */
public class QNSenseTimePlugin {
    /**
     * Plain settings holder shared by reference with the manager and the license checker, so
     * fields changed after build() are seen by both.
     */
    public static class Params {
        public Context context;

        public String appId;
        public String appKey;

        /**
         * When licenseLocalPath is non-null it wins and licenseAssetPath is ignored for file-based
         * checks.
         */
        public String licenseLocalPath;
        public String licenseAssetPath;
        /**
         * When true, checkLicense fetches the license over the network instead of reading
         * licenseLocalPath or licenseAssetPath.
         */
        public boolean onlineLicense = false;
        /**
         * Chooses online or offline activate-code generation for a license fetched online.
         */
        public boolean onlineActivate = false;

        public String modelActionLocalPath;
        public String modelActionAssetPath;

        public Params(Context context) {
            this.context = context;
        }
    }

    /**
     * Builder writes straight into one Params instance, so calling build() twice yields two
     * plugins sharing the same Params.
     */
    public static class Builder {
        private Params mParams;

        public Builder(Context context) {
            mParams = new Params(context);
        }

        public Builder setAppId(String appId) {
            mParams.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            mParams.appKey = appKey;
            return this;
        }

        public Builder setLicenseLocalPath(String licenseLocalPath) {
            mParams.licenseLocalPath = licenseLocalPath;
            return this;
        }

        public Builder setLicenseAssetPath(String licenseAssetPath) {
            mParams.licenseAssetPath = licenseAssetPath;
            return this;
        }

        public Builder setOnlineLicense(boolean onlineLicense) {
            mParams.onlineLicense = onlineLicense;
            return this;
        }

        public Builder setOnlineActivate(boolean onlineActivate) {
            mParams.onlineActivate = onlineActivate;
            return this;
        }

        public Builder setModelActionLocalPath(String modelPath) {
            mParams.modelActionLocalPath = modelPath;
            return this;
        }

        public Builder setModelActionAssetPath(String modelPath) {
            mParams.modelActionAssetPath = modelPath;
            return this;
        }

        /**
         * Paths are not validated here; a missing license path only fails later inside
         * checkLicense.
         */
        public QNSenseTimePlugin build() {
            return new QNSenseTimePlugin(mParams);
        }
    }

    private Params mParams;
    private SenseTimeManager mSenseTimeManager;

    /**
     * The manager is built with the same Params object, so it sees every field set through the
     * builder.
     */
    private QNSenseTimePlugin(Params params) {
        mParams = params;
        mSenseTimeManager = new SenseTimeManager(params);
    }

    /**
     * 检测 license 是否授权
     *
     * @return true 代表授权成功
     */
    public boolean checkLicense() {
        return LicenseChecker.checkLicense(mParams);
    }

    /**
     * 初始化
     */
    public void init() {
        mSenseTimeManager.init();
    }

    /**
     * 处理视频帧数据（纹理）
     *
     * @param textureId 纹理 id
     * @param width     纹理宽
     * @param height    纹理高
     * @return 处理过的纹理 id
     */
    public int processTexture(int textureId, int width, int height) {
        // Defaults to not mirrored.
        return processTexture(textureId, width, height, false);
    }

    /**
     * 处理视频帧数据（纹理）
     *
     * @param textureId      纹理 id
     * @param width          纹理宽
     * @param height         纹理高
     * @param isSelfieCamera 是否镜像
     * @return 处理过的纹理 id
     */
    public int processTexture(int textureId, int width, int height, boolean isSelfieCamera) {
        return mSenseTimeManager.process(textureId, width, height, isSelfieCamera);
    }

    /**
     * 处理视频帧数据（yuv数据）
     *
     * @param data 数据
     * @return 是否处理成功
     */
    public boolean processYUVData(byte[] data) {
        return mSenseTimeManager.readYuvFrame(data);
    }

    /**
     * 销毁相关
     */
    public void destroy() {
        mSenseTimeManager.destroy();
    }

    /**
     * 更新方向参数
     *
     * @param orientation 手机方向
     * @param isBackCamera 是否后摄像头
     * @param isMirror 是否镜像
     */
    public void updateDirection(int orientation, boolean isBackCamera, boolean isMirror) {
        mSenseTimeManager.setOrientation(orientation, !isBackCamera, isMirror);
    }

    /**
     * 设置贴纸
     *
     * @param stickerPath 贴纸 file path
     */
    public void setSticker(String stickerPath) {
        mSenseTimeManager.setSticker(stickerPath);
    }

    /**
     * 设置贴纸
     *
     * @param stickerAssetPath 贴纸 assets path
     */
    public void setStickerFromAssetsFile(String stickerAssetPath) {
        mSenseTimeManager.setStickerFromAssets(stickerAssetPath);
    }

    /**
     * 添加子模型
     *
     * @param filePath 模型文件路径
     */
    public void addSubModel(String filePath) {
        mSenseTimeManager.loadModel(filePath);
    }

    /**
     * 添加子模型
     *
     * @param assetFilePath 模型文件路径
     */
    public void addSubModelFromAssetsFile(String assetFilePath) {
        mSenseTimeManager.loadModelFromAssets(assetFilePath);
    }

    /**
     * 设置 YUV 数据是否需要处理
     *
     * @param enabled 是否启用
     */
    public void setYUVProcessEnabled(boolean enabled) {
        mSenseTimeManager.setYuvEnabled(enabled);
    }

    /**
     * 恢复相关效果开关
     */
    public void recoverEffects() {
        mSenseTimeManager.reapplyEffects();
    }

    /**
     * 设置美颜
     *
     * @param beauty   美颜类型
     * @param strength 强度
     */
    public void setBeauty(int beauty, float strength) {
        mSenseTimeManager.setBeautyStrength(beauty, strength);
    }

    /**
     * 设置美妆
     *
     * @param part    部位
     * @param makeup  美妆文件路径
     */
    public void setMakeup(int part, String makeup) {
        mSenseTimeManager.setMakeupPath(part, makeup);
    }

    /**
     * 设置美妆
     *
     * @param part    部位
     * @param makeup  美妆文件 assets 路径
     */
    public void setMakeupFromAssetsFile(int part, String makeup) {
        mSenseTimeManager.setMakeupAssetPath(part, makeup);
    }

    /**
     * 设置美妆
     *
     * @param part     部位
     * @param strength 强度
     */
    public void setMakeupStrength(int part, float strength) {
        mSenseTimeManager.setMakeupStrength(part, strength);
    }

    /**
     * 设置滤镜
     *
     * @param filterPath 滤镜
     */
    public void setFilter(String filterPath) {
        mSenseTimeManager.setFilterStyle(filterPath);
    }

    /**
     * 设置滤镜强度
     *
     * @param strength 强度
     */
    public void setFilterStrength(float strength) {
        mSenseTimeManager.setFilterStrength(strength);
    }

    /**
     * 设置贴纸效果开关
     *
     * @param enabled 是否启用
     */
    public void setEffectEnabled(boolean enabled) {
        mSenseTimeManager.setEffectsEnabled(enabled);
    }

}
