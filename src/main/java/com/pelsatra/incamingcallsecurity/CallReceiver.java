/*
 * Reacts to phone-state broadcasts. When a call rings and the "onoff" setting is on, it opens the
 * lock screen half a second later with the caller's number. When the call goes idle or is picked
 * up, it ends this app's process.
 */
package com.pelsatra.incamingcallsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class CallReceiver extends BroadcastReceiver {

    static SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = context.getSharedPreferences("score", Context.MODE_PRIVATE);
        // Defaults to true, so protection is on until Privas stores false.
        boolean protectionOn = prefs.getBoolean("onoff", true);

        if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) {

            final String incomingNumber = intent
                    .getStringExtra("incoming_number");
            if (protectionOn) {

                Handler handler = new Handler();
                // The launch is delayed by 500 ms, and the number travels in the "no" extra, which
                // is the key Rok reads it from.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Intent lockScreen = new Intent("android.intent.action.ANSWER");
                        lockScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        lockScreen.putExtra("no", incomingNumber);
                        context.startActivity(lockScreen);
                    }

                }, 500);
            }
        } else if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE)
                || intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

            Toast.makeText(context, "Detected call hangup event", Toast.LENGTH_LONG).show();
            // Killing the process also tears down every screen this app has open.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
