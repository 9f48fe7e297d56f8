/*
 * Shows an invitation share image in a dialog and lets the user save it to the gallery. The
 * constructor lays out the window and starts a Glide load of the image url while the activity
 * shows its loading indicator. The close and save buttons stay hidden until the bitmap arrives, so
 * a save can start only once the bitmap field holds the image. Saving runs behind a
 * storage-permission check: it writes the bitmap to a file and then adds that file to the gallery.
 */
package com.bradavel.live.club.love.my.view;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bradavel.keep.bean.http.InvitationShareResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.MediaUtil;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.yanzhenjie.permission.a;

import java.util.List;

/**
 * 邀请分享图片弹框，图片加载完成后可保存到相册
 */
public class InvitationShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity used for the loading indicator, the permission check and the gallery insert;
     * dismiss sets it to null.
     */
    private BaseActivity mActivity;
    private ImageView bgImage;
    private View closeView;
    private View saveButton;
    /**
     * The loaded, rounded bitmap; null until onResourceReady runs, and null again after dismiss.
     */
    private Bitmap bitmap;

    public InvitationShareDialog(BaseActivity activity, InvitationShareResponse.InvitationShare invitationShare) {
        super(activity, R.style.msDialogTheme);
        mActivity = activity;
        loadImage(invitationShare.getImg());
    }

    /**
     * The layout is set from the constructor, so the views exist as soon as the dialog is created.
     * If the dialog has no window, nothing is set up and no load starts.
     */
    private void loadImage(String imageUrl) {
        Window window = this.getWindow();
        if (null == window) return;
        window.setContentView(R.layout.dialog_invitation_share);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Wrap content in both directions so the dialog takes its size from its content rather
        // than a fixed width.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        bgImage = findViewById(R.id.dialog_invitation_share_bg);
        closeView = findViewById(R.id.dialog_close);
        saveButton = findViewById(R.id.dialog_save_picture_btn);
        closeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Hidden until the image loads. If loading fails they stay hidden, and the dialog can then
        // be closed only by touching outside it or going back, since it is cancelable.
        closeView.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);


        mActivity.loading();

        // Loading with the application context ties the request to the app's lifecycle, not the
        // dialog's or the activity's, so the callbacks can still run after either goes away.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(AppContext.getContext()).asBitmap();
        requestBuilder.load(imageUrl);
        // ALL caches both the downloaded source and the transformed result; RoundedCorners(15)
        // rounds the bitmap's corners with a 15-pixel radius before delivery.
        requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCorners(15)));
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The indicator is closed only while the activity reference is still set, i.e. the
                // dialog has not been dismissed.
                if (mActivity != null) {
                    mActivity.dismissProgressDialog();
                }
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    mActivity.dismissProgressDialog();
                    // The bitmap is kept so that save can write it out and dismiss can release it.
                    bitmap = resource;
                    bgImage.setImageBitmap(bitmap);
                    mActivity.dismissProgressDialog();
                    closeView.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    LoveClubLogger.getInstance().logException(e);
                    LoveClubUtils.showToastRes(R.string.fail_to_net);
                }
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After dismiss, mActivity is null; a late load failure skips it, but a late image or
        // permission result that reaches it will throw.
        mActivity = null;
        // The bitmap is owned by the image cache, so only the reference is dropped here.
        bitmap = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            case R.id.dialog_save_picture_btn:
                // Request code 100 tags this check. Both read and write storage are requested
                // because the bitmap is first written to a file and then added to the gallery.
                new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        try {
                            // The file name is the current time in milliseconds plus ".jpg", so
                            // repeated saves get distinct names unless two land in the same
                            // millisecond.
                            String dstPath = MediaUtil.saveBitmapToFile(TimeUtil.currentTimeMillis() + ".jpg", bitmap);
                            LoveClubLogger.getInstance().debug("dstPath:" + dstPath);
                            MediaUtil.insertImageToGallery(mActivity, dstPath);
                            LoveClubUtils.showToastText("Saved successfully");
                        } catch (Exception e) {
                            LoveClubLogger.getInstance().logException(e);
                            LoveClubUtils.showToastText("Save failed");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        a.b(mActivity).f();
                    }
                }).checkPermission(mActivity, 100,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }
}
