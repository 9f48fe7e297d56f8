// Stand-in for the IM UI kit's PickImageActivity: takes a picture with the camera (returned as
// "file_path", a file made for the caller: "from_local" false) or picks one from the device
// (returned as the result's Uri). Cropping and multiple choice are not offered.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class PickImageActivity extends Activity {
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_FILE_PATH = "file_path";
    private static final int REQUEST = 1;

    /**
     * multiSelect, maxSelect, supportOriginal, crop, outputX and outputY are dropped in this stub
     * and never reach the started activity, unlike the kit's picker, which passes them on to its
     * picker screen.
     */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int maxSelect, boolean supportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_FILE_PATH, outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getIntent().getStringExtra(EXTRA_FILE_PATH))));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        if (resultCode == RESULT_OK && getIntent().getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_LOCAL && data != null) {
            Intent result = new Intent();
            result.setData(data.getData());
            setResult(RESULT_OK, result);
        } else if (resultCode == RESULT_OK && new File(path).isFile()) {
            Intent result = new Intent();
            result.putExtra(EXTRA_FILE_PATH, path);
            result.putExtra("from_local", false);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
