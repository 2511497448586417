package com.pelsatra.incamingcallsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class CallReceiver extends BroadcastReceiver {

    static SharedPreferences Pass;

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {

        Pass = paramContext.getSharedPreferences("score", Context.MODE_PRIVATE);
        boolean onn = Pass.getBoolean("onoff", true);

        if (paramIntent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) {

            final String incomingNumber = paramIntent
                    .getStringExtra("incoming_number");
            final Context context = paramContext;
            if (onn) {

                Handler mHandle23rd = new Handler();
                mHandle23rd.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Intent intent_phone_call = new Intent("android.intent.action.ANSWER");
                        intent_phone_call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_phone_call.putExtra("no", incomingNumber);
                        context.startActivity(intent_phone_call);
                    }

                }, 500);
            }
        } else if (paramIntent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE)
                || paramIntent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

            Toast.makeText(paramContext, "Detected call hangup event", Toast.LENGTH_LONG).show();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
