/*
 * Builds a vertical layout in code from three intent extras: the picture address in "author_icon"
 * and the texts in "author_name" and "author_description". ActivityHelper.setup runs before any
 * view is made, and a missing extra reads as null.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.action.ActivityHelper;
import com.valnezo.sdk.widget.AsyncImageView;

/**
 * A package author's page: the author's picture, name and description.
 */
public class DTStoreAuthorHomepageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        AsyncImageView icon = new AsyncImageView(this);
        // The picture loads through AsyncImageView with the size arguments -1, -1 and no callback.
        icon.load(getIntent().getStringExtra("author_icon"), -1, -1, null);
        layout.addView(icon);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("author_name"));
        layout.addView(name);
        TextView description = new TextView(this);
        description.setText(getIntent().getStringExtra("author_description"));
        layout.addView(description);
        setContentView(layout);
    }
}
