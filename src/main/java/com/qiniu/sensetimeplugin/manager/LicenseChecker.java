/*
 * Decides whether the SenseTime SDK license is usable, either from a license file or from license
 * data fetched through SenseArMaterialService. Every path ends the same way: it loads the license
 * text, tries the activation code cached in SharedPreferences, and if that check fails it
 * generates a new code and caches it. The online path calls an asynchronous authorize request. It
 * then blocks the calling thread, polling two static fields that the callbacks set, until a result
 * arrives. Both paths share one preferences file and key, so a code saved by one path is tried
 * first by the other.
 */
package com.qiniu.sensetimeplugin.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiniu.sensetimeplugin.QNSenseTimePlugin;
import com.qiniu.sensetimeplugin.util.Logger2;
import com.qiniu.sensetimeplugin.util.NetworkUtils;
import com.sensetime.sensearsourcemanager.SenseArMaterialService;
import com.sensetime.stmobile.STMobileAuthentificationNative;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LicenseChecker {
    private static final String TAG = "LicenseChecker";

    /**
     * Written by the authorize callbacks and read by the polling loop in checkLicenseOnline; the
     * result is only meaningful once onlineCallbackDone is true.
     */
    private static boolean onlineLicenseResult;
    private static boolean onlineCallbackDone;

    /**
     * Preferences file name and key under which the activation code is stored.
     * checkLicenseFromBuffer and checkLicenseFromFile both read and write them.
     */
    private static final String ACTIVATE_CODE_FILE_NAME = "activate_code_file";
    private static final String ACTIVATE_CODE_KEY = "activate_code";

    /**
     * When onlineLicense is true, the network path is used. Otherwise the license text comes from
     * licenseLocalPath, or from assets when that path is null.
     */
    public static boolean checkLicense(QNSenseTimePlugin.Params params) {
        if (params.onlineLicense) {
            return checkLicenseOnline(params);
        }
        return checkLicenseFromFile(params);
    }

    /**
     * Returns true if the cached code validates, or if a new non-empty code is generated and
     * saved. isOnline only chooses between online and offline code generation, which happens after
     * the cached check fails.
     */
    private static boolean checkLicenseFromBuffer(Context context, byte[] licBuffer,
                                                  boolean isOnline) {
        if (licBuffer == null) {
            Logger2.error(TAG, "checkLicenseFromBuffer: licBuffer is null");
            return false;
        }
        // 使用授权文件生成的授权 buffer
        String licenceString = new String(licBuffer);

        // 如果已经有激活码，则尝试使用已有激活码验证当前授权文件是否合法
        String activeCodeStr;

        // 读取缓存的激活码
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(ACTIVATE_CODE_FILE_NAME, Context.MODE_PRIVATE);
        activeCodeStr = sp.getString(ACTIVATE_CODE_KEY, null);
        // The native check returns 0 for a valid code. Any other value falls through to generating
        // a new code.
        if (activeCodeStr != null) {
            // 使用已有激活码验证授权文件是否合法
            int ret = STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, licenceString, licenceString.length(), activeCodeStr, activeCodeStr.length());
            if (ret == 0) {
                // 当前的激活码可用，返回true
                return true;
            }
        }

        Logger2.error(TAG, "activeCode is null: %b ", activeCodeStr == null);

        // 当前激活码不可用，重新生成激活码
        if (isOnline) {
            // 在线激活/授权
            activeCodeStr = STMobileAuthentificationNative.generateActiveCodeFromBufferOnline(context, licenceString, licenceString.length());
        }
        // 生成激活码
        else {
            // 离线激活、授权
            activeCodeStr = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, licenceString, licenceString.length());
        }
        // A null or empty generated code counts as failure. apply() writes asynchronously, so true
        // is returned without waiting for the disk write.
        if (activeCodeStr != null && activeCodeStr.length() > 0) {
            // 保存激活码
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ACTIVATE_CODE_KEY, activeCodeStr);
            editor.apply();
            return true;
        } else {
            Logger2.error(TAG, "generate license error: %d", -1);
            return false;
        }
    }

    /**
     * Reads the whole license as text and appends "\n" after every line. For example, a file
     * "A\nB" with no trailing newline becomes "A\nB\n" before it is validated.
     */
    private static boolean checkLicenseFromFile(final QNSenseTimePlugin.Params params) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            // A local file path takes precedence over the asset path.
            if (params.licenseLocalPath != null) {
                inputStreamReader = new InputStreamReader(new FileInputStream(params.licenseLocalPath));
            } else {
                inputStreamReader = new InputStreamReader(params.context.getAssets().open(params.licenseAssetPath));
            }
            reader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error(TAG, "read license file error: %s", e.getMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty file, or a read failure before the first line, ends here with false.
        if (builder.toString().length() == 0) {
            Logger2.error(TAG, "license file length = 0");
            return false;
        } else {
            String licenceString = builder.toString();

            String EFFECT_LICENSE_FILE_NAME = ACTIVATE_CODE_FILE_NAME;
            String EFFECT_LICENSE_KEY = ACTIVATE_CODE_KEY;
            SharedPreferences sp = params.context.getApplicationContext().getSharedPreferences(EFFECT_LICENSE_FILE_NAME, Context.MODE_PRIVATE);

            String activeCodeStr = sp.getString(EFFECT_LICENSE_KEY, null);
            int result = -1;
            if (null != activeCodeStr) {
                result = STMobileAuthentificationNative.checkActiveCodeFromBuffer(params.context, licenceString, licenceString.length(), activeCodeStr, activeCodeStr.length());
                if (result == 0) {
                    return true;
                }
            }

            Logger2.warn(TAG, "activeCode is null: %b", activeCodeStr == null);

            // 生成激活码
            activeCodeStr = params.onlineLicense ?
                    STMobileAuthentificationNative.generateActiveCodeFromBufferOnline(params.context, licenceString, licenceString.length()) :
                    STMobileAuthentificationNative.generateActiveCodeFromBuffer(params.context, licenceString, licenceString.length());

            if (activeCodeStr != null && activeCodeStr.length() > 0) {
                //保存激活码
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(EFFECT_LICENSE_KEY, activeCodeStr);
                editor.apply();
                return true;
            }
            Logger2.error(TAG, "generate license error: %d", -1);
            return false;
        }
    }

    private static boolean checkLicenseOnline(final QNSenseTimePlugin.Params params) {
        // Without network, the license bytes previously stored by SenseArMaterialService are used.
        // Null bytes make checkLicenseFromBuffer return false.
        if (!NetworkUtils.isNetworkAvailable(params.context)) {
            // no network,if cache exists, check with cache;if no cache return false
            Logger2.warn(TAG, "no network,pull license cache");
            byte[] licData = SenseArMaterialService.getInstance().readLicenseBytes();
            if (licData == null) {
                Logger2.error(TAG, "no network licData is null");
            }
            return checkLicenseFromBuffer(params.context, licData, params.onlineActivate);
        } else {
            // onSuccess and onFailure both validate whatever license bytes the service currently
            // holds. A failed authorize can therefore still succeed with earlier downloaded data.
            SenseArMaterialService.getInstance().authorize(params.context, params.appId, params.appKey, new SenseArMaterialService.AuthorizeCallback() {
                @Override
                public void onSuccess() {
                    // 授权成功，使用拉取的授权数据校验
                    byte[] licData = SenseArMaterialService.getInstance().readLicenseBytes();
                    if (licData == null) {
                        Logger2.error(TAG, "online licData pull success,but it is null");
                    }
                    onlineLicenseResult = checkLicenseFromBuffer(params.context, licData, params.onlineActivate);
                    onlineCallbackDone = true;
                }

                @Override
                public void onFailure(SenseArMaterialService.AuthorizeErrorCode senseArAuthorizeErrorCode, String errorMessage) {
                    byte[] licData = SenseArMaterialService.getInstance().readLicenseBytes();
                    if (licData == null) {
                        Logger2.error(TAG, "online licData pull fail");
                    }

                    onlineLicenseResult = checkLicenseFromBuffer(params.context, licData, params.onlineActivate);
                    onlineCallbackDone = true;
                }
            });

            // 等待授权回调完成
            while (!onlineCallbackDone) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    Logger2.error(TAG, "thread sleep exception: %s", e.getMessage());
                }
            }
            return onlineLicenseResult;
        }
    }
}
