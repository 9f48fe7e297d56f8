/*
 * Handles taps on a DTImageView according to its load state. A ready tile with a type-1 action
 * opens that action under the tile's trackingId. Any other ready tile starts ImageDetail with the
 * session, GIF id, url and intrinsic size. A failed tile retries by rebuilding its drawables, and
 * a tile that is still loading ignores the tap.
 */
package com.valnezo.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.sdk.resource.DrawableCompat;
import com.valnezo.sdk.view.GifDrawable;
import com.valnezo.sdk.visible.load.Loadable;

class ImageClickListener implements View.OnClickListener {

    final DTImageView image;
    final Context context;

    ImageClickListener(DTImageView imageView, Context context) {
        this.image = imageView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Loadable.LoadState state = image.getState();
        if (state == Loadable.LoadState.READY) {
            if (image.imageData != null && image.imageData.type == 1 && image.imageData.item != null && image.imageData.item.action != null) {
                // The view's context must be an Activity. A null trackingId makes openAction use a
                // new time-based id.
                ActionLauncher.openAction((Activity) image.getContext(), image.imageData.item.action, image.imageData.item.url, "imagetail_adclick", null, image.trackingId);
            } else {
                Intent intent = new Intent(context, ImageDetail.class);
                intent.putExtra("session_id", image.sessionId);
                intent.putExtra("gif_id", image.gifId);
                intent.putExtra("gif_url", image.url);
                intent.putExtra("gif_width", image.mainDrawable == null ? 0 : image.mainDrawable.getIntrinsicWidth());
                intent.putExtra("gif_height", image.mainDrawable == null ? 0 : image.mainDrawable.getIntrinsicHeight());
                context.startActivity(intent);
            }
        } else if (state == Loadable.LoadState.FAILED) {
            // The retry drawable is created with a null listener. The indicator GIF is rebuilt or
            // cleared to match the current data.
            image.mainDrawable = GifDrawable.create(image.url, image.getResources(), image.playAnimation, image.loadingDrawable, image.cacheEnabled, image.failedDrawable, null);
            image.imageView.setBackgroundDrawable(image.mainDrawable);
            if (image.imageData != null && image.imageData.type == 1 && image.imageData.item != null && image.imageData.item.imageUrl != null) {
                image.overlayDrawable = new GifDrawable(image.imageData.item.imageUrl, null, image.getResources(), false, null);
                DrawableCompat.setBackground(image.indicatorView, image.overlayDrawable);
            } else {
                DrawableCompat.setBackground(image.indicatorView, null);
            }
            image.invalidate();
        }
    }
}
