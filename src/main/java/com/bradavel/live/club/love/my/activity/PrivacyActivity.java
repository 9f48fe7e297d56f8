/*
 * Shows a title bar and two entries. A tap either finishes the screen, opens BlackListActivity, or
 * opens H5WebViewActivity with the privacy policy's URL and title in its extras.
 */
package com.bradavel.live.club.love.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.live.activity.H5WebViewActivity;
import com.bradavel.live.club.love.settings.activity.BlackListActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

/**
 * The privacy entry of the settings: the blacklist and the privacy policy.
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ((TextView) findViewById(R.id.top_title)).setText(LoveClubUtils.getString3(R.string.privacy));
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.privacy_black_list).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views wired in onCreate reach here, and any other id is ignored.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.privacy_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            // The braces scope intent to this case, and the break below still belongs to it, so
            // the case does not fall into default.
            case R.id.privacy_policy: {
                Intent intent = new Intent(this, H5WebViewActivity.class);
                // The page gets the URL through KEY_URL and its title through KEY_TITLE, so both
                // keys must match what H5WebViewActivity reads.
                intent.putExtra(ParamKeys.KEY_URL, ApiUrls.getUrl(ApiUrls.PRIVACY_POLICY));
                intent.putExtra(ParamKeys.KEY_TITLE, LoveClubUtils.getString3(R.string.privacy_policy));
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
}
