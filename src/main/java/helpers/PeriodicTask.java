/*
 * Keeps the title bar clock current: each run writes the local time as hours and minutes into the
 * activity's title text.
 */
package helpers;

import com.ixteren.smanultracbt.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock for the title bar: shows the time as HH:mm and reposts itself every second until removed
 * from the handler.
 */
public final class PeriodicTask implements Runnable {
   public final int action;
   public final MainActivity activity;

   public PeriodicTask(int action, MainActivity activity) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
      activity.titleText.setText(time);
      // Reposting this same instance runs it again one second later, with no end condition here;
      // removing it from the handler is what stops the loop.
      activity.handler.postDelayed(this, 1000);
   }
}
