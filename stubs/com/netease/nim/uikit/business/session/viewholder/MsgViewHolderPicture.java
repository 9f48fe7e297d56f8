// Stand-in for the IM UI kit's picture message item: the picture's file, else its address.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bradavel.live.R;
import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import java.io.File;

public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView imageView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.nim_message_item_thumbnail);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        if (attachment.getPath() != null && new File(attachment.getPath()).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, Math.max(attachment.getWidth(), attachment.getHeight()) / 400);
            imageView.setImageBitmap(BitmapFactory.decodeFile(attachment.getPath(), options));
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            Glide.with(context).load(attachment.getUrl()).into(imageView);
        }
    }
}
