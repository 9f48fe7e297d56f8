/*
 * Shows a fixed label next to a value. The label text comes from index 0 of the view's styleable
 * and is set once in the constructor, while the value is set from code through setValueText.
 */
package com.bradavel.live.club.love.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.Styleables;

import com.bradavel.live.R;

public class UserBasicInfoKVView extends ConstraintLayout {
    private TextView keyView;
    private TextView valueView;

    public UserBasicInfoKVView(Context context) {
        this(context,null);
    }

    public UserBasicInfoKVView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserBasicInfoKVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, so the lookups below can find the key and
        // value labels.
        LayoutInflater.from(context).inflate(R.layout.view_basic_user_info_kv,this,true);

        keyView = findViewById(R.id.view_basic_user_info_key);
        valueView = findViewById(R.id.view_basic_user_info_value);

        // Only index 0 is read. With no attribute given, the key is null and the label shows
        // nothing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.UserBasicInfoKVView);
        String key = typedArray.getString(0);
        typedArray.recycle();

        keyView.setText(key);
    }

    public void setValueText(String value){
        valueView.setText(value);
    }
}
