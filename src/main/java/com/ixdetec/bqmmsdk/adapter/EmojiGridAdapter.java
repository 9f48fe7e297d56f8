/*
 * Binds a list of Emoji to image cells of a grid and reuses any cell the grid hands back. getView
 * builds and sizes a cell only when none is recycled. It then loads the emoji's thumbnail into the
 * cell, from the local file when that file exists and from the thumbnail URL otherwise.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.loader.ImageLoader;

import java.util.List;

/**
 * Cells of a package's emoji grid, each the emoji's thumbnail: 50dp for small emojis, 70dp for
 * stickers.
 */
public class EmojiGridAdapter extends BaseAdapter {
    private final List<Emoji> emojis;
    private final Context context;
    /**
     * Fixed for the adapter's life, so every recycled cell already has the right height.
     */
    private final boolean isEmoji;

    public EmojiGridAdapter(List<Emoji> emojis, Context context, boolean isEmoji) {
        this.emojis = emojis;
        this.context = context;
        this.isEmoji = isEmoji;
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            // Only the height is set; the width fills the column, and the dp value is converted to
            // pixels for the screen's density.
            int size = DensityUtil.dpToPx(isEmoji ? 50 : 70);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            int padding = DensityUtil.dpToPx(5);
            cell.setPadding(padding, padding, padding, padding);
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Emoji emoji = emojis.get(position);
        // The local path is used only if it names an existing file; a missing file falls back to
        // the URL. The cast selects the load overload that takes an Object.
        String local = emoji.getPathofThumb();
        ImageLoader.with(cell).placeholder("bqmm_ui_image_bg")
                .load((Object) (local != null && new java.io.File(local).isFile() ? local : emoji.getThumbail()));
        return cell;
    }
}
