/*
 * Binds a list of Friends beans to rows of a list widget, one row layout per item. getView
 * inflates the layout only when no recycled view is given and stores a ViewHolder of its child
 * views as the view's tag, so reused rows skip the lookups. For each row it loads the avatar
 * through Glide with a circular crop, sets the nickname, and hands the gender/age and level badges
 * to LoveClubUtils. The list and context are kept by reference, and the adapter itself never
 * modifies the list.
 */
package com.bradavel.live.club.love.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradavel.keep.bean.Friends;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {
    private Context context;
    private List<Friends> friends;


    public FriendsAdapter(List<Friends> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget draws nothing instead of asking for items.
        return friends!=null?friends.size():0;
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same friend while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflation happens once per row view; the holder attached as the tag lets later binds
            // of this view reuse the found children.
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_fans_item_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            // A recycled view already carries the holder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        Friends bean = friends.get(position);
        // Each bind starts a fresh Glide request into the same ImageView, which replaces any
        // earlier request still pending for that reused row.
        RequestBuilder<Drawable> thumbnailBuilder = Glide.with(context).load(bean.getAppface());
        // placeholder(0) gives no placeholder drawable, dontAnimate skips the fade-in, and
        // RESOURCE keeps the circle-cropped result in the disk cache.
        RequestOptions options = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).placeholder(0).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        thumbnailBuilder.apply(options);
        thumbnailBuilder.into(holder.portraitView);

        holder.nicknameView.setText(bean.getNickname());
        LoveClubUtils.setGenderBadgeDark(holder.ageView,bean.getSex(), bean.getAge());
        LoveClubUtils.setUserLevelBadgeByGender(holder.levelView, bean.getSex(), bean.getWealthLevel(), bean.getCharmLevel());
        // The sign line shows the same string resource for every friend, not per-item data.
        holder.signView.setText(LoveClubUtils.getString3(R.string.black_to_you));
        // The state icon is hidden on every bind, so a reused row never shows it.
        holder.stateView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        ImageView portraitView;
        TextView nicknameView;
        TextView levelView;
        TextView ageView;
        ImageView stateView;
        TextView signView;

        public ViewHolder(View convertView) {
            portraitView = convertView.findViewById(R.id.follow_and_fans_item_portrait);
            nicknameView = convertView.findViewById(R.id.follow_and_fans_item_nickname);
            ageView = convertView.findViewById(R.id.follow_and_fans_item_age);
            levelView = convertView.findViewById(R.id.follow_and_fans_item_level);
            stateView =  convertView.findViewById(R.id.follow_and_fans_item_state);
            signView =  convertView.findViewById(R.id.follow_and_fans_item_sign);
        }
    }
}
