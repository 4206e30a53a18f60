// Stand-in for AdMob's InitializationStatus (Google Mobile Ads SDK, not served by any registry
// here): the stand-in has no mediation adapters to report on.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
