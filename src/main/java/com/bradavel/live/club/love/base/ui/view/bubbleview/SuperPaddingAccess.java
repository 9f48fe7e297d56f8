/*
 * Lets a bubble helper read and set a view's own padding, bypassing overridden padding methods.
 */
package com.bradavel.live.club.love.base.ui.view.bubbleview;

interface SuperPaddingAccess {
  int getSuperPaddingBottom();

  int getSuperPaddingLeft();

  int getSuperPaddingRight();

  int getSuperPaddingTop();

  void setSuperPadding(int left, int top, int right, int bottom);
}
