/*
 * A SurfaceView that keeps a flag saying whether its surface is usable. Each constructor sets the
 * flag true and registers a holder callback, and that callback clears the flag when the surface is
 * destroyed. isValid reports the flag, and setValid overrides it.
 */
package com.bradavel.live.club.love.agora.avchat.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MTSurfaceView extends SurfaceView {

  boolean valid = false;

  public MTSurfaceView(Context context) {
    super(context);
    init();
  }

  public MTSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MTSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  void init(){
    valid = true;
    this.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder surfaceHolder) {
      }

      @Override
      public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

      }

      @Override
      public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // surfaceCreated never sets the flag back, so after a destroy it stays false until
        // setValid(true) is called.
        valid = false;
      }
    });
  }
  public boolean isValid(){
    return this.valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }
}
