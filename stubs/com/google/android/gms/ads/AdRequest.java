/*
 * Stand-in for Google's ads SDK, which the registries here do not serve: an empty request and its builder.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
