/*
 * Clickable span that draws its text in one fixed resource color, with no underline or shadow.
 * Subclasses supply the click handling.
 */
package app.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bradavel.live.R;
import com.bradavel.live.club.love.cache.AppContext;

/**
 * 使用固定颜色绘制的可点击文字，不带下划线和阴影。
 */
public abstract class ColorClickableSpan extends ClickableSpan implements View.OnClickListener {

    private int colorResId = R.color.color_8290AF;
    /**
     * The color is resolved once at construction from the global app context, so the context must
     * exist before any span is created.
     */
    private int color = AppContext.getContext().getResources().getColor(colorResId);

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        // Overrides the default link styling that the base class applies just above.
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
