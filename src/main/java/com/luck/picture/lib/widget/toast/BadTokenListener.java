package com.luck.picture.lib.widget.toast;

import android.widget.Toast;

/**
 * Listens for bad token exceptions raised while showing a toast.
 */
public interface BadTokenListener {

  /**
   * Called when the Toast couldn't be displayed because of a bad token exception.
   * @param toast The toast that couldn't be displayed.
   */
  void onBadTokenCaught(Toast toast);
  
}
