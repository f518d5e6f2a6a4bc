/*
 * Drives the app from the launcher onward. Each loop iteration settles the main looper and prints
 * the current activity's visible view tree and any showing dialogs. It may also fill in and submit
 * the address screen once, then waits for the next started activity. The run ends when an activity
 * starts nothing within three seconds. The print helper walks views depth-first and prints only
 * views it can describe as text, an image or a loaded URL.
 */
package com.ixteren.smanultracbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric hosts the app as a device would. Starts the launcher activity, follows each
 * activity that the app starts and prints what each screen shows. With -Daddress=..., types it into
 * the address field and presses Enter. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        String address = System.getProperty("address");
        Activity screen = Launcher.launch();
        while (screen != null) {
            // Idling first runs posted work such as delayed focus or dialogs, so the printout
            // shows the settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("  dialog:");
                    print(dialog.getWindow().getDecorView(), "    ");
                }
            }
            // The address is set to null after use, so a later return to the address screen is
            // only printed and not submitted again.
            if (screen instanceof InputAddress && address != null) {
                System.out.println("-- typing \"" + address + "\" and pressing Enter");
                ((EditText) screen.findViewById(R.id.text_url)).setText(address);
                screen.findViewById(R.id.button_enter).performClick();
                address = null;
            }
            screen = Launcher.follow(screen, 3000);
        }
    }

    private static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree, its children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id report View.NO_ID, which is -1, so only positive ids are looked up
        // by resource name.
        String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        String what = null;
        // Empty TextViews are skipped, but an EditText is printed even when it is empty, as a pair
        // of quotes.
        if (view instanceof TextView && (((TextView) view).length() > 0 || view instanceof EditText)) {
            what = "\"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            what = "image " + (res > 0 ? view.getResources().getResourceEntryName(res) : "shown");
        } else if (view instanceof WebView) {
            what = "loads " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof CompoundButton) {
            what = what + (((CompoundButton) view).isChecked() ? " (checked)" : " (unchecked)");
        }
        if (what != null) {
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + what
                    + (view.isFocused() ? " (focused)" : "") + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
