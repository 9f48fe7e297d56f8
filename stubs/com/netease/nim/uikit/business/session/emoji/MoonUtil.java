// Stand-in for the IM UI kit's MoonUtil: puts a message text with emoji into a view. The stand-in
// has no emoji art, so the text is shown as written.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    /**
     * align is unused in this stub; the kit passes it to the emoji images it puts in place of
     * emoji codes.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}
