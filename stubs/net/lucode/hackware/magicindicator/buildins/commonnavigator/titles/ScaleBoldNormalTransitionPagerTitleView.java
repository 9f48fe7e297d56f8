// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served:
// a tab title that is bold, full size and in the selected colour when its page is selected,
// else plain, scaled down to the minimum scale and in the normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ScaleBoldNormalTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private float minScale = 0.75f;
    private int normalColor;
    private int selectedColor;

    public ScaleBoldNormalTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setTypeface(Typeface.DEFAULT_BOLD);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTypeface(Typeface.DEFAULT);
        setScaleX(minScale);
        setScaleY(minScale);
    }
}
