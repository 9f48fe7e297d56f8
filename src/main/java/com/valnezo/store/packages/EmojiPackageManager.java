/*
 * Keeps the ordered list of package ids shown to the user, a map from package id to loaded package
 * model, and the ids the user removed. The constructor restores the order, adds the built-in
 * package, builds models for database packages and registers a local broadcast receiver. Package
 * loads go through fetchMissingPackages, which asks the server only for ids absent from the map
 * and merges the reply through PackageMapFetchCallback. Add, remove and reorder events change the
 * order, save it through FileCache and notify weakly held listeners.
 */
package com.valnezo.store.packages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.sdk.resource.ResourceConsumer;
import com.valnezo.store.StoreManager;
import com.valnezo.store.broadcast.LocalBroadcastHelper;
import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.remote.AuthRequestHandler;
import com.valnezo.store.api.PackageBatchApi;
import com.ixdetec.baseframe.storage.FileCache;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.BuiltinPackageProvider;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Source of all known information about emoji packages. Maintains ordering
 * and relevant caches for retrieving packages, and notifies registered
 * listeners when packages are added, removed or reordered.
 */
public class EmojiPackageManager {
    /**
     * Ids in display order, with index 0 at the front, where added and recommended packages are
     * inserted. The callback classes of this package read and change this list directly.
     */
    final ArrayList<String> showingPackageIds = new ArrayList<>();
    /**
     * Loaded models keyed by package id; fetchMissingPackages never asks the server again for an
     * id already in this map. At startup only database packages with a non-empty author id are put
     * here.
     */
    final HashMap<String, EmojiPackageModel> packagesById = new HashMap<>();
    /**
     * Ids removed through a remove broadcast. They keep the built-in package from being added
     * again and keep recommended ids from being shown again.
     */
    final ArrayList<String> deletedPackageIds = new ArrayList<>();
    /**
     * Listeners are held weakly, so one not referenced elsewhere can be collected; notifyListeners
     * prunes cleared references.
     */
    private final LinkedList<WeakReference<PackageListener>> listeners = new LinkedList<>();
    private final Context context;
    private final RecommendCache recommendCache;

    public EmojiPackageManager(Context context) {
        this.context = context;
        this.recommendCache = new RecommendCache(context);
        // The order comes from the first source that yields one: the saved list object, then the
        // legacy JSON array under key_order, then every package in the database.
        List<String> showingPackageIds = (List<String>) FileCache.readObject(context, "showing_emoji_package", "showing_emoji_package_ids");
        if (showingPackageIds != null) {
            this.showingPackageIds.addAll(showingPackageIds);
        } else {
            boolean migrated = false;
            String jsonString = FileCache.readString(context, "key_order_file", "key_order");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    // A malformed array string jumps to the outer catch with migrated still false,
                    // so the database walk below still runs.
                    JSONArray array = new JSONArray(jsonString);
                    for (int i = 0; i < array.length(); i++) {
                        // A single bad element is skipped and the rest are kept.
                        try {
                            this.showingPackageIds.add(array.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    saveShowingPackages();
                    // The legacy order was migrated; the database walk below is skipped
                    migrated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<EmojiPackage> packages = EmojiDatabase.getInstance().findAllPackages();
            if (!migrated && packages != null) {
                // Walks the database list from its end, so the last stored package comes first:
                // packages A, B, C give the order C, B, A. Ids already present are not added
                // twice.
                for (int i = packages.size() - 1; i >= 0; i--) {
                    EmojiPackage ep = packages.get(i);
                    if (ep != null) {
                        String epId = ep.getGuid();
                        if (!this.showingPackageIds.contains(epId)) {
                            this.showingPackageIds.add(epId);
                        }
                    }
                }
            }
            // Persists the rebuilt order so a later start can read it from the saved list.
            saveShowingPackages();
        }
        List<String> deletedIds = (List<String>) FileCache.readObject(context, "deleted_emoji_package", "deleted_emoji_package_ids");
        if (deletedIds != null) {
            deletedPackageIds.addAll(deletedIds);
        }
        // This runs after the deleted ids are loaded from storage, so a removed built-in package
        // is not added again.
        addBuiltinPackage();
        // Groups every stored emoji by its package id, so each model below gets its own emoji list
        // from a single pass.
        HashMap<String, List<Emoji>> packageIdToEmojis = new HashMap<>();
        List<Emoji> allEmojis = EmojiDatabase.getInstance().findAllEmojis();
        if (allEmojis != null) {
            for (Emoji emoji : allEmojis) {
                if (emoji != null) {
                    String packageId = emoji.getPackageId();
                    List<Emoji> emojis = packageIdToEmojis.get(packageId);
                    if (emojis == null) {
                        emojis = new ArrayList<>();
                        packageIdToEmojis.put(packageId, emojis);
                    }
                    emojis.add(emoji);
                }
            }
        }
        List<EmojiPackage> allPackages = EmojiDatabase.getInstance().findAllPackages();
        if (allPackages != null) {
            for (EmojiPackage pg : allPackages) {
                if (pg != null) {
                    String ggid = pg.getGuid();
                    // Packages without an author id get no model here, so a request for them goes
                    // to the server through fetchMissingPackages.
                    if (!TextUtils.isEmpty(pg.getAuthorGUID())) {
                        packagesById.put(ggid, new EmojiPackageModel(pg, packageIdToEmojis.get(ggid)));
                    }
                }
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_package");
        // Add and remove events for packages arrive under this action; see PackageChangeReceiver.
        LocalBroadcastHelper.getInstance(context).register(new PackageChangeReceiver(), filter);
    }

    /**
     * Appends the built-in package to the order and stores it and its emojis in the database,
     * unless its id is already shown or was deleted. The order is saved in either case.
     */
    private void addBuiltinPackage() {
        EmojiPackage builtin = BuiltinPackageProvider.getPackage();
        boolean contained = false;
        for (String id : showingPackageIds) {
            if (TextUtils.equals(id, builtin.getGuid())) {
                contained = true;
            }
        }
        boolean deleted = false;
        for (String id : deletedPackageIds) {
            if (TextUtils.equals(id, builtin.getGuid())) {
                deleted = true;
            }
        }
        if (!contained && !deleted) {
            // Inserting at size() appends, so the built-in package comes after the packages
            // already restored.
            showingPackageIds.add(showingPackageIds.size(), builtin.getGuid());
            EmojiDatabase db = EmojiDatabase.getInstance();
            db.savePackage(builtin);
            for (int j = 0; j < builtin.getEmojis().size(); j++) {
                db.saveEmoji(builtin.getEmojis().get(j));
            }
        }
        saveShowingPackages();
    }

    /**
     * Calls consumer with each live listener in registration order, then drops references whose
     * listener was collected. Removal waits for a second loop so the list is not changed while it
     * is being iterated.
     */
    private void notifyListeners(ResourceConsumer<PackageListener> consumer) {
        ArrayList<WeakReference<PackageListener>> toRemove = new ArrayList<>();
        for (WeakReference<PackageListener> r : listeners) {
            PackageListener l = r.get();
            if (l != null) {
                consumer.useResource(l);
            } else {
                toRemove.add(r);
            }
        }
        for (WeakReference<PackageListener> r : toRemove) {
            listeners.remove(r);
        }
    }

    /**
     * Null is ignored. Adding the same listener twice creates two references, so it is notified
     * twice.
     */
    void addListener(PackageListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Copies the order so later changes cannot alter the ids being resolved and makes sure each id
     * has a model. MappedListCallback then turns the resulting map into a list in the copied
     * order.
     */
    private void requestShowingPackages(PackageListener listener, ResourceCallback<ArrayList<EmojiPackageModel>> callback) {
        final ArrayList<String> ids = new ArrayList<>(showingPackageIds);
        addListener(listener);
        fetchMissingPackages(ids, new MappedListCallback(this, ids, callback));
    }

    /**
     * The consumer gets a copy, which stays fixed while the shared list changes.
     */
    private void requestShowingIds(PackageListener listener, ResourceConsumer<ArrayList<String>> consumer) {
        final ArrayList<String> ids = new ArrayList<>(showingPackageIds);
        addListener(listener);
        consumer.useResource(ids);
    }

    /**
     * The listener is registered only when the task passed to ExecutorUtils.execute runs.
     */
    public void loadShowingPackages(ResourceCallback<ArrayList<EmojiPackageModel>> callback, PackageListener listener) {
        EmojiPackageManager self = this;
        ExecutorUtils.execute(() -> self.requestShowingPackages(listener, callback));
    }

    public void loadShowingIds(ResourceConsumer<ArrayList<String>> consumer, PackageListener listener) {
        EmojiPackageManager self = this;
        ExecutorUtils.execute(() -> self.requestShowingIds(listener, consumer));
    }

    /**
     * The callback gets the recommend category together with the show order. Recommended packages
     * that are neither deleted nor shown are loaded first and placed at the front; see
     * RecommendLoadCallback2 and PackageMapCallback.
     */
    public void loadRecommend(PackagesCallback callback, PackageListener listener) {
        recommendCache.requestRecommend(new RecommendLoadCallback2(
                this,
                callback,
                listener
        ));
    }

    /**
     * Posted to the same mainHandler as broadcast handling, so a reorder and an add or remove are
     * applied one after the other.
     */
    public void reorderShowing(ArrayList<String> newOrder) {
        EmojiPackageManager self = this;
        ExecutorUtils.mainHandler.post(() -> self.applyShowingOrder(newOrder));
    }

    /**
     * A new order is accepted only if it has the same size and the same set of ids. With current
     * [a,b,c], the order [c,a,b] applies, while [a,b], [a,b,d] or [a,a,b] are ignored with no save
     * and no notification.
     */
    private void applyShowingOrder(ArrayList<String> newOrder) {
        if (showingPackageIds.size() != newOrder.size()
                || !new HashSet<>(showingPackageIds).equals(new HashSet<>(newOrder))) {
            return;
        }
        showingPackageIds.clear();
        showingPackageIds.addAll(newOrder);
        saveShowingPackages();
        EmojiPackageManager self = this;
        notifyListeners(listener -> self.notifyShowingIds(listener));
    }

    /**
     * Listeners receive the live list, not a copy.
     */
    private void notifyShowingIds(PackageListener listener) {
        listener.onShowingOrderChanged(showingPackageIds);
    }

    /**
     * Asks the server only for ids that have no model yet. If every id is known, callback gets the
     * map at once on the caller's thread. On both paths the map passed on is packagesById itself,
     * which holds every known package and not only the ones requested.
     */
    public void fetchMissingPackages(Collection<String> packageIds, ResourceCallback<HashMap<String, EmojiPackageModel>> callback) {
        ArrayList<String> toLoad = new ArrayList<>();
        for (String id : packageIds) {
            if (!packagesById.containsKey(id)) {
                toLoad.add(id);
            }
        }
        if (!toLoad.isEmpty()) {
            EmojiPackageManager self = this;
            StoreManager.notifyCollectionOutcomeStatic(handler -> self.fetchPackageMap(toLoad, callback, handler));
        } else {
            callback.onResult(packagesById);
        }
    }

    private void fetchPackageMap(ArrayList<String> toLoad, ResourceCallback<HashMap<String, EmojiPackageModel>> callback, AuthRequestHandler handler) {
        PackageBatchApi.fetchPackages(
                handler,
                toLoad,
                new PackageMapFetchCallback(
                        this,
                        callback
                )
        );
    }

    /**
     * Stores the package and each of its emojis in the database. A package without an emoji list
     * stores only the package.
     */
    void registerPackageEmojis(EmojiDatabase db, EmojiPackageModel packageModel) {
        EmojiPackage ep = packageModel.toEmojiPackage();
        db.savePackage(ep);
        List<Emoji> emojiList = ep.getEmojis();
        if (emojiList != null) {
            for (int j = 0; j < emojiList.size(); j++) {
                db.saveEmoji(emojiList.get(j));
            }
        }
    }

    final void saveShowingPackages() {
        FileCache.saveObject(context, "showing_emoji_package", "showing_emoji_package_ids", showingPackageIds);
    }

    /**
     * recommendCategory is null when the recommend load failed; showingIds is the manager's live
     * list.
     */
    public interface PackagesCallback {
        void onGot(EmojiCategory recommendCategory, ArrayList<String> showingIds);
    }

    public interface PackageListener {
        void onShowingPackageAdded(EmojiPackageModel newPackage);

        void onShowingOrderChanged(ArrayList<String> newOrder);

        void onPackageRemoved(EmojiPackageModel removedPackage);
    }

    /**
     * Moves each broadcast onto mainHandler before the shared lists are touched.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PackageChangeReceiver self = this;
            ExecutorUtils.mainHandler.post(() -> self.handlePackageChange(intent));
        }

        /**
         * Acts only when the notification_package extra is "1". An add puts a package that is not
         * already shown at the front of the order and into the model map. A remove takes the
         * package off the order and records it as deleted. Both save the order and notify
         * listeners.
         */
        private void handlePackageChange(Intent intent) {
            if (TextUtils.equals(intent.getAction(), "notification_package")) {
                String isPackage = intent.getStringExtra("notification_package");
                String action = intent.getStringExtra("packagechange_action");
                if (isPackage.equals("1") && action.equals("packagechange_action_add")) {
                    EmojiPackage pg = (EmojiPackage) intent.getSerializableExtra("packagechange_package");
                    if (pg != null) {
                        String ggid = pg.getGuid();
                        if (ggid != null) {
                            // A duplicate add is ignored, with no save and no notification.
                            boolean present = false;
                            for (String id : showingPackageIds) {
                                if (TextUtils.equals(id, ggid)) {
                                    present = true;
                                    break;
                                }
                            }
                            if (!present) {
                                EmojiPackageModel model = new EmojiPackageModel(pg);
                                packagesById.put(ggid, model);
                                // Index 0 puts the newest package before both restored and
                                // built-in ones.
                                showingPackageIds.add(0, ggid);
                                saveShowingPackages();
                                notifyListeners(listener -> notifyAdded(model, listener));
                            }
                        }
                    }
                } else if (isPackage.equals("1") && action.equals("packagechange_action_remove")) {
                    EmojiPackage pg = (EmojiPackage) intent.getSerializableExtra("packagechange_package");
                    if (pg != null) {
                        String ggid = pg.getGuid();
                        // The model stays in packagesById, so a later request for this id reuses
                        // it without a fetch.
                        showingPackageIds.remove(ggid);
                        deletedPackageIds.add(ggid);
                        saveShowingPackages();
                        notifyListeners(listener -> notifyRemoved(pg, listener));
                    }
                }
            }
        }

        private static void notifyAdded(EmojiPackageModel addedPackage, PackageListener listener) {
            listener.onShowingPackageAdded(addedPackage);
        }

        private static void notifyRemoved(EmojiPackage removedPackage, PackageListener listener) {
            // Listeners get a fresh model built from the broadcast package, not the one held in
            // packagesById.
            listener.onPackageRemoved(new EmojiPackageModel(removedPackage));
        }
    }
}
