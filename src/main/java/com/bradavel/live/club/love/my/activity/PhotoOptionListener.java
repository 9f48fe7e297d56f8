/*
 * Handles the replace and delete choices from a photo cell's dialog, closing the dialog first in
 * both cases. Replace calls choosePhoto in replace mode at the stored index. Delete removes that
 * index from photoKeys and photos together, only when it is in range of both. It then notifies the
 * grid, rebinds the following cells so their captured indices shift down, and marks the album as
 * changed.
 */
package com.bradavel.live.club.love.my.activity;

import android.view.View;

import com.bradavel.live.R;
import com.bradavel.live.club.love.my.view.PicPickDialog;

class PhotoOptionListener implements View.OnClickListener {
    final PhotoItemClickListener itemListener;
    final PicPickDialog dialog;

    PhotoOptionListener(PhotoItemClickListener itemListener, PicPickDialog dialog) {
        this.itemListener = itemListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == R.id.pick_image) {
            itemListener.adapter.activity.choosePhoto(itemListener.position, true);
        } else if (view.getId() == R.id.pick_delete) {
            if (itemListener.position < itemListener.adapter.activity.photoKeys.size() && itemListener.position < itemListener.adapter.activity.photos.size()) {
                itemListener.adapter.activity.photoKeys.remove(itemListener.position);
                itemListener.adapter.activity.photos.remove(itemListener.position);
                itemListener.adapter.activity.pictureAdapter.notifyItemRemoved(itemListener.position);
                itemListener.adapter.activity.pictureAdapter.notifyItemRangeChanged(itemListener.position, itemListener.adapter.getItemCount() - itemListener.position);
                itemListener.adapter.activity.hasChanges = true;
            }
        }
    }
}
