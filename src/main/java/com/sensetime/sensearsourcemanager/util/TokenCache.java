/*
 * Process-wide cache of a server-issued configuration JSON and the authorization token it
 * contains. updateConfiguration keeps the newest configuration in memory. When the token changes,
 * a single background thread reads the token's expiry from its Base64 JSON header, stamps the
 * current time, and writes the whole configuration AES-encrypted to the app cache directory.
 * loadConfiguration returns the in-memory copy or restores it from that file, taking the expiry
 * from the token header and the issue time from the token body. needsRefresh and isTokenValid
 * judge the token from expireHours and tokenTime, and all mutable state is guarded by the
 * TokenCache class lock.
 */
package com.sensetime.sensearsourcemanager.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import com.sensetime.sensearsourcemanager.auth.AuthConfig;
import com.sensetime.sensearsourcemanager.constants.Constants;

public class TokenCache {


    /**
     * Returns true when no token or no known expiry is held, and otherwise once more than half the
     * lifetime has passed since tokenTime. Example: expireHours 24 gives 86,400,000 ms, so a
     * refresh is due after 43,200,000 ms (12 hours).
     */
    public boolean needsRefresh() {
        synchronized (TokenCache.class) {
            if (null == this.token || -1 == this.expireHours) {
                return true;
            }

            long tokenExpires = this.expireHours * Constants.millisPerHour;
            // refresh the token if it's half expired
            long refreshTime = tokenExpires / 2;
            return System.currentTimeMillis() - this.tokenTime > refreshTime;
        }
    }

    public boolean isTokenValid() {
        synchronized (TokenCache.class) {
            if (null == this.token) {
                return false;
            }

            if (-1 == this.expireHours) {
                return false;
            }

            // The token stays valid until tokenTime plus its full lifetime. A restored token
            // without create_time has tokenTime -1, so with any ordinary lifetime it counts as
            // expired.
            return this.tokenTime + this.expireHours * Constants.millisPerHour > System.currentTimeMillis();
        }
    }

    public void updateConfiguration(final Context context, final JSONObject configuration) {
        if (null == configuration) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        if (null == appContext) {
            return;
        }
        // The in-memory configuration is replaced even when the token is unchanged, but the file
        // is rewritten only when the token changes.
        setConfiguration(configuration);

        final String token = configuration.optString(Constants.authorizationHeader, null);
        if (null != token && isTokenChanged(token)) {
            // The token is swapped at once, while expireHours and tokenTime keep describing the
            // previous token until the background task runs.
            setToken(token);

            this.executor.submit(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The token is read as dot-separated Base64 segments, and the first
                        // decodes to JSON whose expire field is the lifetime in hours. A missing
                        // field leaves -1, which makes the token invalid and due for refresh.
                        String[] tokenArray = token.split("\\.");
                        if (tokenArray.length > 0) {
                            String header = new String(Base64.decode(tokenArray[0],
                                    Base64.NO_WRAP));
                            JSONObject headerJson = new JSONObject(header);

                            setExpireHours(headerJson.optLong(Constants.expireKey, -1));

                            // Here the issue time is the local clock at parse time, unlike
                            // loadConfiguration, which takes create_time from the token body.
                            setTokenTime(System.currentTimeMillis());
                        }

                        setSdkKeyText(configuration.optString(Constants.sdkKeyKey, null));

                        setConfigurationText(configuration.optString(Constants.configurationKey, null));

                        setFeatureConfigurationText(configuration.optString(Constants.featureConfigurationKey, null));
                    } catch (JSONException e) {
                        DebugLog.error(logTag, e.toString());
                    }

                    try {
                        File cacheFile = new File(appContext.getCacheDir().getPath() + File.separator + cacheFileName);
                        // The file is overwritten, not appended to, so it holds only the Base64
                        // ciphertext of the most recently written configuration.
                        FileWriter fw = new FileWriter(cacheFile, false);
                        fw.write(AesCipher.encrypt(configuration.toString(), AuthConfig.encryptionKey));
                        fw.flush();
                        fw.close();
                    } catch (IOException e) {
                        DebugLog.error(logTag, e.toString());
                    } catch (Exception e) {
                        DebugLog.error(logTag, e.toString());
                    }
                }
            });
        }
    }

    public String getToken() {
        synchronized (TokenCache.class) {
            return this.token;
        }
    }

    public void setToken(String token){
        synchronized (TokenCache.class) {
            this.token = token;
        }
    }

    public void setTokenTime(long tokenTime){
        synchronized (TokenCache.class) {
            this.tokenTime = tokenTime;
        }
    }
    public void setExpireHours(long expireHours){
        synchronized (TokenCache.class) {
            this.expireHours = expireHours;
        }
    }

    public void setConfiguration(JSONObject configuration){
        synchronized (TokenCache.class) {
            this.configuration = configuration;
        }
    }

    public void setSdkKeyText(String key){
        synchronized (TokenCache.class) {

        }
    }

    public void setConfigurationText(String configuration){
        synchronized (TokenCache.class) {

        }
    }

    public void setFeatureConfigurationText(String configuration){
        synchronized (TokenCache.class) {

        }
    }

    public JSONObject loadConfiguration(Context context) {

        Context appContext = context.getApplicationContext();
        if (null == appContext) {
            return null;
        }

        synchronized (TokenCache.class) {
            // Memory wins: once a configuration is held, this method never rereads the file.
            if (null != this.configuration) {
                return this.configuration;
            }

            File cacheFile = new File(appContext.getCacheDir().getPath() + File.separator + cacheFileName);
            if (!cacheFile.exists()) {
                this.configuration = null;
                return null;
            }

            // readCacheFile yields an empty string when the file cannot be read.
            String cache = readCacheFile(appContext);
            try {
                String decryptedStr = AesCipher.decrypt(cache, AuthConfig.encryptionKey);
                this.configuration = new JSONObject(decryptedStr);

                String token = this.configuration.optString(Constants.authorizationHeader, null);
                if (null != token) {
                    String[] tokenArray = token.split("\\.");
                    if (tokenArray.length > 0) {
                        String header = new String(Base64.decode(tokenArray[0],
                                Base64.NO_WRAP));
                        JSONObject headerJson = new JSONObject(header);

                        setExpireHours(headerJson.optLong(Constants.expireKey, -1));

                        // The second token segment must be a Base64 JSON body whose create_time is
                        // read as milliseconds since the epoch; without it tokenTime becomes -1.
                        String body = new String(Base64.decode(tokenArray[1],
                                Base64.NO_WRAP));
                        JSONObject bodyJson = new JSONObject(body);
                        setTokenTime(bodyJson.optLong(Constants.createTimeKey, -1));
                    }
                    setToken(token);
                }

                setSdkKeyText(this.configuration.optString(Constants.sdkKeyKey, null));

                setConfigurationText(this.configuration.optString(Constants.configurationKey, null));

                setFeatureConfigurationText(this.configuration.optString(Constants.featureConfigurationKey, null));
            } catch (JSONException e) {
                // A JSON failure discards the partly restored configuration, so the method returns
                // null. Other failures, such as a decryption error, are only logged, and whatever
                // was already parsed is returned.
                this.configuration = null;
                DebugLog.error(logTag, e.toString());
            } catch (Exception e) {
                DebugLog.error(logTag, e.toString());
            }

            return this.configuration;
        }
    }

    private boolean isTokenChanged(String token) {
        synchronized (TokenCache.class) {
            if (null == this.token && null != token) {
                return true;
            }

            // This is only called with a non-null token; it returns true when no token is held yet
            // or the text differs.
            return !this.token.equals(token);
        }
    }

    private String readCacheFile(Context context) {
        Context appContext = context.getApplicationContext();
        if (null == appContext) {
            return null;
        }

        File cacheFile = new File(appContext.getCacheDir().getPath() + File.separator + cacheFileName);
        byte[] data = FileUtil2.readFileBytes(cacheFile.getPath());
        return null == data ? "" : new String(data);
    }

    private TokenCache() {
        this.token = null;
        this.tokenTime = -1;
        this.expireHours = -1;
        this.configuration = null;
        this.cacheFileName = "sensear.dat";
        // A single thread makes the background cache writes run one at a time, in submission
        // order.
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Lazily creates the one instance under the class lock on the first call.
     */
    public static TokenCache getInstance() {
        synchronized (TokenCache.class) {
            if (null == instance) {
                instance = new TokenCache();
            }
        }

        return instance;
    }

    private String token;
    /**
     * Milliseconds since the epoch when the token was issued or parsed; -1 until known.
     */
    private long tokenTime;
    /**
     * Token lifetime in hours, taken from the token header; -1 means unknown.
     */
    private long expireHours;

    private String cacheFileName;

    private ExecutorService executor;
    private JSONObject configuration;

    private static String logTag = "TokenDebug";

    private static TokenCache instance;
}
