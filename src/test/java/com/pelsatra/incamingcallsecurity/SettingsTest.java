/*
 * Exercises the settings screen Privas and the PIN screen Pass through their buttons, then checks
 * the effect on a ring through CallTest. The helpers walk from MainActivity to Privas to Pass as a
 * user would. next replays each start that Robolectric only records, so screens must be reached in
 * that order. Switch state is read from the drawables Privas shows and from the boolean keys onoff
 * and shoo in the score preferences.
 */
package com.pelsatra.incamingcallsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the screen that was last started from the given one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Removes the next recorded start, so each start can be opened only once; a screen that
        // started nothing fails here with NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static Privas settings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.settings).performClick();
        return next(main, Privas.class);
    }

    /**
     * Gives ons or offs, telling whether the caller's name is shown; protection reads the same
     * pair from the onoff background.
     */
    static int shown(Privas privas) {
        return shadowOf(((ImageView) privas.findViewById(R.id.sho)).getDrawable()).getCreatedFromResId();
    }

    static int protection(Privas privas) {
        return shadowOf(privas.findViewById(R.id.onoff).getBackground()).getCreatedFromResId();
    }

    /**
     * A key that was never written reads as true.
     */
    static boolean stored(String key) {
        return CallTest.app().getSharedPreferences("score", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    @Test
    public void switchesLastAndSteerTheCall() {
        Privas privas = settings();
        assertEquals(R.drawable.ons, protection(privas));
        assertEquals(R.drawable.ons, shown(privas));

        privas.findViewById(R.id.sho).performClick();
        // Turning the name off takes effect on the very next ring, which shows a blank caller
        // line.
        assertEquals(R.drawable.offs, shown(privas));
        assertEquals("", ((TextView) CallTest.ring("5550100").get().findViewById(R.id.txtno)).getText().toString());

        privas.findViewById(R.id.onoff).performClick();
        assertEquals(R.drawable.offs, protection(privas));
        assertNull(CallTest.ring("5550100"));

        // A fresh Privas still shows both switches off, so the state lives in the preferences, not
        // in the old screen.
        privas = settings();
        assertEquals(R.drawable.offs, protection(privas));
        assertEquals(R.drawable.offs, shown(privas));
        // Back from settings starts MainActivity.
        privas.onBackPressed();
        next(privas, MainActivity.class);
    }

    @Test
    public void switchTurnedTwiceIsOnAgain() {
        Privas privas = settings();
        privas.findViewById(R.id.onoff).performClick();
        privas.findViewById(R.id.onoff).performClick();
        privas.findViewById(R.id.sho).performClick();
        privas.findViewById(R.id.sho).performClick();
        // Each tap flips the switch, so two taps return both drawables to ons.
        assertEquals(R.drawable.ons, protection(privas));
        assertEquals(R.drawable.ons, shown(privas));
        assertTrue(stored("onoff") && stored("shoo"));
    }

    static Pass changePin() {
        Privas privas = settings();
        privas.findViewById(R.id.cp).performClick();
        return next(privas, Pass.class);
    }

    @Test
    public void savedPinIsTakenByTheLockScreenInsteadOfTheOld() {
        Pass pass = changePin();
        EditText pin = pass.findViewById(R.id.txtpass);
        // The field opens holding 1234, the PIN in force before any save.
        assertEquals("1234", pin.getText().toString());
        pin.setText("5678");
        pass.findViewById(R.id.btnsave).performClick();
        next(pass, MainActivity.class);

        Rok rok = CallTest.ring("5550100").get();
        // The old 1234 no longer unlocks, and the wrong entry resets, so 5678 starts again from
        // the first dot.
        CallTest.type(rok, "1234");
        assertFalse(rok.isFinishing());
        CallTest.type(rok, "5678");
        assertTrue(rok.isFinishing());
    }

    @Test
    public void pinOfWrongLengthIsNotStoredAndBackGoesHome() {
        Pass pass = changePin();
        ((EditText) pass.findViewById(R.id.txtpass)).setText("123");
        pass.findViewById(R.id.btnsave).performClick();
        // A three-digit PIN is refused with a toast, Pass stays open, and Passw is never written.
        assertEquals("Enter 4 Digit pin", ShadowToast.getTextOfLatestToast());
        assertFalse(pass.isFinishing());
        assertNull(CallTest.app().getSharedPreferences("score", Context.MODE_PRIVATE).getString("Passw", null));

        // Back here also starts MainActivity.
        pass.onBackPressed();
        next(pass, MainActivity.class);
    }
}
