// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served in that version: the
// picker screen. It lists the pictures or videos found in the shared Pictures, DCIM and Movies
// folders, one check box each; "done" hands the checked ones back through
// PictureSelector.putIntentResult. In preview mode it shows the given media at the position.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_THEME = "picture_theme";
    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_MIN = "picture_min";
    static final String EXTRA_SELECTED = "picture_selected";
    static final String EXTRA_PREVIEW = "picture_preview";
    static final String EXTRA_PREVIEW_POSITION = "picture_preview_position";

    private final List<LocalMedia> media = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();
    private int max;
    private int min;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        List<LocalMedia> preview = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_PREVIEW);
        if (preview != null) {
            showPreview(preview, getIntent().getIntExtra(EXTRA_PREVIEW_POSITION, 0));
            return;
        }
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        min = getIntent().getIntExtra(EXTRA_MIN, 0);
        List<LocalMedia> selected = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        int mimeType = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofAll());

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView done = new TextView(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithPicked());
        list.addView(done);
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            // listFiles gives only the folder's own entries, and toMedia drops anything that is
            // not a file, so media in subfolders such as DCIM/Camera never show; the library
            // instead queries MediaStore for media anywhere on the device's storage.
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                LocalMedia item = toMedia(file, mimeType);
                if (item == null) {
                    continue;
                }
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                box.setChecked(isIn(selected, file.getPath()));
                box.setOnCheckedChangeListener((b, checked) -> {
                    // A box past max is unchecked without a word; the library refuses the pick
                    // with a toast naming the maximum.
                    if (checked && pickedCount() > max) {
                        b.setChecked(false);
                    }
                });
                media.add(item);
                boxes.add(box);
                list.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private LocalMedia toMedia(File file, int mimeType) {
        if (!file.isFile()) {
            return null;
        }
        String type = PictureMimeType.fileToType(file);
        boolean video = type.startsWith("video");
        if (!video && !type.startsWith("image") || mimeType == PictureMimeType.ofImage() && video
                || mimeType == PictureMimeType.ofVideo() && !video) {
            return null;
        }
        LocalMedia item = new LocalMedia();
        item.setPath(file.getPath());
        item.setPictureType(type);
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                item.setDuration(duration == null ? 0 : Long.parseLong(duration));
            } catch (RuntimeException e) {
                item.setDuration(0);
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            item.setWidth(options.outWidth);
            item.setHeight(options.outHeight);
        }
        return item;
    }

    private static boolean isIn(List<LocalMedia> selected, String path) {
        if (selected != null) {
            for (LocalMedia item : selected) {
                if (path.equals(item.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    private int pickedCount() {
        int count = 0;
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void finishWithPicked() {
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                picked.add(media.get(i));
            }
        }
        // Too few picks return here without a word, where the library shows a toast naming the
        // minimum; this stub also needs at least one pick when min is 0.
        if (picked.size() < Math.max(min, 1)) {
            return;
        }
        setResult(RESULT_OK, PictureSelector.putIntentResult(picked));
        finish();
    }

    private void showPreview(List<LocalMedia> medias, int position) {
        ImageView image = new ImageView(this);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setOnClickListener(v -> finish());
        setContentView(image);
        if (position >= 0 && position < medias.size()) {
            Glide.with(this).load(medias.get(position).getPath()).into(image);
        }
    }
}
