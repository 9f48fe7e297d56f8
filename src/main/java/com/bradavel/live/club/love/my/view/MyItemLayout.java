/*
 * Builds a settings-style row from the my_item layout: a title, content text, left and right
 * images, and a right-hand slot that shows a dot, one of two tip labels or plain right text. The
 * constructor reads values from XML attributes into fields. onFinishInflate then looks up the
 * child views and pushes those stored values into them. The public setters change the same child
 * views later, and most of them do nothing while the views are still unfound.
 */
package com.bradavel.live.club.love.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ids.Styleables;

import com.bradavel.live.R;

public class MyItemLayout extends RelativeLayout {
    private ImageView leftImg, rightImg;
    private Drawable leftImgDrawable, rightImgDrawable;
    private TextView titleView, contentView, rightContentView, tipsHasBgView, tipsNoneBgView;
    private ImageView tipsPointView;
    /**
     * Holds attribute values until onFinishInflate has views to put them in. Each is null when its
     * attribute is not set.
     */
    private String titleText, contentText, rightContentText;

    public MyItemLayout(Context context) {
        this(context,null);
    }

    public MyItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns drawing back on for this layout, since a ViewGroup skips its own drawing by
        // default.
        setWillNotDraw(false);
        // Every value is copied out before recycle, because the array can't be read after it is
        // recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.my_item,defStyleAttr,0);
        rightImgDrawable = typedArray.getDrawable(3);
        leftImgDrawable = typedArray.getDrawable(1);
        titleText = typedArray.getString(5);
        contentText = typedArray.getString(0);
        rightContentText = typedArray.getString(2);
        typedArray.recycle();

        // The children are attached straight to this layout, so onFinishInflate can find them with
        // findViewById on itself.
        LayoutInflater.from(context).inflate(R.layout.my_item, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs when this view is inflated from XML. A view built in code never
        // gets here, so its child fields stay null and the guarded setters below do nothing.
        leftImg = findViewById(R.id.my_item_leftimg);
        rightImg = findViewById(R.id.my_item_rightimg);
        titleView = findViewById(R.id.my_item_title);
        contentView = findViewById(R.id.my_item_content);
        rightContentView = findViewById(R.id.my_item_right_content);
        tipsPointView = findViewById(R.id.my_item_tips_point);
        tipsHasBgView = findViewById(R.id.my_item_tips_has_bg);
        tipsNoneBgView = findViewById(R.id.my_item_tips_none_bg);

        // Applies the stored attribute values now that the children exist. Each call touches a
        // different view, so their order does not matter.
        setLeftImg();
        setRightImg();
        setTextTitle();
        setTextContent();
        setTextRightContent();
    }

    /**
     * The left image is made visible even when no drawable was given, in which case it is shown
     * with no image.
     */
    public void setLeftImg() {
        if(leftImg != null){
            leftImg.setImageDrawable(leftImgDrawable);
            leftImg.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike the overload below, this leaves the right image's visibility as the layout set it.
     */
    public void setRightImg() {
        if(rightImg != null){
            rightImg.setImageDrawable(rightImgDrawable);
        }
    }

    /**
     * A null drawable hides the image with INVISIBLE, so it keeps its space and the rest of the
     * row does not shift.
     */
    public void setRightImg(Drawable rightImgDrawable) {
        if(rightImg != null){
            if(rightImgDrawable != null ){
                rightImg.setImageDrawable(rightImgDrawable);
                rightImg.setVisibility(VISIBLE);
            } else {
                rightImg.setVisibility(INVISIBLE);
            }
        }
    }

    public void setRightImgClick(OnClickListener onClickListener){
        if(rightImg != null){
            rightImg.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shows at most one of the four right-side views, and the tips text is used only by types 2, 3
     * and 4. Types 0 to 3 hide the right content text, including text set by setTextRightContent.
     * Any type other than 0 to 4 leaves every view as it was.
     */
    public void setRightTips(int tipsType, String tips){
        switch (tipsType) {
            case 0: // no tips
                tipsPointView.setVisibility(GONE);
                tipsHasBgView.setVisibility(GONE);
                tipsNoneBgView.setVisibility(GONE);
                rightContentView.setVisibility(GONE);
                break;
            case 1: // point only
                tipsPointView.setVisibility(VISIBLE);
                tipsHasBgView.setVisibility(GONE);
                tipsNoneBgView.setVisibility(GONE);
                rightContentView.setVisibility(GONE);
                break;
            case 2: // tips without background
                tipsPointView.setVisibility(GONE);
                tipsHasBgView.setVisibility(GONE);
                tipsNoneBgView.setVisibility(VISIBLE);
                rightContentView.setVisibility(GONE);
                tipsNoneBgView.setText(tips);
                break;
            case 3: // tips with background
                tipsPointView.setVisibility(GONE);
                tipsHasBgView.setVisibility(VISIBLE);
                tipsNoneBgView.setVisibility(GONE);
                rightContentView.setVisibility(GONE);
                tipsHasBgView.setText(tips);
                break;
            case 4: // plain right text
                tipsPointView.setVisibility(GONE);
                tipsHasBgView.setVisibility(GONE);
                tipsNoneBgView.setVisibility(GONE);
                rightContentView.setVisibility(VISIBLE);
                rightContentView.setText(tips);
                break;
        }
    }

    /**
     * Null or empty text is skipped, so the text setters can't clear a view; the earlier text
     * stays.
     */
    public void setTextContent() {
        if (contentView != null && !TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    public void setTextRightContent() {
        if (rightContentView != null && !TextUtils.isEmpty(rightContentText)) {
            rightContentView.setText(rightContentText);
        }
    }

    /**
     * Writes the same view that setRightTips type 4 uses, but does not make it visible.
     */
    public void setTextRightContent(String text) {
        if (rightContentView != null && !TextUtils.isEmpty(text)) {
            rightContentView.setText(text);
        }
    }

    public void setTextTitle(){
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    public void setTextTitle(String text) {
        if (titleView != null && !TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }
}
