/*
 * Finishes itself right after the base activity's onCreate runs, so it never shows a layout.
 */
package com.bradavel.live.ui.activitys;

import android.os.Bundle;

import com.bradavel.live.ui.activitys.base.BaseActivity;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();

    }


}
