// Stand-in for AdMob's AdError (Google Mobile Ads SDK, not served by any registry here): the
// message of an ad error.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
