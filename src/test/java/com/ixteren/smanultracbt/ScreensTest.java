/*
 * Checks under Robolectric that each screen shows its layout, going from the splash screen to the
 * address input screen and then to the main screen.
 */
package com.ixteren.smanultracbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void eachScreenShowsItsLayout() throws Exception {
        Activity splash = Launcher.launch();
        assertTrue(splash instanceof SplashScreen);
        // The splash screen must put exactly one root view into the content frame.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        Activity input = Launcher.follow(splash, 5000);
        assertTrue(input instanceof InputAddress);
        assertNotNull(input.findViewById(R.id.text_url));
        // The main screen is started directly with a "url" extra instead of being reached from the
        // input screen.
        Activity main = Launcher.start(new Intent(input, MainActivity.class).putExtra("url", "exam.example"));
        assertNotNull(main.findViewById(R.id.webview));
    }
}
