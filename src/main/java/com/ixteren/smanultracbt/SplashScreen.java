/*
 * Shows the splash layout and starts a SplashDelayThread on this screen. Moving on to InputAddress
 * happens through openInputAddress.
 */
package com.ixteren.smanultracbt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.SplashDelayThread;

public class SplashScreen extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        Thread SplashThread = new SplashDelayThread(this);
        SplashThread.start();
    }

    /**
     * Starts InputAddress and then finishes the splash, so Back cannot return to it.
     */
    public static void openInputAddress(SplashScreen splashScreen) {
        Intent intent = new Intent(splashScreen, InputAddress.class);
        splashScreen.startActivity(intent);
        splashScreen.finish();
    }
}
