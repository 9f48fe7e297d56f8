/*
 * Draws a centered row of dots, one per ViewPager page, and paints a selected dot over the slot of
 * the current page. It is set up with chained setters (setColors or setDrawables, then setSpacing
 * and setDotSize). After that, setupWithViewPager reads the page count and registers a listener.
 * onMeasure derives the row width into totalWidth, and onDraw reads it back to center the row.
 * onDraw calls setBounds on both drawables, so setColors or setDrawables has to run before the
 * first draw.
 */
package com.bradavel.live.club.love.base.ui.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicator extends View {
  private int dotWidth;
  private int dotHeight;
  private int dotSpacing;

  private Drawable normalDrawable;
  private Drawable selectedDrawable;

  private int position;
  private float positionOffset = 0;
  private int pageCount;

  public ViewPagerIndicator(Context context) {
    super(context);
    init(context, null);
  }

  public ViewPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // No attributes are read; drawables and sizes come from the chained setters.
  }

  /**
   * Builds an anti-aliased oval filled with one color; its size comes from setBounds in onDraw.
   */
  Drawable createDot(int color) {
    ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
    shapeDrawable.getPaint().setColor(color);
    shapeDrawable.getPaint().setAntiAlias(true);

    return shapeDrawable;
  }

  public ViewPagerIndicator setColors(int normal, int selected) {
    normalDrawable = createDot(normal);
    selectedDrawable = createDot(selected);
    return this;
  }

  public ViewPagerIndicator setDrawables(Drawable normal, Drawable selected) {
    normalDrawable = normal;
    selectedDrawable = selected;
    return this;
  }

  public ViewPagerIndicator setSpacing(int spacing) {
    dotSpacing = spacing;
    return this;
  }

  public ViewPagerIndicator setDotSize(int w, int h) {
    dotWidth = w;
    dotHeight = h;
    return this;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The whole pass is drawn inside one layer, and restoreToCount(cnt) at the end pops that layer
    // together with every save made after it.
    int canvasFlags = Build.VERSION.SDK_INT >= 28 ? Canvas.ALL_SAVE_FLAG : 0;
    int cnt = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, canvasFlags);
    int interval = dotWidth + dotSpacing;
    // totalWidth is the value from the last onMeasure; for a view 100 wide with totalWidth 42,
    // startX is 29.
    int startX = (getWidth() - totalWidth) / 2;
    int y = (getHeight() - dotHeight) / 2;

    // Both drawables share one bounds box at the origin, and each dot is placed by translating the
    // canvas.
    normalDrawable.setBounds(0, 0, dotWidth, dotHeight);
    selectedDrawable.setBounds(0, 0, dotWidth, dotHeight);

    int count = pageCount;

    for (int i = 0; i < count; i++) {
      canvas.save();

      // With dotWidth 10 and spacing 6 the interval is 16, so three dots land at startX, startX+16
      // and startX+32.
      canvas.translate(i * interval + startX, y);
      normalDrawable.draw(canvas);

      canvas.restore();
    }
    canvas.save();
    // The fractional offset moves the selected dot between slots; position 1 with offset 0.5 and
    // interval 16 gives startX+24.
    canvas.translate(startX + (position + positionOffset) * interval, y);
    selectedDrawable.draw(canvas);
    canvas.restore();

    canvas.restoreToCount(cnt);
  }

  /**
   * Written by onMeasure and read by onDraw to center the row.
   */
  int totalWidth = 0;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // With n dots there are n-1 gaps: dotWidth 10, spacing 6 and 3 pages give 16*3-6 = 42.
    if (pageCount > 1) {
      int interval = dotWidth + dotSpacing;
      totalWidth = interval * pageCount - dotSpacing;
    } else if (pageCount == 1) {
      totalWidth = dotWidth;
    } else {
      totalWidth = 0;
    }
    // Replaces whatever size super derived from the measure specs with exactly the row width and
    // dotHeight.
    setMeasuredDimension(totalWidth, dotHeight);
  }

  /**
   * Leaves positionOffset as it is and only triggers a redraw.
   */
  public void setPosition(int position) {
    this.position = position;
    invalidate();
  }

  public void setupWithViewPager(ViewPager viewPager) {
    // The count is read once, so a later change in the adapter's count shows only after this is
    // called again.
    pageCount = viewPager.getAdapter().getCount();
    // Removing the listener first keeps repeated setup calls from registering it twice.
    viewPager.removeOnPageChangeListener(pageChangeListener);
    viewPager.addOnPageChangeListener(pageChangeListener);
    // Needed because the width depends on pageCount and is only recomputed in onMeasure.
    requestLayout();
  }

  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // Qualified because the parameter shadows the field.
      ViewPagerIndicator.this.position = position;
      positionOffset = 0;
      invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };
}
