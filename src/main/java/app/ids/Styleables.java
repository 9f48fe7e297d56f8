/*
 * Each constant refers to the same array object as its R.styleable field, not a copy, so an index
 * into it matches that view's attribute order. A view reads its values through these arrays rather
 * than through R.
 */
package app.ids;

import com.bradavel.live.R;

// Attribute arrays of the custom views, read by index (see res/values/attrs.xml)
public final class Styleables {
    public static final int[] BeautyProgressStyle = R.styleable.BeautyProgressStyle;
    public static final int[] HeaderViewPager = R.styleable.HeaderViewPager;
    public static final int[] MaxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;
    public static final int[] SegmentedView = R.styleable.SegmentedView;
    public static final int[] SimpleMarqueeView = R.styleable.SimpleMarqueeView;
    public static final int[] SlantedTextView = R.styleable.SlantedTextView;
    public static final int[] StrokeTextView = R.styleable.StrokeTextView;
    public static final int[] UserBasicInfoKVView = R.styleable.UserBasicInfoKVView;
    public static final int[] UserInfoKVView = R.styleable.UserInfoKVView;
    public static final int[] UserInfoRecyclerView = R.styleable.UserInfoRecyclerView;
    /**
     * The lower-case name is kept exactly as the resource declares it, because the R field has
     * that name.
     */
    public static final int[] my_item = R.styleable.my_item;
}
