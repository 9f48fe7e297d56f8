/*
 * Implements every upload callback, plus onAvatarUpdated, with empty bodies, so a caller overrides
 * only the events it needs.
 */
package com.bradavel.live.club.love.avatar;

import java.util.List;

public class AvatarPickerAdapter implements ImageUploader.UploadCallback {

    public void onSingleUploaded(String url) {

    }

    public void onProgress(int pos) {
    }

    public void onAllUploaded(List<String> uris) {

    }

    @Override
    public void onUploadError(int result) {

    }

    public void onAvatarUpdated() {

    }
}
