/*
 * Waits two seconds on a background thread and then asks SplashScreen to open the address screen.
 */
package app.ui;

import com.ixteren.smanultracbt.SplashScreen;

public final class SplashDelayThread extends Thread {
   public final SplashScreen splashScreen;

   public SplashDelayThread(SplashScreen splashScreen) {
      super();
      this.splashScreen = splashScreen;
   }

   public final void run() {
      SplashScreen screen = this.splashScreen;

      try {
         Thread.sleep(2000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      } finally {
         // Placed in finally, so an interrupt still opens the next screen; the call runs on this
         // thread, not the UI thread.
         SplashScreen.openInputAddress(screen);
      }

   }
}
