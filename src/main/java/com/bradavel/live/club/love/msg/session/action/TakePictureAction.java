/*
 * Opens the camera through PickImageActivity, then sends the shot as an image message in the
 * current chat. onClick picks a fresh temp path and starts the picker with a request code from
 * makeRequestCode. onActivityResult gets the result back and passes it to SendImageHelper, whose
 * callback builds the image message for this chat's account and session type and sends it.
 */
package com.bradavel.live.club.love.msg.session.action;

import android.app.Activity;
import android.content.Intent;

import com.bradavel.live.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;

/**
 * Takes a picture with the camera and sends it.
 */
public class TakePictureAction extends BaseAction {
    private static final int TAKE_PICTURE = 1;

    public TakePictureAction() {
        super(R.drawable.chating_video_open_camera, R.string.msg_type_img);
    }

    @Override
    public void onClick() {
        // A fresh UUID-based name keeps each shot from overwriting an earlier temp file.
        String path = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
        PickImageActivity.start(getActivity(), makeRequestCode(TAKE_PICTURE), PickImageActivity.FROM_CAMERA, path,
                false, 1, false, false, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled shot or an empty result sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, (file, isOrig) ->
                sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName())));
    }
}
