/*
 * Keeps one process-wide ad provider per platform and routes each ad space request, report and
 * device setting through them. Constructing an instance starts loading the promotion
 * configuration, and loadAd gives the loaded AdSpace for a key to a new SlotFetcher.
 * collectDeviceInfo and setAppId write into the same shared provider instances, so they should run
 * before any load, because providers read those fields when they build requests. reportAdRequest
 * also records the store-open time that SlotFetcher later checks against a slot's delay.
 */
package com.valnezo.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.ads.provider.bxm.BxmProvider;
import com.valnezo.ads.provider.doumeng.DoumengProvider;
import com.valnezo.sdk.report.DeviceReporter;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.service.PromotionClient;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.util.CodecUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdManager {
    /**
     * Per ad space and platform, the wall-clock time in ms of the last reported request. Only
     * STORE_OPEN entries are written, and SlotFetcher reads it to decide whether a space may load
     * again. It is static, so every AdManager instance shares it.
     */
    final static HashMap<AdSpace.AdSpaceKey, HashMap<ImageSource.Platform, Long>> openTimes = new HashMap<>();
    /**
     * Filled once in the static block. A platform with no entry here is skipped when fetching and
     * reports null request URLs and extras.
     */
    final static HashMap<ImageSource.Platform, AdProvider> providers = new HashMap<>();
    private static final PromotionClient statsReporter;

    private PrivateApiClient config;

    static {
        providers.put(ImageSource.Platform.TUIA, new DeviceReporter());
        providers.put(ImageSource.Platform.BXM, new BxmProvider());
        providers.put(ImageSource.Platform.DOUMENG, new DoumengProvider());
        statsReporter = new PromotionClient();
    }

    public AdManager(PrivateApiClient config) {
        this.config = config;
        // The configuration is requested once on the calling thread and once more as an
        // AD_CONFIG_FETCHING background task.
        statsReporter.fetchPromotionConfig(config);
        ExecutorUtils.execute(ExecutorUtils.TaskType.AD_CONFIG_FETCHING, this::reportConfig);
    }

    private void reportConfig() {
        statsReporter.fetchPromotionConfig(config);
    }

    /**
     * Never throws. A device id that can't be read becomes an empty string, or stays null if the
     * telephony lookup itself fails. The same DeviceInfo object is then handed to every registered
     * provider.
     */
    public static void collectDeviceInfo(Context context) {
        String deviceId = null;
        String appList = null;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to the IMEI, then the MEID, when the device id can't be read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = tm.getImei();
                    if (deviceId == null) {
                        deviceId = tm.getMeid();
                    }
                }
            }
            // Only the MD5 hash of the id is kept, and a missing id becomes "".
            deviceId = deviceId!=null?CodecUtils.md5(deviceId):"";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> ps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            ArrayList<String> pkgList = new ArrayList<>();
            for (ApplicationInfo p : ps) {
                // FLAG_SYSTEM is bit 0, so this keeps only packages without the system flag. For
                // example, flags 0x81 gives 1 and is skipped, while 0x80 gives 0 and is kept.
                if ((p.flags & ApplicationInfo.FLAG_SYSTEM) != 1)
                    pkgList.add(p.packageName);
            }
            appList = TextUtils.join(",", pkgList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeviceInfo deviceInfo = new DeviceInfo(deviceId, appList);
        for (AdProvider provider : providers.values()) {
            provider.setDeviceInfo(deviceInfo);
        }
    }

    /**
     * Reports event type 0 (request) for a slot. For STORE_OPEN it first stamps the current time
     * under the slot's platform, which starts that slot's delay window in SlotFetcher.
     */
    public void reportAdRequest(AdSpace.AdSpaceKey key, ImageSource slot, DecodedFrame frame) {
        if (key == AdSpace.AdSpaceKey.STORE_OPEN) {   // only store open will record the open time.
            HashMap<ImageSource.Platform, Long> map = openTimes.get(key);
            if (map == null) {
                map = new HashMap<>();
                openTimes.put(key, map);
            }

            //noinspection ConstantConditions
            map.put(slot.platform, System.currentTimeMillis());
        }

        String requestUrl = null;
        AdProvider provider = providers.get(slot.platform);
        if (provider != null)
            requestUrl = provider.buildRequestUrl(frame);
        statsReporter.reportEvent(config,slot.platform,slot.positionId, 0, requestUrl,key.getName());
    }


    /**
     * When configs are not loaded yet, or the key has no slots, this fails with 404 at once on the
     * caller's thread. Otherwise the result comes later on the main thread through SlotFetcher.
     */
    public void loadAd(AdSpace.AdSpaceKey key, LoadListener listener) {
        HashMap<AdSpace.AdSpaceKey, AdSpace> map = statsReporter.getConfigs();
        if (map != null) {
            AdSpace definition = map.get(key);
            if (definition != null && definition.slots != null) {
                new SlotFetcher(listener).fetch(definition);
                return;
            }
        }

        listener.onFailure(404, "No slot found.");
    }

    public void setAppId(String appId) {
        for (AdProvider provider : providers.values()) {
            provider.setAppIdValue(appId);
        }
    }

    /**
     * Mirrors reportAdRequest with event type 1, sending the provider's extras string, or null
     * when none.
     */
    public void reportAdResponse(AdSpace.AdSpaceKey key, ImageSource definition, DecodedFrame adData) {
        AdProvider provider = providers.get(definition.platform);
        String adContent = null;
        if(provider != null){
            adContent = provider.buildAdExtras(adData);
        }
        statsReporter.reportEvent(config,definition.platform,definition.positionId, 1, adContent,key.getName());
    }


}
