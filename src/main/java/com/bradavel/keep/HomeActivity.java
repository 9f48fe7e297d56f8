/*
 * Builds the home screen and wires the three tab buttons to showTab. It shows the tab named by
 * jump_key at creation and, through handIntent, for later intents. It registers for unread-count
 * changes in onCreate and unregisters in onDestroy, showing the count on the messages badge.
 * Clicks pass the same tab names as the extra, so clicks and intents take one path.
 */
package com.bradavel.keep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.dynamic.activity.DynamicListActivity;
import com.bradavel.live.club.love.home.view.HomeContainer;
import com.bradavel.live.club.love.msg.reminder.ReminderManager;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import app.rpc.records.AppConstants2;

/**
 * The home screen: HomeContainer, the tab host, over the bar of its tabs (match; discover or my
 * center; messages). The jump_key extra names the tab to show: msg the messages, my the left tab,
 * any other (recommend) the match tab; dynamic opens the feed over the match tab (no tab holds it).
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, ReminderManager.UnreadNumChangedCallback {

    private HomeContainer homeContainer;
    private TextView msgUnreadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeContainer = findViewById(R.id.home_container);
        findViewById(R.id.home_tab_match).setOnClickListener(this);
        findViewById(R.id.home_tab_discover).setOnClickListener(this);
        findViewById(R.id.home_tab_msg).setOnClickListener(this);
        showTab(getIntent().getStringExtra(AppConstants2.JUMP_KEY));
        // Found before the callback is registered, because onUnreadNumChanged writes to this view.
        msgUnreadView = findViewById(R.id.home_message_unread_view);
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this, true);
    }

    @Override
    protected void onDestroy() {
        // The false flag undoes the registration that onCreate made with true.
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this, false);
        super.onDestroy();
    }

    @Override
    public void onUnreadNumChanged(int systemUnread) {
        // The text is set even for 0, but the badge is hidden then; for example, 3 shows "3" and 0
        // hides it.
        msgUnreadView.setText(String.valueOf(systemUnread));
        msgUnreadView.setVisibility(systemUnread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handIntent(Intent intent) {
        // BaseActivity.onCreate calls this before the container exists; onCreate shows the tab then
        if (homeContainer != null) {
            showTab(intent.getStringExtra(AppConstants2.JUMP_KEY));
        }
    }

    private void showTab(String tab) {
        // A null or unknown tab falls to the match tab. For example, "dynamic" shows the match tab
        // and then opens the feed, and "my" shows the discover tab.
        if (AppConstants2.TAB_MSG.equals(tab)) {
            homeContainer.showMsgTab();
        } else if (AppConstants2.TAB_MY.equals(tab)) {
            homeContainer.showDiscoverTab();
        } else {
            homeContainer.showMatchTab();
        }
        // This is checked apart from the tab chain, so the feed opens over the tab just shown,
        // which for "dynamic" is always the match tab.
        if (AppConstants2.TAB_DYNAMIC.equals(tab)) {
            startActivity(new Intent(this, DynamicListActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // The match button passes recommend, which reaches showTab's last branch like any
        // unmatched name.
        switch (v.getId()) {
            case R.id.home_tab_match:
                showTab(AppConstants2.TAB_RECOMMEND);
                break;
            case R.id.home_tab_discover:
                showTab(AppConstants2.TAB_MY);
                break;
            case R.id.home_tab_msg:
                showTab(AppConstants2.TAB_MSG);
                break;
        }
    }
}
