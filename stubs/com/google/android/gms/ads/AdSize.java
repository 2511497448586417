/*
 * Stand-in for Google's ads SDK, which the registries here do not serve: the banner size alone.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Holds no width or height here, unlike the SDK's 320×50 banner size.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
