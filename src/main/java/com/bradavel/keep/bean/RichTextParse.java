/*
 * Builds one colored string from a list of message segments by appending each segment's text in
 * order and coloring only that new stretch. Segments of type "giftid" add nothing.
 */
package com.bradavel.keep.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * <pre>
 *
 *     desc : 解析聊天内容
 * </pre>
 */
public class RichTextParse {
    /**
     * The segments are handled in list order, so the output text is their contents joined with no
     * separator, e.g. "Hi " then "Tom" gives "Hi Tom".
     */
    static public SpannableStringBuilder parse(Context context, List<RichMessage> richMsgParse) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();


        for (RichMessage msg : richMsgParse) {


            // begin is the length before this segment is appended, so begin to begin +
            // content.length() covers exactly the new text; after "Hi " (length 3), "Tom" spans 3
            // to 6.
            int begin = spannableString.length();

            if ("text".equals(msg.getType())) {

                String content = msg.getContent();

                spannableString.append(content);

                String color = msg.getColor();

                // A null or empty color becomes white. A color string Color.parseColor cannot read
                // throws IllegalArgumentException and ends the whole parse.
                if(TextUtils.isEmpty(color)){

                    color = "#FFFFFF";
                }
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps this color from spreading onto text appended
                // later at either edge.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), begin, begin + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {

                // gift ids are not shown as text
                if (!"giftid".equals(msg.getType())) {

                    // Any type other than "text" or "giftid" is drawn white, and its color field
                    // is ignored.
                    String content = msg.getContent();

                    spannableString.append(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), begin, begin + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

        }

        return spannableString;
    }

}
