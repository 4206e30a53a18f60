// Stand-in for Facebook Audience Network's AudienceNetworkAds (not served by any registry here):
// the stand-in has nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
