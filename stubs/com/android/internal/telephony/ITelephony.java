/*
 * Stand-in for the platform's hidden telephony interface, holding only the endCall() that Rok calls.
 * The android-all jar's own ITelephony has no endCall(), so the app compiles against this one;
 * at run time the platform's class is the one that loads.
 */
package com.android.internal.telephony;

public interface ITelephony {

    boolean endCall();
}
