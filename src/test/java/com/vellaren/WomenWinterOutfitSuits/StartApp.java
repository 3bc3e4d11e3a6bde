package com.vellaren.WomenWinterOutfitSuits;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command runs it alone. It starts the app under Robolectric from
 * the launcher activity that the manifest names, lets the splash hand over, and writes a PNG of
 * the screen reached to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        // The target folder must already exist, because FileOutputStream creates no folders.
        Screens.screenshot(screen, "target/screen.png");
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; its screen is in target/screen.png");
    }
}
