// Stand-in for AdMob's NativeAdOptions (Google Mobile Ads SDK, not served by any registry here):
// the stand-in's native ads have no video, so the options are taken and not applied.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
