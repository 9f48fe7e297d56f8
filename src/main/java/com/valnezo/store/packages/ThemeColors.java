/*
 * Resolves the tip colours into ARGB values once, at init, from the ids in ResourceIds, and uses a
 * fixed value for any colour that cannot be read. ResourceIds.init must run first, because the
 * constructor reads ResourceIds.getInstance() and would otherwise dereference null.
 */
package com.valnezo.store.packages;

import android.content.Context;
import android.os.Build;

public class ThemeColors
{

    private ThemeColors(Context context)
    {
        tipBackgroundColor = getColorSafely(context, ResourceIds.getInstance().tipBackgroundColorId, 0xffcbcbcb);
        tipTextColor1 = getColorSafely(context, ResourceIds.getInstance().tipTextColorId1, -1);
        tipTextColor2 = getColorSafely(context, ResourceIds.getInstance().tipTextColorId2, 0xffff0066);
    }

    /**
     * Returns the fallback when the colour id cannot be resolved, for example an id of 0 when
     * the resource is missing.
     */
    private static int getColorSafely(Context context, int colorId, int fallback)
    {
        try
        {
            // Context.getColor exists from API 23; older versions go through the Resources call.
            if (Build.VERSION.SDK_INT >= 23)
            {
                return context.getColor(colorId);
            } else
            {
                return context.getResources().getColor(colorId);
            }
        }
        catch (Exception exception)
        {
            // Any exception, not only a missing resource, ends in the fallback value.
            exception.printStackTrace();
        }
        return fallback;
    }

    public static ThemeColors getInstance()
    {
        return instance;
    }

    public static void init(Context context)
    {
        instance = new ThemeColors(context);
    }

    private static ThemeColors instance;
    public final int tipBackgroundColor;
    public final int tipTextColor1;
    public final int tipTextColor2;
}
