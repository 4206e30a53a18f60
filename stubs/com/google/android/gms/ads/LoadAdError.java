// Stand-in for AdMob's LoadAdError (Google Mobile Ads SDK, not served by any registry here): the
// error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
