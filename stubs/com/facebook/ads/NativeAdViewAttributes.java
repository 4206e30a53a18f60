// Stand-in for Facebook Audience Network's NativeAdViewAttributes (not served by any registry
// here): the stand-in renders with the default look.
package com.facebook.ads;

import android.content.Context;

public class NativeAdViewAttributes {
    public NativeAdViewAttributes(Context context) {
    }
}
