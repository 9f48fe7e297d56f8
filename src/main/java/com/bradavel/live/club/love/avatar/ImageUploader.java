/*
 * Uploads one image, or a list of files one after another, and reports the returned URLs, progress
 * and errors through UploadCallback. Each upload starts when message 1 is posted to an inner
 * Handler, which builds the request fields and hands the bytes to UploadManager. The manager's
 * response comes back as message 2 and is parsed on that Handler's thread. uploadMode, the byte
 * counters and fileBytes are shared between the public entry points and these Handler steps.
 * Starting a new upload before the previous response arrives therefore overwrites that state.
 */
package com.bradavel.live.club.love.avatar;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.UploadFileResponse;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.FileUtils;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageUploader {

    /**
     * Denominator for progress percentages: the single file's length, or the total the caller
     * supplies for a list.
     */
    private int totalLength;
    /**
     * Index into filePaths of the file being sent in list mode.
     */
    private int currentIndex;
    private int fileSize;
    /**
     * Sum of the sizes of list files the server has already confirmed. It is added to the live
     * byte count to give overall progress.
     */
    private int uploadedBytes;
    // 1: single file, 2: multiple files
    private int uploadMode = 1;
    private List<String> filePaths;

    private String mediaType = "pic";

    /**
     * Bytes of the file being sent now. They are replaced before each upload and cleared by
     * release.
     */
    private byte[] fileBytes;

    private List<String> uploadedUrls = new ArrayList<>();

    private UploadCallback callback;

    public ImageUploader(UploadCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                prepareUploadParams();

            } else if (what == 2) {
                String resultString = (String) msg.obj;
                LoveClubLogger.getInstance().debug(resultString);

                handleUploadResponse(resultString);
            }
            super.handleMessage(msg);
        }
    };

    private void handleUploadResponse(String resultString) {

        // Once a response arrives, any queued progress messages with code 4 are dropped.
        if (handler != null) {
            handler.removeMessages(4);
        }

        try {
            Gson gson = new Gson();
            UploadFileResponse response = gson.fromJson(resultString, UploadFileResponse.class);
            // Success needs result 1 and non-null data, which is the uploaded file's URL.
            if (response != null && response.getResult() == 1 && response.getData() != null) {
                if (uploadMode == 1) {
                    if (callback != null) {
                        callback.onSingleUploaded(response.getData());
                    }

                } else if (uploadMode == 2) {
                    // In list mode the finished file's size is added to uploadedBytes, and the
                    // next file starts only after this one succeeds; any error below stops the
                    // sequence. Example: with three paths, onAllUploaded fires after the third
                    // success with the three URLs in order.
                    uploadedBytes += fileSize;
                    uploadedUrls.add(response.getData());
                    currentIndex++;
                    if (currentIndex < filePaths.size()) {
                        uploadNextFile();
                    } else if ((uploadedUrls != null || uploadedUrls.size() == filePaths.size()) && callback != null) {
                        callback.onAllUploaded(uploadedUrls);
                    }
                }
            } else {
                // A response that parses to null is reported as -100002; otherwise the server's
                // own result code is passed on.
                if (callback != null) {
                    if (response != null) {
                        callback.onUploadError(response.getResult());
                    } else {
                        callback.onUploadError(-100002);
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or an exception thrown by a callback above, is logged with the raw
            // response and reported as -100003.
            LoveClubLogger.getInstance().error(resultString + "\n" + e);
            if (callback != null) {
                callback.onUploadError(-100003);
            }
        }
    }

    private void prepareUploadParams() {
        // The auth headers are extended with platform, app version and media type. The media type
        // is "pic" unless setVideoMode was called.
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        map.put(ParamKeys.platform, "android");
        map.put(ParamKeys.versionCode, "" + LoginManager.getInstance().getVersionCode());
        map.put("type", mediaType);
        doUpload(map);
    }

    private void uploadNextFile() {
        String filePath = null;
        try {
            // Reads the whole file at currentIndex into memory. A read failure or an index past
            // the end of the list reports -100001, and nothing is sent.
            filePath = filePaths.get(currentIndex);
            fileBytes = FileUtils.readBytes(filePath);
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
            if (callback != null) {
                callback.onUploadError(-100001);
            }
        }
    }

    private void doUpload(HashMap<String, String> map) {
        if (uploadMode == 2) {
            // fileSize is recorded only in list mode, so it can be added to uploadedBytes when the
            // server confirms this file.
            fileSize = fileBytes.length;
            LoveClubLogger.getInstance().debug("fileBytes:" + fileBytes.length);
        }

        UploadManager manager = UploadManager.getInstance();
        // The listener is replaced on the instance from getInstance before every upload. Each of
        // its callbacks posts a message to the handler rather than acting directly.
        manager.setListener(new UploadManager.UploadListener() {
            @Override
            public void onProgress(int count) {

                if (uploadMode == 2) {
                    // Example: with a 300-byte total, a finished 100-byte first file and 50 bytes
                    // of the second sent, progress is (100 + 50) * 100 / 300 = 50.
                    int percent = (int) ((uploadedBytes + count) * 100.0f / totalLength);
                    if (callback != null) {
                        callback.onProgress(percent);
                    }
                } else {
                    // Example: 256 of 1024 bytes sent gives 25.
                    int percent = (int) (count * 100.0f / totalLength);
                    if (callback != null) {
                        callback.onProgress(percent);
                    }

                    Message message = Message.obtain();
                    message.what = 4;
                    message.arg1 = count;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(int bytesTransferred) {
                if (uploadMode != 2) {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = bytesTransferred;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(int result, String content) {
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = result;
                message.obj = content;
                handler.sendMessage(message);
            }
        });
        // The file name is the current time in milliseconds followed by the user id. It is sent
        // under the form field "file" as image/jpeg.
        manager.upload(
                fileBytes,
                System.currentTimeMillis() + String.valueOf(UserLoginInfo.getInstance().getUid()),
                "file",
                ApiUrls.getUploadUrl(),
                map,
                "image/jpeg",
                60000);
    }

    public void release() {
        // After release, every callback path finds a null callback and stays silent. A response
        // already in flight is still parsed.
        this.fileBytes = null;
        this.callback = null;
    }

    public void setVideoMode() {
        // Applies to every later upload from this instance; nothing here switches back to "pic".
        mediaType = "video";
    }

    public void uploadBitmap(Bitmap bitmap) {
        uploadMode = 1;

        // The stream starts at the bitmap's raw byte count. PNG output is lossless, so the quality
        // value of 100 has no effect.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        fileBytes = stream.toByteArray();

        handler.sendEmptyMessage(1);
    }

    public void uploadFile(String filepath) {
        try {
            uploadMode = 1;
            fileBytes = FileUtils.readBytes(filepath);
            // A null read result leaves totalLength at 1, so the progress division has a nonzero
            // denominator.
            totalLength = fileBytes != null ? fileBytes.length : 1;

            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            // Only an IOException from reading is reported, as -100001, and the handler is never
            // posted.
            if (callback != null) {
                callback.onUploadError(-100001);
            }
        }
    }

    /**
     * length is the caller's total byte count for the whole list and is used only for progress.
     * All counters and earlier URLs are reset. The list is kept by reference, so changing it
     * during the upload changes what is sent.
     */
    public void uploadFiles(List<String> list, int length) {
        uploadMode = 2;
        totalLength = length;
        currentIndex = 0;
        fileSize = 0;
        uploadedBytes = 0;

        uploadedUrls.clear();

        filePaths = list;

        LoveClubLogger.getInstance().debug("mMaxLength:" + totalLength);

        uploadNextFile();
    }

    /**
     * Result callbacks run on the handler's thread. Read errors from uploadFile, and from the
     * first file of uploadFiles, are reported on the calling thread.
     */
    public interface UploadCallback {
        void onSingleUploaded(String url);

        void onProgress(int pos);

        void onAllUploaded(List<String> uris);

        void onUploadError(int result);
    }
}
