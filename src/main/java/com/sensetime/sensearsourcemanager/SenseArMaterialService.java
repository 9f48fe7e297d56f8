/*
 * Authorizes the SDK and keeps a license file current. authorize first trusts a cached TokenCache
 * token that is valid and not due for refresh; otherwise it asks AuthConfig for authorization,
 * applies the returned configuration, and downloads a license when the server's license URL
 * differs from the last one fetched. Three files in the app's files directory carry the license
 * state: licenseFileName holds the license bytes, licenseFileNameV1 holds the encrypted URL of the
 * last completed download, and licenseFileNameV2 holds the encrypted URL of a download still in
 * progress. Results reach AuthorizeCallback from the caller's thread, a thread started here, or
 * the AuthConfig response. readLicenseBytes needs authorize to have stored a context first.
 */
package com.sensetime.sensearsourcemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sensetime.sensearsourcemanager.auth.AuthConfig;
import com.sensetime.sensearsourcemanager.constants.Constants;
import com.sensetime.sensearsourcemanager.util.AesCipher;
import com.sensetime.sensearsourcemanager.util.DebugLog;
import com.sensetime.sensearsourcemanager.util.FileUtil2;
import com.sensetime.sensearsourcemanager.util.TokenCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton; the instance fields below are shared between authorize, the threads
 * it starts and the AuthConfig response callback.
 */
public class SenseArMaterialService {

    /**
     * Receives the outcome of authorize; a non-OK server status can produce two onFailure calls
     * for one authorize call.
     */
    public interface AuthorizeCallback {
        public void onSuccess();
        public void onFailure(AuthorizeErrorCode errorCode, String errorMessage);
    }

    /**
     * authorize picks KEY_NOT_MATCHED for error code 401, INVALID_ARGUMENT for 400,
     * NETWORK_NOT_AVAILABLE for -302 with no response data, and UNKNOWN for everything else.
     */
    public enum AuthorizeErrorCode {
        AUTHORIZE_ERROR_KEY_NOT_MATCHED(1),
        AUTHORIZE_ERROR_INVALID_ARGUMENT(2),
        AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE(3),
        AUTHORIZE_ERROR_UNKNOWN(4);

        AuthorizeErrorCode(int code) {
        }
    }

    /**
     * Starts as DomesticServer and is not reassigned anywhere in this class.
     */
    private static SenseArServerType serverType = SenseArServerType.DomesticServer;

    /**
     * Locking on the class object means concurrent first calls still create a single instance.
     */
    public static SenseArMaterialService getInstance() {
        synchronized(SenseArMaterialService.class) {
            if (instance == null) {
                instance = new SenseArMaterialService();
            }
        }
        return instance;
    }

    public static SenseArServerType getServerType() {
        return serverType;
    }

    private static SenseArMaterialService instance;
    /**
     * Application context kept from the first authorize call with a non-null context; every file
     * path here is built from its files directory.
     */
    private Context context;
    /**
     * Reset to false at the start of each authorize; set true from a valid cached token or after a
     * successful response whose license check passed.
     */
    private boolean authorized = false;
    /**
     * Null as declared; the SharedPreferences writes in saveFlowControlConfig and applyLists run
     * only when it is non-null.
     */
    private SharedPreferences preferences = null;
    /**
     * Global flow-control switch; an absent globalEnableKey counts as 1, so it turns on.
     */
    private boolean   flowControlEnabled = false;
    /**
     * Per-key enable values from the flow-control config; the map is never cleared, so keys from
     * earlier responses stay.
     */
    private HashMap<String, Integer> flowControlMap = new HashMap<>();

    /**
     * Restores state saved by an earlier updateConfiguration: the server SDK key, then lists,
     * feature config and server settings. If sdkKeyKey is missing, getString throws and none of
     * the apply steps run. Flow control is not restored here.
     */
    private void loadCachedConfig(Context context) {
        JSONObject cachedConfig = TokenCache.getInstance().loadConfiguration(context);
        if (cachedConfig == null) {
            return;
        }
        try {
            AuthConfig.serverSdkKey = cachedConfig.getString(Constants.sdkKeyKey);
            applyLists(cachedConfig);
            applyRemoteConfig(cachedConfig);
            applyServerSettings(cachedConfig);
        } catch (JSONException exception) {
            // do nothing.
        }
    }

    /**
     * Reads flowctrlConfigurationKey into flowControlEnabled and flowControlMap. Example: global
     * value 0 and an ad value holding {"x":0,"y":1} give flowControlEnabled false, x→0 and y→1. A
     * missing flowctrl object logs and changes nothing.
     */
    private void saveFlowControlConfig(JSONObject remoteJsonData) {
        try {
            JSONObject remoteFlowConfigJson = remoteJsonData.optJSONObject(Constants.flowctrlConfigurationKey);
            if (remoteFlowConfigJson == null) {
                DebugLog.error("SenseArMaterialService", "remoteFlowConfigJson is null");
                return;
            }

            flowControlEnabled = remoteFlowConfigJson.optInt(Constants.globalEnableKey, 1) == 1;
            // optString also returns a nested object as text, so the ad value may be either a JSON
            // object or a string containing one; a missing key yields null and skips the loop.
            String adFlowConfigJSONStr = remoteFlowConfigJson.optString(Constants.adEnableKey, null);
            if(adFlowConfigJSONStr != null) {
                JSONObject adControlJson = new JSONObject(adFlowConfigJSONStr);
                Iterator<String> flowIterator = adControlJson.keys();
                while(flowIterator.hasNext()) {
                    String key = flowIterator.next();
                    // A non-integer value falls back to 1, meaning enabled.
                    int isEnable = adControlJson.optInt(key, 1);
                    if(key != null) {
                        flowControlMap.put(key, isEnable);
                    }
                }
            }
            DebugLog.debug("SenseArMaterialService", "setFlowControlConfig global=" + flowControlEnabled + ";" +
                    "ad_control=" + adFlowConfigJSONStr);

            for (String key : flowControlMap.keySet()) {
                DebugLog.debug("SenseArMaterialService", "key= " + key + " and value= " + flowControlMap.get(key));
            }

            // Stores the whole flowctrl object, not only the parsed ad part; commit writes
            // synchronously.
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("ad_flow_control", remoteFlowConfigJson.toString());
                editor.commit();
            }

        } catch (JSONException e) {
            // do nothing.
        }
    }

    /**
     * Checks only that the license file exists, not what it contains.
     */
    private boolean hasLicenseFile() {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + Constants.licenseFileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized so the download threads started by authorize and the response path cannot
     * interleave their file writes. It writes the encrypted URL to licenseFileNameV2 before
     * fetching, so if the fetch is interrupted, a later authorize sees hasPendingToken and retries
     * with readPendingToken. Any exception returns false.
     */
    synchronized private boolean downloadLicense(String licenseUrl) {
        boolean ret = true;
        try {
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                    + Constants.licenseFileNameV2);
            // Delete and recreate so the marker holds only this URL.
            file.delete();
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            String value = licenseUrl;
            // Encrypted with the app-supplied sdkKey, the same key that readPendingToken and
            // readSavedToken decrypt with.
            String token = AesCipher.encrypt(value, AuthConfig.sdkKey);
            writer.write(token);
            writer.close();

            URL url = new URL(licenseUrl);
            URLConnection urlConnection = url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            // Overwrites any earlier license bytes in place.
            FileOutputStream outputStream = new FileOutputStream(context.getFilesDir().getAbsolutePath() + File.separator + Constants.licenseFileName);
            FileUtil2.copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
            // Deleted only after the copy succeeds; if the copy throws, the pending marker stays
            // for a retry.
            file.delete();

            // remember the URL of the downloaded license
            file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                    + Constants.licenseFileNameV1);
            writer = new FileWriter(file);
            value = licenseUrl;
            token = AesCipher.encrypt(value, AuthConfig.sdkKey);
            writer.write(token);
            writer.close();
        } catch (Exception exception) {
            ret = false;
        }
        return ret;
    }

    /**
     * Logs an error when logEnableKey is missing or null, reads it with default 0, and logs the
     * whole feature config. Nothing happens when featureConfigurationKey is absent.
     */
    private void applyRemoteConfig(JSONObject remoteJsonData) {
        JSONObject remoteConfigData = remoteJsonData.optJSONObject(Constants.featureConfigurationKey);
        if (remoteConfigData != null) {

            if (remoteConfigData.isNull(Constants.logEnableKey)) {
                Log.e("SenseArMaterialService", "Remote feature for log is not valid");
            }
            int enableLogStatus = remoteConfigData.optInt(Constants.logEnableKey, 0);

            DebugLog.debug("SenseArMaterialService", "Set " + "remoteConfigData" + ": " + remoteConfigData.toString());
        }
    }

    /**
     * True even for the empty file that needsLicenseUpdate creates, which is why authorize also
     * checks isSavedTokenEmpty.
     */
    private boolean hasSavedToken() {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + Constants.licenseFileNameV1);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks each entry under dcConfigurationKey, reading enableKey with default 0 and frequencyKey
     * with default -1; entries that are not objects are skipped.
     */
    private void applyServerSettings(JSONObject remoteJsonData) {
        JSONObject serverConfigData = remoteJsonData.optJSONObject(Constants.dcConfigurationKey);
        if (serverConfigData != null) {
            Iterator iterator = serverConfigData.keys();
            while (iterator.hasNext()) {
                String serverName = (String) iterator.next();
                JSONObject config = serverConfigData.optJSONObject(serverName);
                if (config != null) {
                    int enabled = config.optInt(Constants.enableKey, 0);
                    config.optInt(Constants.frequencyKey, -1);
                }
            }
        }
    }

    /**
     * A leftover licenseFileNameV2 means a download started and never finished.
     */
    private boolean hasPendingToken() {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + Constants.licenseFileNameV2);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the lines with no separator and decrypts with the current AuthConfig.sdkKey. It
     * returns "" when the file is missing, empty or cannot be read or decrypted.
     */
    private String readPendingToken() {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + Constants.licenseFileNameV2);

        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
                String line;
                String encryptedLicense = "";
                while ((line = reader.readLine()) != null) {
                    encryptedLicense += line;
                }
                if (!TextUtils.isEmpty(encryptedLicense)) {
                    return AesCipher.decrypt(encryptedLicense, AuthConfig.sdkKey);
                }

            } catch (Exception exception) {
                // do nothing.
            }
        }

        return "";
    }

    /**
     * Returns true only for a non-empty license URL when the license file is missing or the saved
     * URL differs. Example: server URL u1 with saved u1 and a license file present gives false;
     * saved u0 gives true; no license file gives true without reading the saved URL.
     */
    private boolean needsLicenseUpdate(JSONObject remoteJsonData) {
        // download new license if server data has new license url.
        String licenseUrl = remoteJsonData.optString(Constants.licenseUrlKey);
        boolean needsLicenseUpdate = true;
        // With no URL, licenseFileNameV1 is reset to an empty file, so authorize's
        // isSavedTokenEmpty check later stops a re-download from it.
        if (TextUtils.isEmpty(licenseUrl)) {
            needsLicenseUpdate = false;
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                    + Constants.licenseFileNameV1);
            try {
                file.delete();
                file.createNewFile();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                    + Constants.licenseFileName);
            if (file.exists()) {
                try {
                    // readSavedToken returns "" on any failure, which never equals a non-empty
                    // URL, so an unreadable saved URL leads to a new download.
                    String savedToken = readSavedToken();
                    needsLicenseUpdate = !licenseUrl.equals(savedToken);
                } catch (Exception   exception) {
                    needsLicenseUpdate  = false;
                }
            }
        }

        // Whenever no download is needed, a stale pending marker is removed so authorize will not
        // retry it.
        if (!needsLicenseUpdate) {
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                    + Constants.licenseFileNameV2);
            file.delete();
        }

        return needsLicenseUpdate;
    }

    /**
     * Both configurationKey and supportedClientsKey hold JSON text that is parsed again here. With
     * preferences set, the client array is saved under "lists"; otherwise each element's name and
     * requestReportData are read. A non-object element makes getJSONObject throw, which the inner
     * catch absorbs and ends the loop.
     */
    private void applyLists(JSONObject remoteJsonData) {
        String remoteConfigJSONStr = remoteJsonData.optString(Constants.configurationKey, null);
        // A missing configurationKey returns null here because null is passed as the fallback.
        if (remoteConfigJSONStr  == null) {
            return;
        }
        try {
            JSONObject remoteConfigJson = new JSONObject(remoteConfigJSONStr);
            String clientsJSONStr = remoteConfigJson.optString(Constants.supportedClientsKey, null);
            if (clientsJSONStr != null) {
                try {
                    JSONArray clientsArray = new JSONArray(clientsJSONStr);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("lists", clientsArray.toString());
                        editor.commit();
                    } else {
                        for (int i = 0; i < clientsArray.length(); i++) {
                            JSONObject clientObj = clientsArray.getJSONObject(i);
                            if (clientObj != null) {
                                String clientType = clientObj.optString(Constants.nameKey, null);
                                int requestReportData = clientObj.optInt(Constants.requestReportDataKey, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // do nothing.
                }
            }
        } catch (JSONException exception) {
            // do nothing.
        }
    }

    /**
     * True only when licenseFileNameV1 exists and has no characters. A missing or unreadable file
     * gives false, so only the explicit empty marker blocks re-downloading from the saved URL.
     */
    private boolean isSavedTokenEmpty() {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + Constants.licenseFileNameV1);
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
                String line;
                String token = "";
                while ((line = reader.readLine()) != null) {
                    token += line;
                }
                return TextUtils.isEmpty(token);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same reading and decryption as readPendingToken, but from licenseFileNameV1; returns "" on
     * any failure.
     */
    private String readSavedToken() {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + Constants.licenseFileNameV1);

        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
                String line;
                String encryptedLicense = "";
                while ((line = reader.readLine()) != null) {
                    encryptedLicense += line;
                }
                if (!TextUtils.isEmpty(encryptedLicense)) {
                    return AesCipher.decrypt(encryptedLicense, AuthConfig.sdkKey);
                }

            } catch (Exception exception) {

            }
        }

        return "";
    }

    /**
     * Takes the cached-token path when possible and otherwise calls requestAuth; the callback runs
     * on the caller's thread, a new thread, or in the AuthConfig response.
     */
    public void authorize(final Context context, final String appId, final String sdkKey, final AuthorizeCallback callback) {
        // Set before the null check, so even a failed call changes the global appId and sdkKey.
        AuthConfig.appId = appId;
        AuthConfig.sdkKey = sdkKey;

        if (context == null) {
            if (callback != null) {
                callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "context is NULL");
            }
            return;
        }
        // Only the first non-null context is kept; later calls with another context still use the
        // first application context.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        authorized = false;

        // An in-memory token is used as is; only without one is the saved configuration loaded,
        // which may give TokenCache a token to check.
        if (TokenCache.getInstance().getToken() != null) {
            if (TokenCache.getInstance().isTokenValid()) {
                authorized = true;
            }
        } else {
            loadCachedConfig(context);

            if (TokenCache.getInstance().getToken() != null) {
                if (TokenCache.getInstance().isTokenValid()) {
                    authorized = true;
                }
            }
        }
        // A token that needs a refresh goes to the network path even though it is still valid.
        if (!authorized || TokenCache.getInstance().needsRefresh()) {
            authorized = false;
        } else {
            DebugLog.debug("SenseArMaterialService", "Token valid, no authentication required");
            // Valid token and a non-empty saved URL but no license file: the license is downloaded
            // again from that URL without asking the server.
            if (hasSavedToken() && !isSavedTokenEmpty() && !hasLicenseFile()) {
                // token is still valid, only the license has to be downloaded again
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadLicense(readSavedToken())) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "pull lic failed!");
                            }
                        }
                    }
                }).start();
            } else {
                // A leftover pending marker means an interrupted download, which is retried from
                // its URL.
                if (hasPendingToken()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadLicense(readPendingToken())) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "pull lic failed!");
                                }
                            }
                        }
                    }).start();
                } else {
                    // Nothing to fetch, so success is reported at once on the caller's thread.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
            return;
        }

        AuthConfig.getInstance().requestAuth(new AuthConfig.AuthCallback() {
            @Override
            public void onResponse(JSONObject responseData, int errorCode) {
                if (responseData != null) {
                    try {
                        String status = responseData.getString(Constants.statusKey);
                        if (status.equals("OK")) {
                            boolean downloadLicSuccess = false;
                            String remoteDataJSONStr = responseData.optString(Constants.dataKey);
                            if (!TextUtils.isEmpty(remoteDataJSONStr)) {
                                JSONObject remoteJsonData = new JSONObject(remoteDataJSONStr);
                                AuthConfig.serverSdkKey = remoteJsonData.getString(Constants.sdkKeyKey);
                                // The authorization header is copied into the data so that
                                // updateConfiguration saves it with the rest.
                                remoteJsonData.put(Constants.authorizationHeader, responseData.optString(Constants.authorizationHeader, null));

                                applyLists(remoteJsonData);
                                saveFlowControlConfig(remoteJsonData);

                                // Saved before the license check, so the configuration stays
                                // cached even if the download fails.
                                TokenCache.getInstance().updateConfiguration(context, remoteJsonData);
                                applyRemoteConfig(remoteJsonData);
                                applyServerSettings(remoteJsonData);

                                // downloadLicense blocks on whatever thread delivers this
                                // response.
                                if (needsLicenseUpdate(remoteJsonData)) {
                                    String licenseUrl = remoteJsonData.optString(Constants.licenseUrlKey);
                                    downloadLicSuccess = downloadLicense(licenseUrl);

                                } else {
                                    downloadLicSuccess = true;
                                }
                            }
                            // authorized was cleared on the way here, so a successful response
                            // reports once and marks the instance authorized; another response
                            // arriving after that success reports nothing.
                            if (!authorized) {
                                if (downloadLicSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    authorized = true;
                                } else {
                                    String msg = "pull lic failed";
                                    // Empty data leaves downloadLicSuccess false, so the message
                                    // names that cause instead of a failed download.
                                    if (TextUtils.isEmpty(remoteDataJSONStr)) {
                                        msg = "server data is empty";
                                    }
                                    if (callback != null) {
                                        callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, msg);
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                if (status == null) {
                                    status = "status is NOT OK";
                                }
                                // The status text is reported first, and then a second onFailure
                                // is mapped from errorCode: 401, 400 or anything else.
                                callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, status);
                                if (errorCode == 401) {
                                    callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                                } else if (errorCode == 400) {
                                    callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                                } else {
                                    callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                                }
                            }
                        }
                    } catch (JSONException exception) {
                        // Also covers a response without statusKey or data without sdkKeyKey,
                        // since getString throws on a missing key.
                        exception.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, exception.toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        // With no response data, errorCode alone chooses the error; -302 is
                        // reported as the network being unavailable.
                        if (errorCode == -302) {
                            callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE, "Network not available");
                        } else if (errorCode == 401) {
                            callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                        } else if (errorCode == 400) {
                            callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                        } else {
                            callback.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns null when the license file does not exist; otherwise whatever
     * FileUtil2.readFileBytes gives for its path.
     */
    public byte[] readLicenseBytes() {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + Constants.licenseFileName);
        byte[] data = null;
        if (file.exists()) {
            data = FileUtil2.readFileBytes(file.getPath());
        }
        return data;
    }
}
