/*
 * Wraps a single activity reference in a final field that is set once, at construction.
 */
package ref;

import android.app.Activity;

/**
 * Holds an activity for a listener that finishes it.
 */
public final class ActivityRef {
   public final Activity activity;

   public ActivityRef(Activity activity) {
      this.activity = activity;
   }
}
