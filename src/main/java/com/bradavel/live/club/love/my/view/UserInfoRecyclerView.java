/*
 * Builds a profile row that shows either a description with an arrow or, in its place, a
 * three-column grid of feature items. showDefault and showRecycler switch between those two
 * states, and setFeatures fills the grid and switches to it. A touch that ends on the grid is
 * passed on as a click on this view, so one click listener on the row works in both states.
 */
package com.bradavel.live.club.love.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.Styleables;

import com.bradavel.live.R;
import com.bradavel.live.club.love.my.adapter.FeaturesAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoRecyclerView extends RelativeLayout {
    private ImageView arrowView;
    private TextView defaultView;
    private RecyclerView recyclerView;
    private RelativeLayout layoutView;
    private FeaturesAdapter adapter;
    /**
     * This is the same list object given to the adapter in the constructor. setFeatures changes it
     * in place rather than replacing it.
     */
    private List<FeaturesAdapter.FeatureItem> features;


    public UserInfoRecyclerView(Context context) {
        this(context, null);
    }

    public UserInfoRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_user_info_recycler,this,true);
        ImageView imgView = findViewById(R.id.view_userinfo_recycler_iv_key);
        defaultView = findViewById(R.id.view_userinfo_recycler_tv_default);
        recyclerView = findViewById(R.id.view_userinfo_recycler);
        arrowView = findViewById(R.id.view_userinfo_recycler_iv_right);
        layoutView = findViewById(R.id.view_userinfo_recycler_layout);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.UserInfoRecyclerView);
        // Index 0 is the description, 1 is whether the divider line shows (false by default) and 2
        // is the image resource.
        String des = typedArray.getString(0);
        int img = typedArray.getResourceId(2, -1);
        boolean showLine = typedArray.getBoolean(1, false);
        typedArray.recycle();

        findViewById(R.id.view_userinfo_recycler_line).setVisibility(showLine ? VISIBLE:GONE);
        imgView.setImageResource(img);
        defaultView.setText(des);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // forward taps on the list to this view's own click handling
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            // Only the lift of the finger calls performClick. Returning false lets the
            // RecyclerView still handle the touch itself.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return false;
        });

        features = new ArrayList<>();
        adapter = new FeaturesAdapter(features);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is cleared before adding so that old items don't remain. The grid is shown even for
     * an empty list. For example, three items fill one grid row and a fourth starts a second row.
     */
    public void setFeatures(List<? extends FeaturesAdapter.FeatureItem> features){
        showRecycler();
        this.features.clear();
        this.features.addAll(features);
        adapter.notifyDataSetChanged();
    }

    public void showRecycler(){
        defaultView.setVisibility(GONE);
        arrowView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    /**
     * Hides the grid without clearing its items, so a later showRecycler shows the same features
     * again.
     */
    public void showDefault(){
        defaultView.setVisibility(VISIBLE);
        arrowView.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }
}
