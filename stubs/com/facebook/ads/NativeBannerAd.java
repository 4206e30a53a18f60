// Stand-in for Facebook Audience Network's NativeBannerAd (not served by any registry here): a
// native banner for one placement id.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }
}
