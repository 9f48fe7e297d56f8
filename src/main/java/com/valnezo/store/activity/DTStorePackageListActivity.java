/*
 * Shows the recommended category as a list built in code. onCreate asks the resource store for it,
 * and the answer is posted to the UI thread into show, which fills packages and refreshes the
 * adapter. Each row's button reads its package's state from three places in turn: the emoji
 * database, the saved download state, and the latest DownloadTask kept in downloads. The download
 * listener is registered only between onResume and onPause, and onLayoutDraw records one visit per
 * activity.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;
import com.ixdetec.bqmmsdk.emojidownload.EmojiPackageTask;
import com.ixdetec.bqmmsdk.event.EventCenter;
import com.ixdetec.bqmmsdk.event.listener.PackageEventListener;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.packagelist.shop.PackageItemListener;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds.Strings;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;
import com.valnezo.sdk.action.ActivityHelper;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.model.emoji.EmojiPackageData;
import com.valnezo.store.widget.PackageListLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The store's shop page: the recommended packages, each to open or download.
 */
public class DTStorePackageListActivity extends Activity {
    /**
     * Only show clears and refills this list; the adapter reads it by position.
     */
    private final ArrayList<EmojiPackageData> packages = new ArrayList<>();
    /**
     * Told of every download and row click, with the package guid, category id, position and
     * promotion flag.
     */
    private final PackageItemListener itemListener = new ShopPackageListener(this);
    /**
     * Stays null until a category with a package list arrives, and keeps its last value if a later
     * category has none.
     */
    private String categoryId;
    private boolean drawn = false;
    private BaseAdapter adapter;
    /** Each package's download as its page sees it: the tasks EventCenter hands on. */
    private final HashMap<String, DownloadTask> downloads = new HashMap<>();
    /**
     * A newer event for the same guid replaces the older task; the adapter exists by then because
     * registration happens in onResume, after onCreate.
     */
    private final PackageEventListener downloadListener = task -> {
        downloads.put(task.getEmojiPackage().getGuid(), task);
        adapter.notifyDataSetChanged();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        PackageListLayout layout = new PackageListLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A LinearLayout skips its own drawing unless this flag is cleared, so without it
        // PackageListLayout's onDraw would not run.
        layout.setWillNotDraw(false);
        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return packages.size();
            }

            @Override
            public Object getItem(int position) {
                return packages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(position);
            }
        };
        list.setAdapter(adapter);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        // The result is posted to the UI thread because show changes the list and the adapter.
        StoreManager.useResourceStore(manager -> manager.loadRecommend((category, ids) -> runOnUiThread(() -> show(category)), null));
    }

    private void show(EmojiCategory category) {
        // Clearing first means a null category, or one without packages, leaves an empty list;
        // null entries are skipped.
        packages.clear();
        if (category != null && category.emoticionPackages != null) {
            categoryId = category.guid;
            for (EmojiPackageData data : category.emoticionPackages) {
                if (data != null) {
                    packages.add(data);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private View row(int position) {
        EmojiPackageData data = packages.get(position);
        LinearLayout row = new LinearLayout(this);
        TextView name = new TextView(this);
        name.setText(data.name);
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button download = new Button(this);
        DownloadTask running = downloads.get(data.guid);
        // A package stored in the database counts as downloaded whatever its saved state says, so
        // this test comes before the "downloading" one.
        if (!EmojiDatabase.getInstance().findPackagesByGuid(data.guid).isEmpty()) {
            download.setText(Strings.downloaded);
            download.setEnabled(false);
        } else if ("downloading".equals(SdkPreferences.getInstance().getPackageDownState(data.guid))) {
            // The percent is 100 * progress / total, so 30 of 120 gives 25; with no task yet, or a
            // total of 0, the plain label shows and nothing is divided by zero.
            download.setText(running == null || running.getTotal() == 0 ? Strings.downloading
                    : ResourceHelper.getString("bqmm_downloaded", " %s %%", (int) (100 * running.getProgress() / running.getTotal())));
            download.setEnabled(false);
        } else {
            download.setText(Strings.download);
        }
        // Submits a new download for the row's package and redraws; the button's label follows the
        // saved state on the next redraw, which this click does not set.
        download.setOnClickListener(v -> {
            EmojiPackageTask task = new EmojiPackageTask();
            task.setEmojiPackage(data.toEmojiPackage());
            DownloadManager.getInstance().submitPackageTask(task);
            adapter.notifyDataSetChanged();
            itemListener.onPackageDownload(data.guid, categoryId, position, data.promotion);
        });
        row.addView(download);
        // Opens the package's detail page with the package under "EmojiPackages", the key the
        // detail pages also use, then reports the click.
        row.setOnClickListener(v -> {
            EmojiPackage emojiPackage = data.toEmojiPackage();
            Intent intent = new Intent(this, DTStorePackageDetailActivity.class);
            intent.putExtra("EmojiPackages", emojiPackage);
            startActivity(intent);
            itemListener.onPackageClick(data.guid, categoryId, position, data.promotion);
        });
        return row;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventCenter.getInstance().register(downloadListener);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, so no event reaches this page while it is paused.
        EventCenter.getInstance().unregister(downloadListener);
        super.onPause();
    }

    /** The page has been drawn once: it counts as shown. */
    public void onLayoutDraw() {
        // drawn lets only the first draw count, so "visitShopPage" is posted once per activity
        // instance.
        if (!drawn) {
            drawn = true;
            StoreManager.postText("visitShopPage");
        }
    }
}
