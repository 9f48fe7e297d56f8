/*
 * Opens the photo-option dialog for one album cell, keeping the cell's bind-time index and its
 * adapter so that PhotoOptionListener can act on that photo.
 */
package com.bradavel.live.club.love.my.activity;

import android.view.View;

import com.bradavel.live.club.love.my.view.PicPickDialog;

class PhotoItemClickListener implements View.OnClickListener {
    final EditUserActivity.PictureAdapter adapter;
    final int position;

    PhotoItemClickListener(EditUserActivity.PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PicPickDialog dialog = new PicPickDialog(adapter.activity);
        dialog.setPickMode(false, new PhotoOptionListener(this, dialog));
        dialog.show();
    }
}
