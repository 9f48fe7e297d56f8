/*
 * A TextView that applies a custom font through the FontManager singleton, taking the path either
 * from the first entry of the Styleables.StrokeTextView attributes in XML or from setFontPath.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ids.Styleables;
import com.bradavel.live.club.love.util.FontManager;

public class FontTextView extends TextView {

    private String fontPath = null;

    public FontTextView(Context context) {
        super(context);
        getPaint();

    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint();

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StrokeTextView);
        // Index 0 of that attribute set is read as the font path, which stays null when the
        // attribute is absent.
        fontPath = a.getString(0);

        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        }
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * The path is always stored, but only a non-empty one is applied; null or empty leaves the
     * current typeface as it is.
     */
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, this.fontPath);
        }
    }
}
