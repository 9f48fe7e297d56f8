/*
 * Reads a view tree for tests. texts() walks it depth first, keeping the trimmed, non-blank text
 * of every visible TextView, buttons included since they extend TextView. show() logs those texts
 * and renders the root into a PNG; the Activity overload names the file after the activity's
 * simple class name.
 */
package com.bradavel.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a screen shows: its visible texts, and a PNG of it under target/screens. */
public final class Screens {

    private Screens() {
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Stops at any view that is not VISIBLE, so an INVISIBLE or GONE view hides its whole
        // subtree, even a child that is itself VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen's texts and saves it as target/screens/NAME.png; needs GraphicsMode NATIVE. */
    public static File show(String name, View root) throws IOException {
        System.out.println("[" + name + "] " + String.join(" | ", texts(root)));
        // Bitmap.createBitmap rejects a zero size, so a root not yet laid out is drawn into a 1×1
        // bitmap.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The path is relative to the working directory, and a file of the same name is
        // overwritten.
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public static File show(Activity activity) throws IOException {
        return show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }
}
