// Stand-in for the IM UI kit's SendImageHelper: turns a picker's or the camera preview's result
// into the scaled picture that is sent.
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradavel.live.R;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    /**
     * The picker's file ("file_path", or the result's Uri) is scaled and handed on; a file the
     * picker made for this ("from_local" false) is removed afterwards.
     */
    public static void sendImageAfterSelfImagePicker(Context context, Intent data, Callback callback) {
        String path = data.getStringExtra("file_path");
        boolean local = data.getBooleanExtra("from_local", true);
        if (TextUtils.isEmpty(path) && data.getData() != null) {
            path = copy(context, data.getData());
            local = false;
        }
        File scaled = TextUtils.isEmpty(path) ? null : ImageUtil.getScaledImageFileWithMD5(new File(path), "image/jpeg");
        if (!local) {
            AttachmentStore.delete(path);
        }
        if (scaled == null) {
            Toast.makeText(context, R.string.picker_image_error, Toast.LENGTH_LONG).show();
            return;
        }
        ImageUtil.makeThumbnail(context, scaled);
        // isOrig is always false in this stub, unlike the kit's helper, which reads the user's
        // original-picture choice from the picker's result.
        callback.sendImage(scaled, false);
    }

    /** The picture the camera preview accepted ("ImageFilePath"). */
    public static void sendImageAfterPreviewPhotoActivityResult(Intent data, Callback callback) {
        String path = data.getStringExtra("ImageFilePath");
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            callback.sendImage(new File(path), false);
        }
    }

    private static String copy(Context context, Uri uri) {
        String path = StorageUtil.getWritePath(StringUtil.get32UUID(), StorageType.TYPE_TEMP);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
