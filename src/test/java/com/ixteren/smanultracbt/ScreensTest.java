package com.ixteren.smanultracbt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void eachScreenShowsItsLayout() throws Exception {
        Activity splash = Launcher.launch();
        assertTrue(splash instanceof SplashScreen);
        Activity input = Launcher.follow(splash, 5000);
        assertNotNull(input.findViewById(R.id.text_url));
    }
}
