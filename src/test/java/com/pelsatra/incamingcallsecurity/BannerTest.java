/*
 * Checks that the settings, PIN-change and lock screens each hold one AdView in their own ad
 * container, reaching each screen through the SettingsTest and CallTest helpers.
 */
package com.pelsatra.incamingcallsecurity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * True only when the container has exactly one child and it is an AdView; an id missing from
     * the layout makes findViewById return null and this throw NullPointerException.
     */
    static boolean banner(Activity screen, int container) {
        ViewGroup ad = screen.findViewById(container);
        return ad.getChildCount() == 1 && ad.getChildAt(0) instanceof AdView;
    }

    @Test
    public void eachScreenShowsItsBanner() {
        assertTrue(banner(SettingsTest.settings(), R.id.ad4));
        assertTrue(banner(SettingsTest.changePin(), R.id.ad3));
        assertTrue(banner(CallTest.ring("5550100").get(), R.id.ad2));
    }
}
