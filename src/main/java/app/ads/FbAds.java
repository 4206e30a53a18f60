/*
 * Loads, caches and shows Facebook Audience Network ads, holding one native banner ad and one
 * interstitial at a time, each in a single slot field. Loads rotate through lists of placement
 * ids. A failure retries with exponential backoff up to six times, and a success or a fresh
 * request resets the failure count. Callers check readiness with isNativeReady or
 * ensureInterstitialLoaded, then take the native ad or show the interstitial; both clear the slot
 * and start the next load, so a cached ad is used once. Loads and shows run on the main looper,
 * and analytics events are logged at each stage.
 */
package app.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mglib.view.Mgadbr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FbAds {

    /**
     * Single slots: each load replaces the reference, and taking or showing an ad sets it back to
     * null so the same ad is not handed out twice.
     */
    private NativeBannerAd nativeAd = null;
    private InterstitialAd interstitialAd = null;
    /**
     * Created lazily under the class lock, so every caller shares the slots, counters and id
     * rotation below.
     */
    private static FbAds instance;
    public static synchronized FbAds getInstance() {
        if (instance == null) {
            instance = new FbAds();
        }
        return instance;
    }
    private FbAds() {}
    /**
     * Consecutive failures for each ad type. The retry schedulers stop once a count passes 5, and
     * successful loads or fresh requests set it back to 0.
     */
    private int interstitialFailCount = 0;
    private int nativeFailCount = 0;
    /**
     * Placement ids are tried in rotation, each list with its own index. setPlacementIds replaces
     * the contents, and reset randomizes the starting index.
     */
    private ArrayList<String> interstitialIds = new ArrayList<String>();
    private int interstitialIndex = 0;
    private ArrayList<String> nativeIds = new ArrayList<String>();
    private int nativeIndex = 0;
    /**
     * Copies the arrays into the lists, replacing earlier ids. A null array leaves that list
     * empty, and an empty list makes the next id lookup throw because get(0) has nothing to
     * return.
     */
    public void setPlacementIds(String[] inters , String[] nats, String[] bans) {
        interstitialIds.clear();
        if (inters !=null) {
            for (int i = 0; i < inters.length; i++) {
                interstitialIds.add(inters[i]);
            }
        }
        nativeIds.clear();
        if (nats !=null) {
            for (int i = 0; i < nats.length; i++) {
                nativeIds.add(nats[i]);
            }
        }

    }
    public void onReady() {}
    /**
     * Blanks every placement id, for an install that did not come from the Play Store. The lists
     * keep their size, since the id getters need at least one entry, and a load with a blank id
     * fails.
     */
    public void clearAdUnitIds() {
        Collections.fill(interstitialIds, "");
        Collections.fill(nativeIds, "");
    }
    /**
     * Advances before reading, so the stored index always points at the id used last. Example with
     * 3 ids and index 2: index becomes 3, wraps to 0, and ids[0] is returned. The >= check also
     * wraps an index larger than the list, such as one reset picked for a shorter list.
     */
    private String nextNativeId() {
        nativeIndex++;
        if (nativeIndex >= nativeIds.size()) {
            nativeIndex = 0;
        }
        return nativeIds.get(nativeIndex);
    }

    private String nextInterstitialId() {
        interstitialIndex++;
        if (interstitialIndex >= interstitialIds.size()) {
            interstitialIndex = 0;
        }
        return interstitialIds.get(interstitialIndex);
    }
    /**
     * Starts an asynchronous load into a new NativeBannerAd using the next id. The result arrives
     * in nativeListener, which either resets the fail count or schedules a retry. Does nothing
     * while ads or natives are turned off in AdSdk.
     */
    public void loadNativeAd() {
        if (!AdSdk.adsEnabled) {
            return;
        }
        if(!AdSdk.nativeEnabled) {
            return;
        }
        nativeAd = new NativeBannerAd(AdSdk.getContext(), nextNativeId());
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeListener)
                        .build());
        if (AdSdk.isDebug()) {
            Log.e("testmglib", "na catch fb init");
        }
        EventLogger.logEventWithValue("ad_na_init", "fb");
    }
    /**
     * Waits 2^n seconds after failure n, with n capped at 6: failures 1 to 6 wait 2, 4, 8, 16, 32
     * and 64 seconds. Once the count is 6, the check 6 > 5 stops further retries until onAdLoaded
     * or requestNativeLoad sets it to 0.
     */
    public void scheduleNativeRetry() {
        if(nativeFailCount > 5) {
            return;
        }
        nativeFailCount++;
        final long delay = TimeUnit.MILLISECONDS.convert((long) Math.pow(2, Math.min(6, nativeFailCount)), TimeUnit.SECONDS);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              loadNativeAd();
            }
        }, delay);
    }
    /**
     * Same flow as loadNativeAd for the interstitial slot: replaces interstitialAd with a new ad
     * on the next id, and interstitialListener handles the outcome.
     */
    public void loadInterstitialAd() {
        if (!AdSdk.adsEnabled) {
            return;
        }
        if(!AdSdk.interstitialEnabled) {
            return;
        }
        interstitialAd= new InterstitialAd(AdSdk.getContext(), nextInterstitialId());
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialListener)
                        .build());
        if (AdSdk.isDebug()) {
            Log.e("testmglib", "int catch fb init");
        }
        EventLogger.logEventWithValue("ad_int_init", "fb");
    }
    /**
     * Clears the counts and slots, picks a start index from 0 to 2 for each list, then initializes
     * the Audience Network SDK. Loads after this begin at the following index, so with 3 ids a
     * start of 2 means ids[0] is tried first.
     */
    public void reset() {
        interstitialFailCount = 0;
        nativeFailCount = 0;
        nativeAd = null;
        interstitialAd = null;
        interstitialIndex = (int)(Math.random() * 3);
        nativeIndex = (int)(Math.random() * 3);
        AudienceNetworkAds.initialize(AdSdk.getContext());
    }
    /**
     * Created with the instance and passed to every interstitial load, so all of its callbacks
     * update the shared fields here.
     */
    InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            EventLogger.logEventWithValue("ad_int_reshow","fb");
            EventLogger.logEventWithValue("ad_int_reshow_"+InterstitialGate.scene,"fb");
        }
        @Override
        public void onInterstitialDismissed(Ad ad) {
            // One second after the ad closes, requests the next interstitial with a fresh fail
            // count, so the slot is filled again before the next show.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestInterstitialLoad();
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            }, 1000);
        }
        @Override
        public void onError(Ad ad, AdError adError) {
            // Retries on the same backoff as natives; after the sixth consecutive failure the slot
            // is cleared instead.
            scheduleInterstitialRetry();
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "int catch fb err " + adError.getErrorMessage());
            }
        }
        @Override
        public void onAdLoaded(Ad ad) {
            // A success ends the failure streak, so later errors back off from 2 seconds again.
            interstitialFailCount = 0;
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "int catch fb suc ");
            }
        }
        @Override
        public void onAdClicked(Ad ad) {
            AdSdk.setAdShowing(true);
        }
        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    NativeAdListener nativeListener =  new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {

        }
        @Override
        public void onError(Ad ad, AdError adError) {
            // Every native error goes through the backoff, which stops after the sixth consecutive
            // failure.
            scheduleNativeRetry();
            EventLogger.logEventWithValue("ad_na_err", "fb");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "na catch fb err " + adError.getErrorMessage());
            }
        }
        @Override
        public void onAdLoaded(Ad ad) {
            nativeFailCount = 0;
            EventLogger.logEventWithValue("ad_na_suc", "fb");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "na catch fb suc");
            }
        }
        @Override
        public void onAdClicked(Ad ad) {
            EventLogger.logEventWithValue("ad_na_clk","fb");
            // With clickAction 1, one second after a click the renderer re-runs its last show
            // call, filling the container with whichever ad is then ready.
            if (AdSdk.clickAction ==1) {
                AdSdk.setAdShowing(true);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NativeAdRenderer.getInstance().reloadView();
                        } catch (Throwable e) {
                            //ignore
                        }

                    }
                }, 1000);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
    /**
     * Resets the failure streak and loads on the main looper. It calls directly when already on
     * that looper and posts otherwise, so the load runs on the same looper as the timers here.
     */
    private void requestNativeLoad() {
        nativeFailCount = 0;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadNativeAd();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    loadNativeAd();
                }
            });
        }
    }
    /**
     * Interstitial counterpart of requestNativeLoad, used after a dismissal and when
     * ensureInterstitialLoaded finds the slot empty.
     */
    private void requestInterstitialLoad() {
        interstitialFailCount = 0;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadInterstitialAd();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    loadInterstitialAd();
                }
            });
        }
    }
    private void scheduleInterstitialRetry() {
        if(interstitialFailCount > 5) {
            // Out of retries: the failed ad leaves the slot, so the next ensureInterstitialLoaded
            // starts a load.
            interstitialAd = null;
            return;
        }
        // The count is incremented before the delay is computed, so the first retry waits 2
        // seconds (2^1 converted to 2000 ms) and the sixth waits 64 seconds; min(6, ...) keeps the
        // exponent at 6.
        interstitialFailCount++;
        final long delay = TimeUnit.MILLISECONDS.convert((long) Math.pow(2, Math.min(6, interstitialFailCount)), TimeUnit.SECONDS);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadInterstitialAd();
                } catch (Throwable e) {
                    //ignore
                }
            }
        }, delay);
    }
    /**
     * Returns the default locale's country code, or "default" if reading it throws.
     * showInterstitial checks whether it contains "CN".
     */
    public static String getCountry(){
        String country = "default";
        try {
            country = Locale.getDefault().getCountry();
        } catch (Throwable e) {
            //ignore
        }
        return country;
    }
    /**
     * True only for a loaded ad that Facebook has not invalidated. An invalidated ad is dropped
     * and a new load is requested. An ad that is still loading returns false without starting
     * another load.
     */
    public boolean isNativeReady() {
        boolean ok = false;
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            if (nativeAd.isAdInvalidated()) {
                EventLogger.logEventWithValue("ad_na_gq", "fb");
                nativeAd = null;
                requestNativeLoad();
            } else {
                ok = true;
            }
        }
        return ok;
    }
    /**
     * Same check as isInterstitialLoaded, but it also keeps the slot filled. A loaded, valid ad
     * returns true. An invalidated ad is dropped and reloaded. An ad still loading returns false
     * at once without a second request. An empty slot starts a load and returns false.
     */
    public boolean ensureInterstitialLoaded() {
        boolean ok = false;
        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                EventLogger.logEventWithValue("ad_int_gq", "fb");
                interstitialAd = null;
            } else {
                ok = true;
            }
        } else if (interstitialAd != null) {
            return false;
        }
        if(interstitialAd == null) {
            requestInterstitialLoad();
        }
        return ok;
    }
    /**
     * Check with no loading side effects: it drops an invalidated ad but never requests a new one.
     */
    public boolean isInterstitialLoaded() {
        boolean ok = false;
        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                interstitialAd = null;
            } else {
                ok = true;
            }
        }
        return ok;
    }
    /**
     * Hands the loaded ad to the caller, empties the slot and schedules a reload after one second.
     * Returns null when natives are off, the slot is empty or the ad is still loading. It does not
     * check invalidation, which isNativeReady does.
     */
    public NativeBannerAd takeNativeAd() {
        if(!AdSdk.nativeEnabled) {
            return null;
        }
        final NativeBannerAd ad = nativeAd;
        if (ad == null) {
           return null;
        }
        if(!ad.isAdLoaded()) {
            return null;
        }
        nativeAd = null;
        EventLogger.logEventWithValue("ad_na_reshow_" + NativeAdRenderer.placement,"fb");
        EventLogger.logEventWithValue("ad_na_reshow","fb");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                  requestNativeLoad();
                } catch (Throwable e) {
                    //ignore
                }
            }
        }, 1000);
        return ad;
    }
    /**
     * Returns without showing when interstitials are off, when the ad is missing or not loaded,
     * or, outside debug builds, when the locale country contains CN.
     */
    public void showInterstitial() {
        if(!AdSdk.interstitialEnabled) {
            return;
        }
        if(!AdSdk.isDebug() && getCountry().contains("CN")) {
            return;
        }
        // The ad is captured in a final local so the delayed show below uses this ad even if the
        // field changes during the one second the Mgadbr activity gets to start first.
        final InterstitialAd ad = interstitialAd;
        if (ad == null) {
            return;
        }
        if(!ad.isAdLoaded()) {
            return;
        }
        // p ranges from 0 to 99, so the backdrop is started for fbBackdropPercent of 100 values.
        int p = (int)(100 * Math.random());
        if(p < AdSdk.fbBackdropPercent) {
            try {
                Intent intent = new Intent(AdSdk.getContext(), Mgadbr.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdSdk.getContext().startActivity(intent);
            } catch (Throwable t) {
                //ignore
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If show throws, the slot keeps the ad and no show events are logged,
                        // because both steps come after show.
                        ad.show();
                        interstitialAd = null;
                        EventLogger.logEventWithValue("ad_int_show","fb");
                        EventLogger.logEventWithValue("ad_int_show_"+InterstitialGate.scene,"fb");
                    } catch (Throwable e) {
                        //ignore
                    }

                }
            }, 1000);
        } else {
            try {
                // Shows at once; interstitialAd is the same object as ad here. The slot is cleared
                // and events are logged only after show returns.
                interstitialAd.show();
                interstitialAd = null;
                EventLogger.logEventWithValue("ad_int_show","fb");
                EventLogger.logEventWithValue("ad_int_show_"+InterstitialGate.scene,"fb");
            } catch (Throwable e) {
                //ignore
            }

        }
    }
}
