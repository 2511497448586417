/*
 * Full-screen PIN lock shown for an incoming call. onCreate reads the saved PIN and the "shoo"
 * setting, optionally shows the caller's contact name, and wires ten digit keys that build a
 * four-character entry. Each press draws dots through countDigit and showDots, and a full entry
 * either closes the screen on a match or resets through wrongPin. The end button hangs up through
 * disconnectPhoneItelephony. While the screen is up, back presses are ignored, and any loss of
 * window focus starts collapseNow, which keeps collapsing the status bar panels every 100 ms until
 * focus returns or the activity pauses.
 */
package com.pelsatra.incamingcallsecurity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Rok extends Activity {


    /**
     * no0 to no9 each append their own digit to inpass; endf ends the ringing call instead of
     * unlocking.
     */
    Button no0, no1, no2, no3, no4, no5, no6, no7, no8, no9, endf;

    /**
     * Shows the caller's contact name when the "shoo" setting is on.
     */
    TextView no;

    /**
     * Created lazily in collapseNow and then reused, so the repeating collapse Runnable always
     * posts to the same handler on the main thread.
     */
    Handler collapseNotificationHandler;

    /**
     * Digits typed so far; cleared by wrongPin and compared with mypass once it reaches four
     * characters.
     */
    String inpass = "";

    /**
     * c1 to c4 are the four PIN dots, filled by showDots and switched to the error image by
     * wrongPin; ims is made visible only together with the caller's name.
     */
    ImageView c1, c2, c3, c4, ims;

    /**
     * Counts presses since the last reset and drives how many dots showDots fills. It stays equal
     * to inpass.length() because both grow once per press and both are zeroed in wrongPin.
     */
    int digitCount = 0;

    Vibrator vibrator;

    /**
     * The saved PIN. Pass only ever stores four-character values and the default is "1234", so a
     * four-digit entry can match it.
     */
    String mypass = "";

    /**
     * currentFocus mirrors the last onWindowFocusChanged value and isPaused the onPause/onResume
     * state; the collapse loop keeps running only while both are false.
     */
    boolean currentFocus, isPaused;

    static SharedPreferences prefs;

    /**
     * Caller number handed over by CallReceiver under the "no" extra.
     */
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full-screen mode hides the status bar while the lock is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lock);
        // ShowBannerAds looks up R.id.ad2, so it must run after setContentView.
        ShowBannerAds();
        findViews();

        prefs = getApplicationContext().getSharedPreferences("score", Context.MODE_PRIVATE);
        // getExtras() expects the launching intent to carry extras, as CallReceiver's does with
        // "no".
        number = getIntent().getExtras().getString("no");

        
        
        // Same store and key that Pass writes, so a PIN changed there takes effect on the next
        // call.
        mypass = prefs.getString("Passw", "1234");
        // The caller icon stays hidden unless the name is shown below.
        ims.setVisibility(ImageView.INVISIBLE);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        boolean showName = prefs.getBoolean("shoo", true);

        if (showName) {
            String name = getContactName(Rok.this, number);
            no.setText("" + name);
            ims.setVisibility(ImageView.VISIBLE);
        }

        // Every digit key follows the same steps: count and draw the dot first, then append the
        // digit, and compare only at exactly four characters. A match vibrates and closes the
        // lock; a mismatch resets through wrongPin. For example, with PIN "1234", pressing 1, 2,
        // 3, 5 fills four dots and makes inpass "1235"; the equals check fails and entry starts
        // over.
        no0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDigit();
                showDots();
                inpass += "0";
                if (inpass.length() == 4) {
                    if (inpass.equals(mypass)) {
                        vibrator.vibrate(100);
                        // finish() closes only this lock screen; nothing here answers the call.
                        finish();
                    } else {
                        wrongPin();
                    }
                }

            }
        }
        );


        no1.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "1";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);

                                               finish();


                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );


        no2.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "2";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();
                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );

        no3.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "3";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();
                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );

        no4.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "4";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();
                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );

        no5.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "5";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();
                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );

        no6.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "6";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();

                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );

        no7.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "7";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();
                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );

        no8.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "8";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();

                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );

        no9.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       countDigit();
                                       showDots();
                                       inpass += "9";
                                       if (inpass.length() == 4) {
                                           if (inpass.equals(mypass)) {
                                               vibrator.vibrate(100);
                                               finish();

                                           } else {
                                               wrongPin();
                                           }
                                       }

                                   }
                               }

        );


        endf.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This handler does not call finish(); only the call is
                                        // ended.
                                        disconnectPhoneItelephony(Rok.this);
                                    }


                                }
        );


    }// On create
    
    /**
     * Ends the current call through the hidden ITelephony interface. Reflection fetches the
     * private getITelephony method from the runtime TelephonyManager class, makes it accessible,
     * invokes it and calls endCall on the result. It is static, so it needs only a Context.
     */
    public static void disconnectPhoneItelephony(Context context)
    {
        
        Log.v("fineeeeeeeeeee", "Now disconnecting using ITelephony....");

        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        ITelephony telephonyService; 


        try 
        {
            Log.v("fineeeeeeeeeee", "Get getTeleService...");
            
            // Uses the runtime class of the service object, because getDeclaredMethod finds only
            // methods declared in that exact class.
            Class c = Class.forName(telephonyManager.getClass().getName());
            
            Method m = c.getDeclaredMethod("getITelephony");
            // Without setAccessible, invoking a non-public method throws IllegalAccessException.
            m.setAccessible(true);
            telephonyService = (ITelephony)m.invoke(telephonyManager);


            Log.v("fineeeeeeeeeee", "Disconnecting Call now...");
           
            
            Log.v("fineeeeeeeeeee", "Call disconnected...");
            
            telephonyService.endCall(); 

        } catch (Exception | NoSuchMethodError e) {

            // Any failure along the way lands here, such as a missing class or method, a refused
            // reflective call, or a NoSuchMethodError from endCall, so the user sees a toast
            // rather than a crash.
            e.printStackTrace();

            Log.e("fineeeeeeeeeee", "FATAL ERROR: could not connect to telephony subsystem");
            Log.e("fineeeeeeeeeee", "Exception object: " + e);
            Toast.makeText(context, "Could not end the call", Toast.LENGTH_LONG).show();
        }

    }
    
    
    /**
     * Losing focus, for example to the notification shade pulled over the lock, starts the
     * collapse loop; regaining focus sets currentFocus, which stops the loop at its next check.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        currentFocus = hasFocus;


        if (!hasFocus) {

            // Method that handles loss of window focus
            collapseNow();

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Setting this stops the collapse loop at its next check even though focus is also lost,
        // so the status bar is not collapsed while the activity is in the background.
        isPaused = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that a later loss of focus can start the collapse loop again.
        isPaused = false;
    }


    /**
     * The back press is swallowed, so the back key cannot dismiss the lock.
     */
    public void onBackPressed() {
        // do nothing
    }


    /**
     * Called before the digit is appended, so after the n-th press digitCount is n while inpass
     * still has n-1 characters until the append.
     */
    public void countDigit() {
        digitCount++;
    }

    /**
     * Fills dots up to digitCount and changes nothing above four. It only ever sets the filled
     * image, so it never clears dots.
     */
    public void showDots()

    {


        if (digitCount == 1) {
            c1.setImageResource(R.drawable.kl);
        } else if (digitCount == 2) {
            c1.setImageResource(R.drawable.kl);
            c2.setImageResource(R.drawable.kl);
        } else if (digitCount == 3) {
            c1.setImageResource(R.drawable.kl);
            c2.setImageResource(R.drawable.kl);
            c3.setImageResource(R.drawable.kl);
        } else if (digitCount == 4) {
            c1.setImageResource(R.drawable.kl);
            c2.setImageResource(R.drawable.kl);
            c3.setImageResource(R.drawable.kl);
            c4.setImageResource(R.drawable.kl);
        }

    }


    /**
     * Resets both counters together so that digitCount and inpass.length() stay equal. Every dot
     * keeps the error image until later presses overwrite them one by one.
     */
    public void wrongPin() {
        c1.setImageResource(R.drawable.rrrr);
        c2.setImageResource(R.drawable.rrrr);
        c3.setImageResource(R.drawable.rrrr);
        c4.setImageResource(R.drawable.rrrr);

        digitCount = 0;
        inpass = "";
        Toast.makeText(Rok.this, "Wrong Password", 3000).show();
    }


    /**
     * Every id is looked up in R.layout.lock, so this must follow setContentView; a view missing
     * from the layout leaves its field null.
     */
    public void findViews() {
        no0 = findViewById(R.id.no0);
        no1 = findViewById(R.id.no1);
        no2 = findViewById(R.id.no2);
        no3 = findViewById(R.id.no3);
        no4 = findViewById(R.id.no4);
        no5 = findViewById(R.id.no5);
        no6 = findViewById(R.id.no6);
        no7 = findViewById(R.id.no7);
        no8 = findViewById(R.id.no8);
        no9 = findViewById(R.id.no9);
        endf = findViewById(R.id.endf);

        no = findViewById(R.id.txtno);

        c1 = findViewById(R.id.c1);
        c2 = findViewById(R.id.c2);
        c3 = findViewById(R.id.c3);
        c4 = findViewById(R.id.c4);
        ims = findViewById(R.id.ims);


    }


    /**
     * Looks the number up through PhoneLookup.CONTENT_FILTER_URI, which matches contacts by phone
     * number. Encoding keeps characters such as '+' or '#' within one path segment. Returns the
     * first row's display name, the number itself if no contact matches, or null when the query
     * gives no cursor.
     */
    private String getContactName(Context context, String phoneNumber) {
        String name = null;
        
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID
        };

        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            } else {
                // Falls back to the field number rather than the phoneNumber argument; the two
                // hold the same value because onCreate passes number.
                name = number;

            }
            // Closed in both branches, after the value has been read.
            cursor.close();
        }
        return name;
    }


    /**
     * Same banner setup as the other screens but with Global.bannerid2, placed in R.id.ad2 at full
     * width with wrapped height.
     */
    private void ShowBannerAds() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(Global.bannerid2);
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout layout = findViewById(R.id.ad2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Runs on every loss of focus; it posts nothing if the activity is already paused or focus has
     * returned by the time it runs.
     */
    public void collapseNow() {

        // Initialize 'collapseNotificationHandler'
        if (collapseNotificationHandler == null) {
            collapseNotificationHandler = new Handler();
        }

        // If window focus has been lost && activity is not in a paused state
        // Its a valid check because showing of notification panel
        // steals the focus from current activity's window, but does not
        // 'pause' the activity
        if (!currentFocus && !isPaused) {

            // Post a Runnable with some delay - currently set to 300 ms
            collapseNotificationHandler.postDelayed(new Runnable() {

                @SuppressWarnings("deprecation")
                @Override
                public void run() {

                    // Use reflection to trigger a method from 'StatusBarManager'

                    Object statusBarService = getSystemService("statusbar");
                    Class<?> statusbarManager = null;

                    try {
                        statusbarManager = Class.forName("android.app.StatusBarManager");
                    } catch (ClassNotFoundException e) {

                        e.printStackTrace();
                        // A missing class returns without re-posting, so the loop ends for this
                        // loss of focus.
                        return;
                    }

                    Method collapseStatusBar = null;

                    try {

                        // Prior to API 17, the method to call is 'collapse()'
                        // API 17 onwards, the method to call is `collapsePanels()`

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            collapseStatusBar = statusbarManager.getMethod("collapsePanels");
                        } else {
                            collapseStatusBar = statusbarManager.getMethod("collapse");
                        }
                    } catch (NoSuchMethodException e) {

                        e.printStackTrace();
                        return;
                    }

                    // Lets invoke proceed even if the method is not public to this caller.
                    collapseStatusBar.setAccessible(true);

                    try {

                        // The method is invoked on the object returned for the "statusbar" service
                        // name. Each failure below is only printed, and the re-post check after
                        // them still runs.
                        collapseStatusBar.invoke(statusBarService);
                    } catch (IllegalArgumentException e) {

                        e.printStackTrace();
                    } catch (IllegalAccessException e) {

                        e.printStackTrace();
                    } catch (InvocationTargetException e) {

                        e.printStackTrace();
                    }

                    // Check if the window focus has been returned
                    // If it hasn't been returned, post this Runnable again
                    // Currently, the delay is 100 ms.
                    if (!currentFocus && !isPaused) {
                        collapseNotificationHandler.postDelayed(this, 100L);
                    }

                }
            }, 300L);
        }
    }
    
}
