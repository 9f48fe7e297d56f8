/*
 * Builds the page in code: a bar with back and "Sort" buttons above a list that starts hidden.
 * Each onResume asks the resource store for the showing packages and hands the answer to
 * SettingPackagesCallback, so returning from the sorting page, which saves its order on pause,
 * reloads the list. The fields are package-visible, and the activity itself is handed to
 * SettingPackagesCallback and SettingBackClickListener.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdetec.bqmmsdk.packagelist.PackageListAdapter;
import com.valnezo.sdk.action.ActivityHelper;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.emoji.EmojiPackageModel;

import java.util.ArrayList;

/**
 * "My emojis": the downloaded packages, each removable, and a way to change their order.
 */
public class DTStorePackageSettingActivity extends Activity {
    ArrayList<EmojiPackageModel> packages;
    PackageListAdapter adapter;
    ListView packageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("<");
        back.setOnClickListener(new SettingBackClickListener(this));
        bar.addView(back);
        Button sort = new Button(this);
        sort.setText("Sort");
        sort.setOnClickListener(v -> startActivity(new Intent(this, DTStorePackageSortingActivity.class)));
        bar.addView(sort);
        layout.addView(bar);
        packageList = new ListView(this);
        packageList.setVisibility(View.GONE);
        layout.addView(packageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingPackagesCallback callback = new SettingPackagesCallback(this);
        // The anonymous ResourceCallback only maps onResult and onFailure onto
        // SettingPackagesCallback's onSuccess and onFailure; a new one is made on every resume.
        StoreManager.useResourceStore(manager -> manager.loadShowingPackages(new ResourceCallback<ArrayList<EmojiPackageModel>>() {
            @Override
            public void onResult(ArrayList<EmojiPackageModel> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        }, null));
    }
}
