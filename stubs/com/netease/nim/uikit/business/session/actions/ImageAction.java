// Stand-in for the IM UI kit's ImageAction: picks a picture from the device and sends it.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.bradavel.live.R;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;

public class ImageAction extends BaseAction {
    private static final int PICK_IMAGE = 1;

    public ImageAction() {
        super(android.R.drawable.ic_menu_gallery, R.string.pick_image);
    }

    @Override
    public void onClick() {
        String path = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
        // This stub offers only the album and a single picture; the kit's image action lets the
        // user choose between camera and album and pick several pictures.
        PickImageActivity.start(getActivity(), makeRequestCode(PICK_IMAGE), PickImageActivity.FROM_LOCAL, path,
                false, 1, false, false, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, (file, isOrig) ->
                sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName())));
    }
}
