package com.ixteren.smanultracbt;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void eachScreenShowsItsLayout() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        InputAddress input = Robolectric.buildActivity(InputAddress.class).setup().get();
        assertNotNull(input.findViewById(R.id.text_url));
        Intent intent = new Intent().putExtra("url", "exam.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNotNull(main.findViewById(R.id.webview));
    }
}
