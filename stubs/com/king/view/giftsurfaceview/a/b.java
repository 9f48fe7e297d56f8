// Stand-in for com.king.view.giftsurfaceview.a.b of the gift surface view library, under the name
// the app calls: b(context, path) gives the points of a point file, a JSON array of {"x":..,"y":..}
// ("assets/..." is read from the app's assets, else from the file system). Files are read off the
// main thread only: there, a file not read yet answers null. A missing or malformed file reads as
// no points. What is read is kept for later calls.
package com.king.view.giftsurfaceview.a;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b {

    private static final String ASSETS = "assets/";
    private static final Map<String, List<Point>> read = new HashMap<>();

    public static List<Point> b(Context context, String path) {
        synchronized (read) {
            if (read.containsKey(path) || Looper.myLooper() == Looper.getMainLooper()) {
                return read.get(path);
            }
        }
        List<Point> points = new ArrayList<>();
        try (InputStream in = path.startsWith(ASSETS)
                ? context.getAssets().open(path.substring(ASSETS.length())) : new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject point = array.getJSONObject(i);
                points.add(new Point(point.getInt("x"), point.getInt("y")));
            }
        } catch (IOException | JSONException e) {
            points.clear();
        }
        synchronized (read) {
            read.put(path, points);
        }
        return points;
    }
}
