/*
 * Text view with a bubble shape whose arrow, corners, border, fill and padding live in a
 * BubbleDelegate, and each property accessor forwards to it. The view implements
 * SuperPaddingAccess, so the delegate reaches the real View padding through getSuperPadding* and
 * setSuperPadding. The public getPadding* and setPadding go through the delegate. After a layout
 * that changes the bounds, the delegate is told the new width and height.
 */
package com.bradavel.live.club.love.base.ui.view.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class BubbleTextView extends AppCompatTextView implements SuperPaddingAccess {
  /**
   * This initializer runs only after the superclass constructor returns, so it is still null if
   * that constructor calls an overridden method.
   */
  private BubbleDelegate bubbleDelegate = new BubbleDelegate();

  public BubbleTextView(Context context) {
    super(context);
    initBubble(context, null);
  }

  public BubbleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBubble(context, attrs);
  }

  public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initBubble(context, attrs);
  }

  private void initBubble(Context context, AttributeSet attrs) {
    // Passes this view as the padding host; attrs is null from the one-argument constructor.
    bubbleDelegate.init(this, context, attrs);
  }

  public BubbleStyle.ArrowDirection getArrowDirection() {
    return bubbleDelegate.getArrowDirection();
  }

  public float getArrowHeight() {
    return bubbleDelegate.getArrowHeight();
  }

  public float getArrowOffset() {
    return bubbleDelegate.getArrowOffset();
  }

  public View getArrowTo() {
    return bubbleDelegate.getArrowTo();
  }

  public float getArrowWidth() {
    return bubbleDelegate.getArrowWidth();
  }

  public int getBorderColor() {
    return bubbleDelegate.getBorderColor();
  }

  public float getBorderWidth() {
    return bubbleDelegate.getBorderWidth();
  }

  public float getCornerBottomLeftRadius() {
    return bubbleDelegate.getCornerBottomLeftRadius();
  }

  public float getCornerBottomRightRadius() {
    return bubbleDelegate.getCornerBottomRightRadius();
  }

  public float getCornerTopLeftRadius() {
    return bubbleDelegate.getCornerTopLeftRadius();
  }

  public float getCornerTopRightRadius() {
    return bubbleDelegate.getCornerTopRightRadius();
  }

  public int getFillColor() {
    return bubbleDelegate.getFillColor();
  }

  public float getFillPadding() {
    return bubbleDelegate.getFillPadding();
  }

  @Override
  public int getPaddingBottom() {
    return bubbleDelegate.getPaddingBottom();
  }

  @Override
  public int getPaddingLeft() {
    return bubbleDelegate.getPaddingLeft();
  }

  @Override
  public int getPaddingRight() {
    return bubbleDelegate.getPaddingRight();
  }

  @Override
  public int getPaddingTop() {
    return bubbleDelegate.getPaddingTop();
  }

  @Override
  public int getSuperPaddingBottom() {
    return super.getPaddingBottom();
  }

  @Override
  public int getSuperPaddingLeft() {
    return super.getPaddingLeft();
  }

  @Override
  public int getSuperPaddingRight() {
    return super.getPaddingRight();
  }

  @Override
  public int getSuperPaddingTop() {
    return super.getPaddingTop();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Runs only when the bounds changed; a layout from left 0 to right 200 passes a width of 200.
    if (changed) {
      bubbleDelegate.updateDrawable(right - left, bottom - top, true);
    }
  }

  public void setArrowDirection(BubbleStyle.ArrowDirection arrowDirection) {
    bubbleDelegate.setArrowDirection(arrowDirection);
  }

  public void setArrowHeight(float arrowHeight) {
    bubbleDelegate.setArrowHeight(arrowHeight);
  }

  public void setArrowOffset(float arrowOffset) {
    bubbleDelegate.setArrowOffset(arrowOffset);
  }

  /**
   * Takes a view id instead of a View reference.
   */
  public void setArrowTo(int id) {
    bubbleDelegate.setArrowTo(id);
  }

  public void setArrowTo(View arrowTo) {
    bubbleDelegate.setArrowTo(arrowTo);
  }

  public void setArrowWidth(float arrowWidth) {
    bubbleDelegate.setArrowWidth(arrowWidth);
  }

  public void setBorderColor(int borderColor) {
    bubbleDelegate.setBorderColor(borderColor);
  }

  public void setBorderWidth(float borderWidth) {
    bubbleDelegate.setBorderWidth(borderWidth);
  }

  public void setCornerRadius(float cornerRadius) {
    bubbleDelegate.setCornerRadius(cornerRadius);
  }

  /**
   * Corners go clockwise from top-left, unlike the getter order above.
   */
  public void setCornerRadius(float cornerTopLeftRadius, float cornerTopRightRadius, float cornerBottomRightRadius, float cornerBottomLeftRadius) {
    bubbleDelegate.setCornerRadius(cornerTopLeftRadius, cornerTopRightRadius, cornerBottomRightRadius, cornerBottomLeftRadius);
  }

  public void setFillColor(int fillColor) {
    bubbleDelegate.setFillColor(fillColor);
  }

  public void setFillPadding(float fillPadding) {
    bubbleDelegate.setFillPadding(fillPadding);
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    if (bubbleDelegate == null) {
      // The TextView constructor calls setPadding before the BubbleDelegate field is initialized
      Log.w("BubbleView", "mBubbleImpl == null on old Android platform");
      // Applies the padding straight to the View so padding set during construction is not lost.
      setSuperPadding(left, top, right, bottom);
      return;
    }

    // From here on, padding requests go to the delegate, which can set the real padding through
    // setSuperPadding.
    bubbleDelegate.setPadding(left, top, right, bottom);
  }

  @Override
  public void setSuperPadding(int left, int top, int right, int bottom) {
    // The only path to View.setPadding that skips the delegate.
    super.setPadding(left, top, right, bottom);
  }
}
