/*
 * Touch listener that never consumes events.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ixteren.smanultracbt.InputAddress;

public final class NoOpTouchListener implements OnTouchListener {
   public NoOpTouchListener() {}

   public final boolean onTouch(View v, MotionEvent event) {
      int flag = InputAddress.defaultFlag;
      // false lets the view handle every touch as if no listener were set.
      return false;
   }
}
