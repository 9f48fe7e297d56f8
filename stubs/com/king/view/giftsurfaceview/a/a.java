// Stand-in for com.king.view.giftsurfaceview.a.a of the gift surface view library, under the name
// the app calls: which point file draws a gift count (66, 188, 520, 1314 and 9999 have one).
package com.king.view.giftsurfaceview.a;

public class a {

    private static final int[] COUNTS = {66, 188, 520, 1314, 9999};

    public static String a(int giftCount) {
        for (int count : COUNTS) {
            if (count == giftCount) {
                return "assets/json/v" + count + ".json";
            }
        }
        return null;
    }
}
