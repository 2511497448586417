/*
 * Drives the incoming-call lock screen under Robolectric from the outside. phoneState broadcasts a
 * call-state change as the platform would, and ring turns a RINGING broadcast into the Rok
 * activity that CallReceiver asked for. type and dot press keypad buttons and read the PIN dots.
 * Contacts answers the name lookup, and switches are set through the score preferences that Privas
 * and Pass also write. SettingsTest and BannerTest reuse these helpers.
 */
package com.pelsatra.incamingcallsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /** Does the phone's part: answers PhoneLookup for the one contact it holds. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            // A PhoneLookup URI ends in the number. addRow throws unless the projection has
            // exactly two columns, and any other number gets an empty cursor.
            if (uri.getLastPathSegment().equals("5550100")) c.addRow(new Object[] {"Alice", 1});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Broadcasts a call-state change as the platform does, then advances the main looper 500 ms so
     * receivers, and anything they post, have run before the caller checks; number may be null, as
     * on hang-up.
     */
    static void phoneState(String state, String number) {
        Intent i = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        i.putExtra(TelephonyManager.EXTRA_STATE, state);
        i.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app().sendBroadcast(i);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Rings, and opens what CallReceiver started as the system would; null when nothing opens. */
    static ActivityController<Rok> ring(String number) {
        // Registered on every ring, so callers from other test classes also get the contact
        // lookup.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        // Robolectric records activity starts instead of opening them. This removes the next
        // recorded start, and null means the receiver started nothing, as when protection is off.
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started == null) return null;
        // Resolving through the package manager also proves that the manifest routes this intent
        // to Rok.
        String target = app().getPackageManager().resolveActivity(started, 0).activityInfo.name;
        assertEquals(Rok.class.getName(), target);
        return Robolectric.buildActivity(Rok.class, started).setup();
    }

    static void type(Rok rok, String digits) {
        for (char d : digits.toCharArray()) {
            rok.findViewById(rok.getResources().getIdentifier("no" + d, "id", rok.getPackageName())).performClick();
        }
    }

    /**
     * Tests compare the resource each dot was built from. Typing 123 leaves c1 to c3 on kl and c4
     * on rrrr, so kl marks a typed digit and rrrr the next empty slot.
     */
    static int dot(Rok rok, int id) {
        return shadowOf(((ImageView) rok.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ringingCallOpensLockScreenOnlyWhileProtectionIsOn() {
        Rok rok = ring("5550100").get();
        assertEquals("android.intent.action.ANSWER", rok.getIntent().getAction());
        assertEquals("5550100", rok.getIntent().getStringExtra("no"));

        // Written straight to the score file, so the next ring starts nothing and ring returns
        // null.
        app().getSharedPreferences("score", Context.MODE_PRIVATE).edit().putBoolean("onoff", false).commit();
        assertNull(ring("5550100"));
    }

    @Test
    public void lockScreenNamesContactOrNumberUnlessNameIsOff() {
        Rok rok = ring("5550100").get();
        assertEquals("Alice", ((TextView) rok.findViewById(R.id.txtno)).getText().toString());
        assertEquals(View.VISIBLE, rok.findViewById(R.id.ims).getVisibility());

        rok = ring("5550199").get();
        assertEquals("5550199", ((TextView) rok.findViewById(R.id.txtno)).getText().toString());

        // With shoo false the name is blank and ims is INVISIBLE, even for the known contact.
        app().getSharedPreferences("score", Context.MODE_PRIVATE).edit().putBoolean("shoo", false).commit();
        rok = ring("5550100").get();
        assertEquals("", ((TextView) rok.findViewById(R.id.txtno)).getText().toString());
        assertEquals(View.INVISIBLE, rok.findViewById(R.id.ims).getVisibility());
    }

    @Test
    public void rightPinVibratesAndUnlocks() {
        Rok rok = ring("5550100").get();
        type(rok, "123");
        assertEquals(R.drawable.kl, dot(rok, R.id.c3));
        assertEquals(R.drawable.rrrr, dot(rok, R.id.c4));
        type(rok, "4");
        // The fourth digit completes 1234, the PIN that Pass shows before any change. It unlocks
        // with a 100 ms vibration, and then Rok finishes.
        assertEquals(100, shadowOf((Vibrator) rok.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(rok.isFinishing());
    }

    @Test
    public void wrongPinResetsEntryThenRightPinStillUnlocksAndBackDoesNothing() {
        Rok rok = ring("5550100").get();
        // Back is swallowed, so the lock screen cannot be dismissed without the PIN.
        rok.onBackPressed();
        assertFalse(rok.isFinishing());

        // The wrong PIN 1239 gives one toast and resets the dots, so the next digit fills c1
        // again.
        type(rok, "1239");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(R.drawable.rrrr, dot(rok, R.id.c1));
        assertFalse(rok.isFinishing());

        type(rok, "1");
        assertEquals(R.drawable.kl, dot(rok, R.id.c1));
        assertEquals(R.drawable.rrrr, dot(rok, R.id.c2));
        type(rok, "234");
        assertTrue(rok.isFinishing());
    }

    @Test
    public void hangUpKillsTheProcess() {
        // Hang-up carries no number. ShadowProcess only records the kill, so the test JVM keeps
        // running.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals("Detected call hangup event", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void endCallReachesTheTelephonyEndCallAndSurvivesItsAbsence() {
        Rok rok = ring("5550100").get();
        // Robolectric's own ITelephony has no endCall, so Rok's call to it raises
        // NoSuchMethodError. Rok must log that under its tag and stay open.
        rok.findViewById(R.id.endf).performClick();
        assertTrue(ShadowLog.getLogsForTag("fineeeeeeeeeee").stream()
                .anyMatch(l -> l.msg.startsWith("Exception object: java.lang.NoSuchMethodError") && l.msg.contains("endCall")));
        assertFalse(rok.isFinishing());
    }

    @Test
    public void shadeIsCollapsedAgainUntilFocusReturnsOrTheLockScreenPauses() {
        ActivityController<Rok> controller = ring("5550100");
        Rok rok = controller.get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        rok.onWindowFocusChanged(false);
        looper.idleFor(Duration.ofMillis(300));
        looper.idleFor(Duration.ofMillis(100));
        // After 400 ms without focus a task is still queued 100 ms ahead, so the repetition stays
        // alive while focus is lost.
        assertEquals(Duration.ofMillis(100), looper.getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis()));
        rok.onWindowFocusChanged(true);
        looper.idleFor(Duration.ofMillis(100));
        // ZERO means nothing is queued, so getting focus back stops the repetition within one 100
        // ms step.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        rok.onWindowFocusChanged(false);
        // Pausing stops it too, even while focus is still lost.
        controller.pause();
        looper.idleFor(Duration.ofMillis(300));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
