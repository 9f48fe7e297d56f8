/*
 * Builds a key and value row whose key text, value text and both text colors can be set from XML
 * attributes. After construction only the value can change, through setValueStr.
 */
package com.bradavel.live.club.love.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ids.Styleables;

import com.bradavel.live.R;

public class UserInfoKVView extends RelativeLayout {
    private TextView valueView,keyView;
    /**
     * -1 is the fallback passed to getColor, so it is kept when a color attribute is missing, and
     * it is applied as the text color either way.
     */
    private int keyColor = -1;
    private int valueColor = -1;

    public UserInfoKVView(Context context) {
        this(context,null);
    }

    public UserInfoKVView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserInfoKVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_userinfo_kv,this,true);
        keyView = findViewById(R.id.view_user_info_kv_tv_key);
        valueView = findViewById(R.id.view_user_info_kv_tv_value);
        // Index 0 is the key color, 2 the value color, 1 the key text and 3 the value text. All
        // four are read before recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.UserInfoKVView);
        keyColor = typedArray.getColor(0,keyColor);
        valueColor = typedArray.getColor(2,valueColor);
        String key = typedArray.getString(1);
        String value = typedArray.getString(3);
        typedArray.recycle();
        keyView.setTextColor(keyColor);
        valueView.setTextColor(valueColor);
        keyView.setText(key);
        valueView.setText(value);
    }

    /**
     * Replaces only the value text; the key and both colors stay as set from XML.
     */
    public void setValueStr(String value){
        valueView.setText(value);
    }
}
