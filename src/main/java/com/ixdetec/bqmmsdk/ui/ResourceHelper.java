/*
 * Looks up colors, drawables, strings and dimensions by resource name through ResourceLookup and
 * the app context held by BqmmManager, and returns a caller-supplied default when the name cannot
 * be resolved. Strings use a variant with the suffix _en when the language setting is English.
 * Default colors can come from constants on DefaultResValues, found by reflection.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.ixdetec.baseframe.utils.LogUtil;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.LanguageSettings;
import com.ixdetec.bqmmsdk.resourceutil.DefaultResValues;
import com.ixdetec.bqmmsdk.resourceutil.ResourceLookup;

import java.lang.reflect.Field;
import java.util.Locale;

public class ResourceHelper {
    
    public static int getDefaultColor(String name) {
        try {
            // The field name is built from the resource name, e.g. "button_text" reads
            // DEFAULT_COLOR_BUTTON_TEXT, and that value is the fallback for the resource lookup.
            Field field = DefaultResValues.class.getDeclaredField(new StringBuilder("DEFAULT_COLOR_").append(name.toUpperCase(Locale.ROOT)).toString());
            return getColor(name, field.getInt(null));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return Color.BLACK;
        }
        return 0;
    }
    
    public static int getColor(String resName, int defaultValue) {
        Context context = BqmmManager.getInstance().getAppContext();
        try {
            // ResourceLookup can throw ClassNotFoundException, which is handled like a missing
            // resource: both cases log and return the default.
            int id = ResourceLookup.getResourceId(context, "color", resName);
            return context.getResources().getColor(id);
        } catch (ClassNotFoundException e) {
            LogUtil.log("Color \"" + resName + "\" was not found among resources. Using default value.");
            return defaultValue;
        } catch (Resources.NotFoundException e) {
            LogUtil.log("Color \"" + resName + "\" was not found among resources. Using default value.");
            return defaultValue;
        }
    }
    
    private static Drawable loadDrawable(final Context context, final int id) {
        return context.getDrawable(id);
    }
    
    public static Drawable getDrawable(String resName, Drawable defaultValue) {
        Context context = BqmmManager.getInstance().getAppContext();
        try {
            int id = ResourceLookup.getResourceId(context, "drawable", resName);
            // Context.getDrawable exists from API 21 on; older versions go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = loadDrawable(context, id);
                return drawable;
            }
            Drawable drawable = loadLegacyDrawable(context, id);
            return drawable;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return defaultValue;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    
    public static String getString(String resName, String defaultValue, Object... formatArgs) {
        Context context = BqmmManager.getInstance().getAppContext();
        try {
            int id = -1;
            // In English, e.g. "bqmm_downloaded" looks up "bqmm_downloaded_en" instead, with no
            // retry using the plain name.
            if ("English".equals(LanguageSettings.getLanguage())) {
                id = ResourceLookup.getResourceId(context, "string", resName + "_en");
            } else {
                id = ResourceLookup.getResourceId(context, "string", resName);
            }
            // Formats the resource string with formatArgs, as String.format does.
            return context.getResources().getString(id, formatArgs);
        } catch (ClassNotFoundException e) {
            LogUtil.log("String \"" + resName + "\" was not found among resources. Using default value.");
            // The fallback is formatted with the same arguments in the app's configured locale,
            // e.g. " %s %%" with 42 gives " 42 %".
            String s = String.format(context.getResources().getConfiguration().locale, defaultValue, formatArgs);
            return s;
        } catch (Resources.NotFoundException e) {
            LogUtil.log("String \"" + resName + "\" was not found among resources. Using default value.");
            String s = String.format(context.getResources().getConfiguration().locale, defaultValue, formatArgs);
            return s;
        }
    }
    
    public static int getDimension(String resName, int defaultValue) {
        Context context = BqmmManager.getInstance().getAppContext();
        try {
            int id = ResourceLookup.getResourceId(context, "dimen", resName);
            // The dimension is converted to whole pixels by rounding, and a nonzero value gives at
            // least 1.
            return context.getResources().getDimensionPixelSize(id);
        } catch (ClassNotFoundException e) {
            LogUtil.log("Dimension \"" + resName + "\" was not found among resources. Using default value.");
            return defaultValue;
        } catch (Resources.NotFoundException e) {
            LogUtil.log("Dimension \"" + resName + "\" was not found among resources. Using default value.");
            return defaultValue;
        }
    }
    
    private static Drawable loadLegacyDrawable(final Context context, final int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        return drawable;
    }
}
