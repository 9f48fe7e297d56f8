/*
 * Keeps the user's sticker and GIF collection and passes every operation on it through one queue.
 * Each public change or query is wrapped in a CollectionTask and posted, inside a
 * CollectionLoadTask, to the API client's message queue. There it runs once the collection for the
 * current open id is loaded from memory, preferences or the network. Registered listeners get a
 * fresh copy of the list, or null when there is none, whenever notifyListeners runs.
 */
package com.valnezo.store.packages;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.core.Task;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.util.PreferenceStore;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.model.api.collection.CollectionData;
import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CollectionManager
{
    public static interface InitFailureListener
    {

        public abstract void onCollectionInitFailure();
    }

    public static interface UpdateListener
    {

        public abstract void update(ArrayList<CollectionItem> arraylist);
    }

    public enum CollectionType
    {
        GIF("gif"),
        STICKER("emoji");

        public final String key;

        CollectionType(String s)
        {
            key = s;
        }

        /**
         * Maps a stored type key back to its constant; any other key, including null, gives null.
         */
        public static CollectionType fromKey(String s)
        {
            if (TextUtils.equals(s, "gif"))
            {
                return GIF;
            }
            if (TextUtils.equals(s, "emoji"))
            {
                return STICKER;
            } else
            {
                return null;
            }
        }
    }

    enum CollectionKey
        implements PreferenceStore.PrefKey
    {

        OPEN_ID("O_ccc"),
        LIST("L_LLa");
        private String storeKey;

        @Override
        public String getKey()
        {
            return storeKey;
        }

        CollectionKey(String s)
        {
            storeKey = s;
        }
    }

    abstract class CollectionTask
        implements Task
    {

        final long createdAt = System.currentTimeMillis();
    }


    public CollectionManager(Context context)
    {
        // The constructor ends with load(), so the first message it queues is a task-less load.
        ready = false;
        requesting = false;
        pendingUpdate = false;
        pendingTasks = new LinkedList<>();
        weakListeners = new ArrayList<>();
        strongListeners = new ArrayList<>();
        collectionStore = new PreferenceStore("valnezo.api.plus.COLLECTION", context);
        load();
    }

    private void doAddStrongListener(UpdateListener updatelistener, InitFailureListener initfailurelistener)
    {
        // No update is sent here, unlike with a weak listener; instead a CollectionInitTask
        // carrying both listeners is queued like any other operation.
        strongListeners.add(updatelistener);
        postTask(new CollectionInitTask(this, updatelistener, initfailurelistener));
    }

    private void doAddWeakListener(UpdateListener updatelistener)
    {
        // A weak listener is updated at once with a copy of whatever collection is in memory, or
        // with null if none has loaded yet, without waiting on the queue.
        weakListeners.add(new WeakReference<>(updatelistener));
        ArrayList arraylist;
        if (collection != null)
        {
            arraylist = new ArrayList(collection);
        } else
        {
            arraylist = null;
        }
        updatelistener.update(arraylist);
    }

    private void postTask(CollectionTask collectiontask)
    {
        // Message code 0 carries the load task; a null task still runs the load-or-fetch logic.
        ValnezoCore.getApiClient().obtainMessage(0, new CollectionLoadTask(this, collectiontask)).sendToTarget();
    }

    static void enqueueTask(CollectionManager collectionmanager, CollectionTask collectiontask)
    {
        collectionmanager.postTask(collectiontask);
    }

    public void addCollectionItem(CollectionType collectiontype, String s, DTOutcomeListener dtoutcomelistener)
    {
        postTask(new CollectionAddTask(this, dtoutcomelistener, collectiontype, s));
    }

    public void addCollectionItems(List<Pair<CollectionType, String>> list, DTOutcomeListener dtoutcomelistener)
    {
        postTask(new CollectionBatchAddTask(this, dtoutcomelistener, list));
    }

    public void addStrongListener(final UpdateListener updatelistener, final InitFailureListener initfailurelistener)
    {
        // Registration moves onto the worker thread, and addWeakListener does the same through
        // workerHandler, so the listener lists are changed on that thread.
        ExecutorUtils.runOnWorker(new Runnable() {

            @Override
            public void run()
            {
                doAddStrongListener(updatelistener, initfailurelistener);
            }
        });
    }

    public void addWeakListener(final UpdateListener updatelistener)
    {
        ExecutorUtils.workerHandler.post(new Runnable() {

            @Override
            public void run()
            {
                doAddWeakListener(updatelistener);
            }
        });
    }

    public void checkCollectionExists(CollectionType collectiontype, String s, CollectionExistsCallback collectionexistscallback)
    {
        postTask(new CollectionExistsTask(this, collectionexistscallback, collectiontype, s));
    }

    public void load()
    {
        postTask(null);
    }

    final void notifyListeners()
    {
        // Listeners whose weak reference has been cleared are skipped. Each live listener gets its
        // own ArrayList copy, so what one listener does to its list does not reach the stored
        // collection or the other listeners.
        Iterator<WeakReference<UpdateListener>> iterator = weakListeners.iterator();
        while (iterator.hasNext())
        {
            ArrayList arraylist = null;
            UpdateListener updatelistener = iterator.next().get();
            if (updatelistener != null)
            {
                if (collection != null)
                {
                    arraylist = new ArrayList(collection);
                }
                updatelistener.update(arraylist);
            }
        }
        // Null entries are skipped, and a missing collection is reported as null, not as an empty
        // list.
        for (UpdateListener updatelistener : strongListeners)
        {
            if (updatelistener != null)
            {
                if (collection != null)
                {
                    updatelistener.update(new ArrayList(collection));
                    continue;
                }
                updatelistener.update(null);
            }
        }
    }

    public void removeCollectionItems(List<Pair<CollectionType, String>> list, DTOutcomeListener dtoutcomelistener)
    {
        postTask(new CollectionDeleteTask(this, dtoutcomelistener, list));
    }

    public void topCollectionItems(List<Pair<CollectionType, String>> list, DTOutcomeListener dtoutcomelistener)
    {
        postTask(new CollectionTopTask(this, dtoutcomelistener, list));
    }

    final void saveCollectionList()
    {
        // The field is read into a local once, so the null check and the serialisation use the
        // same object. A null collection leaves the stored list untouched.
        CollectionData collectiondata = collection;
        if (collectiondata != null)
        {
            collectionStore.putString2(CollectionKey.LIST, collectiondata.toJson().toString());
        }
    }

    /**
     * These hold the loaded collection and the open id it belongs to. Tasks run at once only when
     * that id matches the current user.
     */
    CollectionData collection;
    String cachedOpenId;
    final PreferenceStore collectionStore;
    boolean pendingUpdate;
    LinkedList<Task> pendingTasks;
    /**
     * When ready is false the collection must be fetched again, and requesting is set once such a
     * fetch is started.
     */
    boolean ready;
    boolean requesting;
    private ArrayList<UpdateListener> strongListeners;
    private ArrayList<WeakReference<UpdateListener>> weakListeners;

}
