package com.bradavel.live.club.love.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from the app's assets once, by its path there, and hands it to text views.
 */
public class FontManager {
    private static final FontManager instance = new FontManager();
    private final Map<String, Typeface> fonts = new HashMap<>();

    public static FontManager getInstance() {
        return instance;
    }

    public void applyFont(TextView textView, String fontPath) {
        Typeface typeface = fonts.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontPath);
            fonts.put(fontPath, typeface);
        }
        textView.setTypeface(typeface);
    }
}
