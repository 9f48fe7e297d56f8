/*
 * Binds a list of emoji package models to rows built by SortItemViewFactory, showing each
 * package's cover image and name. The list is held by reference, and removeItem, addItem and
 * setItems each call notifyDataSetChanged so the attached view redraws. Rows are recycled through
 * a ViewHolder kept in the row's tag, which replaces the id map the factory put there.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.bqmmsdk.widget.SortItemViewFactory;
import com.ixdetec.bqmmsdk.loader.ImageLoader;

import java.util.List;
import java.util.Map;

public class PackageAdapter extends BaseAdapter {
	
	private List<EmojiPackageModel> items;
	private Context context;
	
	public PackageAdapter(List<EmojiPackageModel> items, Context context) {
		super();
		this.context = context;
		this.items = items;
	}

	public List<EmojiPackageModel> getItems() {
		return items;
	}

	public void removeItem(int index) {
		this.items.remove(index);
		this.notifyDataSetChanged();
	}

	public void addItem(EmojiPackageModel item, int index) {
		this.items.add(index, item);
		this.notifyDataSetChanged();
	}
	
	public void setItems(List<EmojiPackageModel> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across inserts or removals.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder();
		
		final EmojiPackageModel item = (EmojiPackageModel) getItem(position);
		
		// A new row arrives with a Map tag from the factory naming the ids of its child views;
		// those ids are resolved once, then the tag is overwritten with the holder so recycled
		// rows skip the lookup.
		if (convertView == null) {
			convertView = SortItemViewFactory.create(this.context);

            Map tag = (Map) convertView.getTag();

            holder.icon = (ImageView) convertView.findViewById((Integer) tag.get("sortItemImageView"));
            holder.name = (TextView) convertView.findViewById((Integer) tag.get("sortItemTextViewName"));
            holder.sortImage = (ImageView) convertView.findViewById((Integer) tag.get("sortItemImagesort"));
            holder.divider = (TextView) convertView.findViewById((Integer) tag.get("sortItemSpliteline"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoader.with(holder.icon).placeholder("bqmm_ui_image_bg", 0xFFCFCFCF).load((Object) item.cover);
				
		// A null name leaves whatever text a recycled row last showed.
		if (item.name != null) {
			holder.name.setText(item.name);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView sortImage;
        TextView divider;
	}
}
