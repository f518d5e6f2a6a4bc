/*
 * Swallows long clicks on the view it is set on.
 */
package app.ui;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.ixteren.smanultracbt.MainActivity;

public final class ConsumingLongClickListener implements OnLongClickListener {
   public ConsumingLongClickListener() {}

   public final boolean onLongClick(View v) {
      int state = MainActivity.defaultState;
      // Returning true marks the long click as consumed, so default long-press handling such as a
      // context menu or text selection never starts.
      return true;
   }
}
