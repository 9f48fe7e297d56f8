/*
 * Base for the pages that list users. A subclass names the endpoint and the response class, says
 * how to pull the list out of the response, and gives each user's uid and how to fill a row.
 * onCreateView sets up the list and calls load, which fetches with the auth headers only and swaps
 * in the whole list on success. Rows reuse their views, and a tap opens the profile for that
 * user's uid.
 */
package com.bradavel.live.club.love.msg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bradavel.live.R;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of ContactListActivity: the users of one list (follows or fans) from the server, each
 * opening its profile.
 */
abstract class ContactFragment<T> extends Fragment {
    /**
     * Replaced wholesale on each successful load; item positions index it directly.
     */
    private final List<T> users = new ArrayList<>();
    /**
     * Set to null in onDestroyView, which the load callback checks to tell that the view is gone.
     */
    private ListView listView;
    private TextView emptyView;
    private UserAdapter adapter;

    /** The list's path and the response it answers with. */
    protected abstract String path();

    protected abstract Class<? extends BaseResponse> responseClass();

    /**
     * May return null, and load then treats it as an empty list.
     */
    protected abstract List<T> usersOf(BaseResponse response);

    /**
     * Must be decimal digits, since a tap parses it with Integer.valueOf.
     */
    protected abstract String uid(T user);

    protected abstract void bind(T user, ImageView avatar, TextView nickname, TextView age, TextView sign);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_text);
        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) ->
                Navigator.openUserInfo(getContext(), Integer.valueOf(uid(users.get(position))), null));
        // Loads again each time the view is created, e.g. when the page comes back after its view
        // was destroyed.
        load();
        return view;
    }

    private void load() {
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(path()), new RequestParams(LoveClubUtils.buildAuthHeaders()),
                new JsonResponseHandler(responseClass()) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // An answer that arrives after onDestroyView is dropped, so it never
                        // touches the views of a destroyed page.
                        if (listView == null) {
                            return;
                        }
                        // A refused request shows the server message and keeps the old list.
                        if (response.getResult() != 1) {
                            LoveClubUtils.showToastText(response.getMsg());
                            return;
                        }
                        users.clear();
                        List<T> list = usersOf(response);
                        if (list != null) {
                            users.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty text is shown only after a successful load with no users;
                        // until then it keeps its layout visibility.
                        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its views and is only rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_fans_item_layout, parent, false);
            }
            bind(users.get(position), convertView.findViewById(R.id.follow_and_fans_item_portrait),
                    convertView.findViewById(R.id.follow_and_fans_item_nickname),
                    convertView.findViewById(R.id.follow_and_fans_item_age),
                    convertView.findViewById(R.id.follow_and_fans_item_sign));
            return convertView;
        }
    }

    /**
     * Shared row filler for subclasses; age and sex go to one badge view.
     */
    static void bindUser(String appface, String nickname, int sex, int age, String intro,
                         ImageView avatarView, TextView nicknameView, TextView ageView, TextView signView) {
        ImageLoader.loadAvatar(avatarView, appface);
        nicknameView.setText(nickname);
        LoveClubUtils.setGenderBadgeDark(ageView, sex, age);
        signView.setText(intro);
    }
}
