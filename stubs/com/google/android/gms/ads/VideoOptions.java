// Stand-in for AdMob's VideoOptions (Google Mobile Ads SDK, not served by any registry here): the
// stand-in's native ads have no video, so the options are taken and not applied.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
