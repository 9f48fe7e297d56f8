/*
 * An eagerly made singleton. init must run before its context and folder are set; until then both
 * are null.
 */
package lib.media.core.resource.loader;

import android.content.Context;

import java.io.File;

/**
 * Keeps the folder the media resources (the beauty filters' models and stickers) are stored in,
 * made when the app starts.
 */
public class ResourceLoader {

    private static final ResourceLoader instance = new ResourceLoader();

    private Context context;
    private File resourceDir;

    public static ResourceLoader getInstance() {
        return instance;
    }

    public void init(Context context, String dir) {
        // Keeps the application context, so the static instance holds no activity.
        this.context = context.getApplicationContext();
        this.resourceDir = new File(dir);
        // mkdirs also makes any missing parent folders, and leaves a folder that already exists as
        // it is.
        resourceDir.mkdirs();
    }
}
