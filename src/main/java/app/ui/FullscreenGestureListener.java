/*
 * Leaves fullscreen mode on a double tap: when the fullscreen window flag is set it clears it,
 * shows the action bar and the three buttons, and unchecks the fullscreen menu item so the menu
 * matches the window.
 */
package app.ui;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import com.ixteren.smanultracbt.MainActivity;

import java.util.Objects;

public final class FullscreenGestureListener extends SimpleOnGestureListener {
   public final MainActivity activity;

   public FullscreenGestureListener(MainActivity activity) {
      super();
      this.activity = activity;
   }

   public final boolean onDoubleTap(MotionEvent e) {
      MainActivity activity = this.activity;
      // 1024 = WindowManager.LayoutParams.FLAG_FULLSCREEN
      if ((activity.getWindow().getAttributes().flags & 1024) == 1024) {
         int state = MainActivity.defaultState;
         activity.getWindow().clearFlags(1024);
         // A null action bar throws here, after the flag is cleared, leaving the buttons hidden.
         Objects.requireNonNull(activity.getSupportActionBar()).show();
         // 0 is View.VISIBLE.
         activity.firstButton.setVisibility(0);
         activity.secondButton.setVisibility(0);
         activity.thirdButton.setVisibility(0);
         activity.fullscreenItem.setChecked(false);
      }

      // Returns true even when not in fullscreen, so every double tap counts as handled.
      return true;
   }
}
