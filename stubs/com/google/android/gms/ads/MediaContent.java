// Stand-in for AdMob's MediaContent (Google Mobile Ads SDK, not served by any registry here): the
// video or image of a native ad, which MediaView shows.
package com.google.android.gms.ads;

public interface MediaContent {
}
