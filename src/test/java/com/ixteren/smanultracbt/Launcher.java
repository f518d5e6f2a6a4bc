/*
 * launch resolves the package's launch intent, follow polls the previous activity's shadow for the
 * next intent it started, and start builds whatever activity that intent names. Together they let
 * tests chain screens the way the app itself moves between them.
 */
package com.ixteren.smanultracbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: starts the launcher activity and follows each activity that the app starts. */
final class Launcher {
    /** Starts the activity that the manifest declares as the launcher, as a launcher would. */
    static Activity launch() {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name);
        return start(intent);
    }

    /** Waits up to the given time for the activity that {@code from} starts next, and starts it. */
    static Activity follow(Activity from, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        // Each wait sleeps 50 ms and then idles the main looper, so posted work can start the next
        // activity; the intent found is removed from the shadow's queue.
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next == null ? null : start(next);
    }

    static Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException when the component is not an Activity; a class
            // that cannot be found becomes an IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the activity is fully
            // shown when it is returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
