/*
 * Looks up drawable and colour resource ids by name in the host app's package once, at init, and
 * exposes them through one shared instance. getInstance returns null until init has been called,
 * and a later init replaces the instance.
 */
package com.valnezo.store.packages;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIds
{

    private ResourceIds(Context context)
    {
        Resources resources = context.getResources();
        String s = context.getPackageName();
        // getIdentifier returns 0 when the package has no resource with that name and type, so any
        // of these ids may be 0.
        backIcon = resources.getIdentifier("dt_store_back", "drawable", s);
        settingIcon = resources.getIdentifier("dt_store_setting2x", "drawable", s);
        emojiFailIcon = resources.getIdentifier("dt_store_emoji_fail", "drawable", s);
        stickerFailIcon = resources.getIdentifier("dt_store_sticker_fail", "drawable", s);
        tipBackgroundColorId = resources.getIdentifier("bqmm_message_tip_background_color", "color", s);
        tipTextColorId1 = resources.getIdentifier("bqmm_message_tip_text_color_1", "color", s);
        tipTextColorId2 = resources.getIdentifier("bqmm_message_tip_text_color_2", "color", s);
    }

    public static ResourceIds getInstance()
    {
        return instance;
    }

    public static void init(Context context)
    {
        instance = new ResourceIds(context);
    }

    private static ResourceIds instance;
    public final int backIcon;
    public final int emojiFailIcon;
    public final int settingIcon;
    public final int stickerFailIcon;
    public final int tipBackgroundColorId;
    public final int tipTextColorId1;
    public final int tipTextColorId2;
}
