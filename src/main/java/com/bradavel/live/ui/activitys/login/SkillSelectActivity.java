/*
 * Screen where the user picks labels from a three-column grid and submits them. onCreate builds
 * the grid and pre-selects any ids passed in the "sids" extra, then loadSkillLabels fetches the
 * labels into the same adapter. The selection is kept in SkillAdapter, and submitSkills reads it
 * back, joins it with commas and posts it. The titles, and the home screen opened after a
 * successful submit, depend on whether UserLoginInfo's sex value is 2.
 */
package com.bradavel.live.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.SkillLabelResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.decoration.GridItemDecoration;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.auth.adapter.SkillAdapter;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import app.net.response.BaseResponse;
import com.mt.http.net.JsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkillSelectActivity extends BaseActivity {
	private SkillAdapter skillAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_select_layout);
		ArrayList<String> sids = getIntent().getStringArrayListExtra("sids");
		// The top back arrow is hidden, so this screen is left by system back or by a successful
		// submit.
		findViewById(R.id.top_back).setVisibility(View.GONE);
		TextView topTitle = findViewById(R.id.top_title);
		TextView selectTitle = findViewById(R.id.activity_skill_select_title);
		// A sex value of 2 selects one pair of title strings; every other value, including unset,
		// selects the other.
		if (UserLoginInfo.getInstance().getSex() == 2) {
			topTitle.setText(R.string.my_features);
			selectTitle.setText(R.string.what_girl);
		} else {
			topTitle.setText(R.string.like_girl);
			selectTitle.setText(R.string.what_girl_your_meet);
		}
		RecyclerView recyclerView = findViewById(R.id.activity_skill_select_list);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		skillAdapter = new SkillAdapter(this, true);
		// Pre-selection applies only to a non-empty list; a missing extra leaves the adapter's
		// default selection.
		if (sids != null && sids.size() > 0) {
			skillAdapter.setSelectedIds(sids);
		}
		recyclerView.setAdapter(skillAdapter);
		recyclerView.addItemDecoration(new GridItemDecoration(3, 0, 17, 9));
		findViewById(R.id.activity_skill_title).setVisibility(View.VISIBLE);
		findViewById(R.id.top_back).setOnClickListener(v -> finish());
		findViewById(R.id.activity_skill_select_ok).setOnClickListener(v -> submitSkills());
		loadSkillLabels();
	}

	private void submitSkills() {
		HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
		StringBuilder builder = new StringBuilder();
		List<String> skills = skillAdapter.getSelectedIds();
		// An empty selection stops here with a toast, before any request is sent.
		if (skills == null || skills.size() == 0) {
			LoveClubUtils.showToastRes(R.string.choose_least_one);
			return;
		}
		for (int i = 0; i < skills.size(); i++) {
			// Every id except the last gets a trailing comma, e.g. ["3", "7", "12"] becomes
			// "3,7,12".
			builder.append((i < skills.size() - 1) ? skills.get(i) + "," : skills.get(i));
		}
		params.put("skills", builder.toString());
		ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SUBMIT_SKILLS), new RequestParams(params),
				new JsonResponseHandler(BaseResponse.class) {
					@Override
					public void onFailure(Throwable arg0) {
						LoveClubUtils.showToastText(getString(R.string.fail_to_net));
					}

					@Override
					public void onSuccess(BaseResponse obj) {
						if (obj.getResult() == 1) {
							LoveClubUtils.showToastRes(R.string.commit_success2);
							// A sex value of 2 opens the home intent from Navigator, and others
							// open HomeActivity; both paths then apply the fade transition and
							// close this screen.
							if (UserLoginInfo.getInstance().getSex() == 2) {
								Intent boyHome = Navigator.getHomeIntent(SkillSelectActivity.this);
								startActivity(boyHome);
							} else {
								Intent intent = new Intent(SkillSelectActivity.this, HomeActivity.class);
								startActivity(intent);
								finish();
							}
							// Called right after startActivity so the fade applies to this switch
							// of screens.
							overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
							finish();
						} else {
							LoveClubUtils.showToastText(obj.getMsg());
						}
					}
				});
	}

	private void loadSkillLabels() {
		HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
		ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SKILL_LABELS), new RequestParams(params),
				new JsonResponseHandler(SkillLabelResponse.class) {
					// Only success is handled, so a failed label fetch leaves the grid empty with
					// no message; the cast holds because the handler was built with
					// SkillLabelResponse.class.
					@Override
					public void onSuccess(BaseResponse obj) {
						SkillLabelResponse lables = (SkillLabelResponse) obj;
						skillAdapter.setLabels(lables.getData());
						skillAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
