/*
 * Shows a picked image in a clip frame, lets the user rotate it in 90-degree steps and saves the
 * clipped bitmap as a JPEG. The source path comes from the "path" extra. The output path is fixed
 * when the screen opens, from a timestamp under external storage, or under the cache directory
 * when storage is unmounted and removable. Confirming clips, saves, returns the saved path under
 * "path" with RESULT_OK and recycles the bitmap; cancelling finishes with no result.
 */
package com.bradavel.live.club.love.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.bradavel.live.R;
import com.bradavel.live.club.love.my.view.ClipImageLayout;
import com.bradavel.live.club.love.util.ImageUtil2;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoClipActivity extends BaseActivity {

    private ClipImageLayout clipLayout;
    private Bitmap bitmap;
    private Button okButton;
    private RelativeLayout cancelLayout;
    private RelativeLayout rotateLayout;
    private int rotation = 0;
    private Context context;
    private String savePath;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_clip);
        context = this;
        init();
    }

    private void init() {
        titleView = findViewById(R.id.clip_title);
        titleView.setText(Html.fromHtml(LoveClubUtils.getString2(R.string.clip_photo_tips)));

        rotateLayout = this.findViewById(R.id.rotate_menu);
        cancelLayout = this.findViewById(R.id.bt_photo_cancle);
        okButton = this.findViewById(R.id.bt_photo_ok);

        Bundle bundle = getIntent().getExtras();
        // Expects an extras bundle; the "path" value is cast to String and given to the clip
        // layout.
        String path = (String) bundle.get("path");

        clipLayout = findViewById(R.id.id_clipImageLayout);
        clipLayout.setHorizontalPadding(1);
        clipLayout.setProportion(10, 10);
        clipLayout.setImageDrawable(path);
        // Computed once here, so each confirm on this screen writes to the same file.
        savePath = createOutputPath();
        cancelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bitmap = clipLayout.clip();

                ImageUtil2 imageUtil2 = new ImageUtil2(getApplicationContext());
                // A null clip leaves the screen open with nothing saved.
                if (null != bitmap) {
                    imageUtil2.saveBitmap(savePath, bitmap);

                    Intent intent = new Intent();
                    intent.putExtra("path", savePath);
                    setResult(RESULT_OK, intent);
                    finish();
                    // Recycled after finish is requested; by then the bitmap has already been
                    // written to savePath.
                    recycleBitmap();
                }
            }
        });
        rotateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The angles passed to the layout run 90, 180, 270, then 0 after the reset to -90,
                // then 90 again: one full turn per four taps.
                rotation = rotation + 90;
                Log.d("mrs", "--------------setOnClickListener----------:" + rotation);
                clipLayout.setRotaingImageView(rotation);

                if (rotation == 270) {
                    rotation = -90;
                }
            }
        });

    }

    public String createOutputPath() {

        StringBuilder sb = new StringBuilder();
        // The name has one-second precision, e.g. a clip at 14:05:09 gives a name ending in
        // _140509.jpg.
        sb.append(getStorageDirectory()).append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())).append(".jpg");
        return sb.toString();
    }

    public String getStorageDirectory() {

        StringBuilder sb = new StringBuilder();
        File file = Environment.getExternalStorageDirectory();
        // The cache directory is used only when external storage is both not mounted and
        // removable; in any other case the external storage root is used.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            file = context.getCacheDir();
        }

        sb.append(file.getPath()).append(File.separator).append("");

        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        recycleBitmap();
        super.onDestroy();
    }

    /**
     * 调用系统的内存管理
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Light status-bar text for this screen.
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }
}
