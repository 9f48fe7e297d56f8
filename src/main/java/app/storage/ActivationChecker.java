/*
 * Obtains a license activation code for the STMobile SDK. It reads the license text from a cached
 * file path, or from assets, or, failing both, through FileUtils. It first tries the code saved in
 * SharedPreferences and returns true if the SDK accepts that code. Otherwise it generates a new
 * code, online or offline, and saves it. The result is false only when no license text is found or
 * no new code is produced.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bradavel.live.club.love.util.FileUtils;
import com.sensetime.stmobile.STMobileAuthentificationNative;

import app.beauty.cache.BeautyResourceManager;
import app.rpc.records.AppConstants2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * STMobile SDK的激活校验
 */
public class ActivationChecker {

    /**
     * The same asset name is used both for the direct asset read and for the FileUtils fallback.
     */
    private static final String licensePath = AppConstants2.ACTIVATION_FILE; // 授权文件名称


    /**
     * Shared mutable flag; it must be set before checkActivation runs to choose the online
     * generator.
     */
    public static boolean useOnlineActivation = false;

    /*!
     产生激活码
     */
    public static boolean checkActivation(Context context) {

        boolean ret = false;

        //get license from cache path or assets
        StringBuilder resultBuilder = new StringBuilder();
        BufferedReader br = null;
        InputStreamReader in = null;
        try {

            // A non-empty cache path from the resource manager takes priority over the bundled
            // asset.
            String mePath = BeautyResourceManager.Companion.getInstance().getMeCachePath();

            if(!TextUtils.isEmpty(mePath)) {
                in = new InputStreamReader(new FileInputStream(mePath));
            } else {
                in = new InputStreamReader(context.getResources().getAssets().open(licensePath));
            }

            br = new BufferedReader(in);
            String line;
            // Each line is re-terminated with "\n", so the buffer passed to the SDK always uses
            // newline endings and ends with one.
            while ((line = br.readLine()) != null) {
                resultBuilder.append(line);
                resultBuilder.append("\n");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String licenseStr = resultBuilder.toString();
        if(TextUtils.isEmpty(licenseStr)){
            licenseStr = FileUtils.readAsString(context,licensePath);
        }
        if (TextUtils.isEmpty(licenseStr)){
            return false;
        }


        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("activate_code_file", Context.MODE_PRIVATE);
        String last_activate_code = sp.getString("activate_code", null);
        int code_size = -1;

        // With no stored code, code_size stays -1 and generation below runs. A check result of 0
        // is the only case accepted as still valid.
        if (last_activate_code != null)
            code_size = STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, licenseStr, licenseStr.length(), last_activate_code, last_activate_code.length());
        if (code_size == 0) {
            return true;
        }

        String activateCode;
        if (useOnlineActivation) {
            activateCode = STMobileAuthentificationNative.generateActiveCodeFromBufferOnline(context, licenseStr, licenseStr.length());
        } else {
            activateCode = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, licenseStr, licenseStr.length());
        }

        // A null or empty code returns false and leaves any previously stored code in place.
        // commit writes synchronously, so the code is saved before true is returned.
        if (activateCode != null && activateCode.length() > 0) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("activate_code", activateCode);
            edit.commit();
            ret = true;
        }

        return ret;

    }


}
