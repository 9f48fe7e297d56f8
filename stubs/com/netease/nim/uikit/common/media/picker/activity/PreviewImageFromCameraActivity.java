// Stand-in for the IM UI kit's PreviewImageFromCameraActivity: shows the picture just taken
// ("ImageFilePath") with a send and a retake button, and answers with "RESULT_SEND" or
// "RESULT_RETAKE" beside the extras it was given.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.bradavel.live.R;
import com.netease.nim.uikit.common.util.file.AttachmentStore;

public class PreviewImageFromCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_preview_image_from_camera_activity);
        String path = getIntent().getStringExtra("ImageFilePath");
        ((ImageView) findViewById(R.id.nim_preview_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.nim_preview_send).setOnClickListener(v -> answer("RESULT_SEND"));
        findViewById(R.id.nim_preview_retake).setOnClickListener(v -> {
            AttachmentStore.delete(path);
            answer("RESULT_RETAKE");
        });
    }

    private void answer(String key) {
        Intent result = new Intent(getIntent());
        result.setComponent(null);
        result.putExtra(key, true);
        setResult(RESULT_OK, result);
        finish();
    }
}
