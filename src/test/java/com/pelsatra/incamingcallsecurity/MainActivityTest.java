/*
 * Checks the launcher path. The package's launch intent opens MainActivity, the application object
 * is Global, and tapping settings starts Privas and finishes MainActivity.
 */
package com.pelsatra.incamingcallsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainActivityWhoseButtonOpensSettings() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.pelsatra.incamingcallsecurity");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.settings).performClick();
        // Removes the recorded start and asserts that it targets Privas before building that
        // screen.
        SettingsTest.next(main, Privas.class);
        assertTrue(main.isFinishing());
    }
}
