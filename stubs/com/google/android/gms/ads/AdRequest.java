// Stand-in for AdMob's AdRequest (Google Mobile Ads SDK, not served by any registry here): a
// request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
