/*
 * Fetches promotion data for trending gifs, searches, promotion codes and emoji filenames through
 * a PrivateApiClient, and loads the promotion config that sets cache lifetimes and background task
 * intervals. fetchConfig posts loadConfig to the main handler. loadConfig fills the static
 * configCache from stored config text once, then schedules the config request. The code and emoji
 * lookups read getConfig for their cache lifetime, falling back to 300000 ms (five minutes) while
 * no config is loaded. They answer from a disk-backed CacheStore when an entry is fresh and post
 * only what the cache cannot answer.
 */
package com.valnezo.sdk;

import android.content.Context;

import com.valnezo.core.AppInfo;
import com.valnezo.core.SdkEntry;
import com.valnezo.core.model.JsonWritable;
import com.valnezo.core.cache.CacheStore;
import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.entity.promotion.PromotionEntry;
import com.valnezo.core.entity.sticker.StickerMetadata;
import com.valnezo.core.entity.sticker.StickerMetadataEntry;
import com.valnezo.core.service.ListCallback;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.core.service.ResponseCallback;
import com.valnezo.service.ResultListener;
import com.valnezo.core.service.data.response.PromotionConfig;
import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.core.service.http.RequestOptions;
import com.valnezo.core.storage.StorageUtils;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading;
import com.valnezo.util.JsonArrayBuilder;
import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PromotionApi {
    /**
     * Shared by every caller in the process; it stays null until loadConfig parses stored text,
     * and the lookups below then use their five-minute defaults.
     */
    static PromotionConfig configCache;

    public static PromotionConfig getConfig() {
        return configCache;
    }

    public static void fetchConfig(Context context, String appId, String customerId) {
        // The load is deferred to the main handler, so getConfig can still return null right after
        // this call returns.
        ExecutorUtils.mainHandler.post(() -> loadConfig(context, appId, customerId));
    }

    static void fetchTrendingPromotion(PrivateApiClient client, int page, int pageSize, boolean showActionalBtn, ResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("association", String.valueOf(showActionalBtn));

        // The listener is driven through TrendingPromotionCallback on the Heavy callback thread;
        // the search and code lookups use the Current thread.
        client.get("/gifs/trending/promotion", params, new TrendingPromotionCallback(Threading.CallbackThread.Heavy, listener));
    }

    static void fetchPromotionCode(PrivateApiClient client, int promotionType, String code, ResponseCallback responseCallback) {
        PromotionConfig config = getConfig();
        long eventLogExpiredTime = config != null ? config.promotionTtl : 300000L;

        final CacheStore<PromotionEntry> promotionCache = new CacheStore<>(StorageUtils.persistentFile(SdkEntry.getContext(), "promotions"), PromotionEntry.FACTORY);
        // Type and code joined by a slash: type 2 with code "abc" gives the key "2/abc".
        String promotionCacheKey = promotionType + "/" + code;
        PromotionEntry value = promotionCache.get(promotionCacheKey);
        // Only kinds 1 and 3 are answered from cache; any other kind, a miss or a stale entry goes
        // to the network. An entry saved at 1000 with the default lifetime stays fresh until
        // 301000.
        if (value != null && (value.kind == 1 || value.kind == 3)) {
            long now = System.currentTimeMillis();
            if (value.savedAt + eventLogExpiredTime >= now) {
                if (value.kind == 1) {
                    ItemLink link = value.link;
                    // A missing or expired link ends the call without invoking responseCallback at
                    // all and without sending a request.
                    if (link == null || link.expiresAt < now) {
                        return; // 缓存的推广疑似已经失效, 跳过不显示
                    } else if (link.refreshAt > now) {
                        PromotionEntry clickOnly = new PromotionEntry();
                        responseCallback.success(clickOnly); // 返回空的推广
                        return;
                    }
                }

                responseCallback.success(value);
                return;
            }
        }

        HashMap<String, Object> requestBody = new HashMap<>();
        ArrayList<HashMap<String, Object>> codes = new ArrayList<>();
        HashMap<String, Object> code1 = new HashMap<>();
        code1.put("type", promotionType);
        code1.put("code", code);
        codes.add(code1);
        requestBody.put("codes", codes);
        // The body is {"codes":[{"type":…,"code":…}]} with a single code, and getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        String requestJson = new JSONObject(requestBody).toString();

        // The response callback gets the same store and key that were used for the lookup above.
        client.post("/new/promotion/codes", null, requestJson.getBytes(), new PromotionCodeCallback(Threading.CallbackThread.Current, responseCallback, promotionCache, promotionCacheKey));
    }

    static void fetchSearchPromotion(PrivateApiClient client, CharSequence query, int page, int pageSize, boolean showAssociation, ResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // query must be non-null because toString is called on it.
        params.put("q", query.toString());
        params.put("p", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("association", String.valueOf(showAssociation));

        client.get("/gifs/search/promotion", params, new SearchPromotionCallback(Threading.CallbackThread.Current, listener));
    }

    public static void fetchEmojiPromotions(PrivateApiClient client, Collection<String> filenames, ListCallback listener) {
        PromotionConfig config = getConfig();
        long eventLogExpiredTime = config != null ? config.stickerTtl : 300000L;

        // 1. 先从缓存里去查询
        final HashMap<String, JsonWritable> results = new HashMap<>();
        final ArrayList<String> fetchCodes = new ArrayList<>();
        final CacheStore<StickerMetadata> metadataCache = new CacheStore<>(StorageUtils.cacheFile(SdkEntry.getContext(), "sticker_metadata"), StickerMetadata.FACTORY);
        for (String filename : filenames) {
            StickerMetadataEntry value = metadataCache.get(filename);
            if (value != null) {
                long now = System.currentTimeMillis();
                if (value.savedAt + eventLogExpiredTime >= now) {
                    JsonWritable suggestion = value.value;
                    // A filename counts as a hit only if its entry is within the lifetime, has a
                    // value, and that value, read as an ItemLink, has not passed expiresAt.
                    if (suggestion != null && ((ItemLink) suggestion).expiresAt >= now) {
                        // Before refreshAt the caller gets a blank ItemLink for that filename
                        // instead of the cached one.
                        if (((ItemLink) suggestion).refreshAt > now) {
                            suggestion = new ItemLink();
                        }
                        results.put(filename, suggestion);
                        continue;
                    }
                }
            }
            // Misses, stale entries and expired links are requested again; a filename given twice
            // appears twice here, while results keeps one entry per name.
            fetchCodes.add(filename);
        }

        // 2. 服务器上去取
        if (!fetchCodes.isEmpty()) {
            JsonObjectBuilder requestBody = new JsonObjectBuilder();
            JsonArrayBuilder codes = new JsonArrayBuilder();
            codes.addStrings(fetchCodes);
            requestBody.putBuilder("codes", codes);

            // The callback receives the partly filled results map, the cache store and the missed
            // names.
            client.post("/emoji/promotion/emo/codes", null, requestBody.json.toString().getBytes(), new EmojiPromotionCallback(Threading.CallbackThread.Current, results, metadataCache, fetchCodes, listener));
        } else {
            // With every filename answered from cache, or with no filenames, the listener is
            // called at once on the calling thread and no request is sent.
            listener.onResult(results);
        }
    }

    private static void loadConfig(Context context, String appId, String customerId) {
        // Stored text is parsed only while no config is in memory; later calls go straight to
        // scheduling.
        if (configCache == null) {
            final PreferenceStore store = PreferenceStore.create(context);
            String cachedTextJson = store.getString2(PreferenceStore.StoredKey.CONFIG_TEXT, null);
            if (cachedTextJson != null) {
                try {
                    JSONObject configJson = new JSONObject(cachedTextJson);
                    // If parsing throws, configCache stays null and the intervals keep their
                    // previous values; the catch only prints the trace.
                    configCache = new PromotionConfig(configJson);
                    //更新任务的间隔时间
                    ExecutorUtils.setInterval(ExecutorUtils.TaskType.CONFIG_FETCHING, configCache.configFetchInterval);
                    ExecutorUtils.setInterval(ExecutorUtils.TaskType.WHITELIST_SYNC, configCache.whitelistSyncInterval);
                    ExecutorUtils.setInterval(ExecutorUtils.TaskType.EVENT_UPLOAD, configCache.eventUploadInterval);
                    // The event upload interval is used for both the regular and the store event
                    // upload tasks.
                    ExecutorUtils.setInterval(ExecutorUtils.TaskType.STORE_EVENT_UPLOAD, configCache.eventUploadInterval);
                    ExecutorUtils.setInterval(ExecutorUtils.TaskType.AD_CONFIG_FETCHING, configCache.adConfigInterval);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //请求
        Runnable requestConfig = () -> requestPromotionConfig(context, appId, customerId);
        // The request is scheduled whether or not stored text existed, after any intervals above
        // were set.
        ExecutorUtils.schedule(ExecutorUtils.TaskType.CONFIG_FETCHING, requestConfig);
    }

    private static void requestPromotionConfig(Context context, String appId, String customerId) {
        String path = AppInfo.serverUrl("https://apis.sdk-vendor.example/private/v2/promotion/config");
        // The signed parameters combine appId, customerId and the stored OPEN_ID, which is null
        // when none has been saved.
        Map<String, String> params = PrivateApiClient.buildSignedCallbackParams(appId, customerId, PreferenceStore.create(context).getString2(PreferenceStore.StoredKey.OPEN_ID, null));
        HttpRequests.post(path, params, new ConfigCallback(Threading.CallbackThread.Current, context), RequestOptions.DEFAULT);
    }
}
