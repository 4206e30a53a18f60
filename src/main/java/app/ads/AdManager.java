package app.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mglib.view.Mgadbr;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The type Ad manager.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * The Interstitial ad unit ids.
     */

    private ArrayList<String> interstitialUnitIds = new ArrayList<>();
    private int interstitialUnitIndex = 0;

    /**
     * The Native ad unit ids.
     */

    private ArrayList<String> nativeUnitIds = new ArrayList<>();
    private int nativeUnitIndex = 0;

    /**
     * The OPen ad unit ids.
     */

    private ArrayList<String> openUnitIds = new ArrayList<>();
    private int openUnitIndex = 0;

    private InterstitialAd interstitialAd = null;

    private AppOpenAd appOpenAd;
    private long appOpenLoadTime;
    private UnifiedNativeAd nativeAd = null;

    private long nativeLoadTime = 0;
    private long interstitialLoadTime = 0;
    private int interstitialFailCount = 0;
    private int nativeFailCount = 0;
    private boolean interstitialClicked = false;
    private boolean nativeClicked = false;

    private Handler.Callback pendingCallback = null;

    public static synchronized AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    private boolean isInterstitialFresh() {
        return (new Date()).getTime() - interstitialLoadTime < 3600000L;
    }

    private boolean isNativeFresh() {
        return (new Date()).getTime() - nativeLoadTime < 3600000L;
    }

    /**
     * The Interstitial ad listener.
     */
    AdListener interstitialListener = new AdListener() {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            EventLogger.logEventWithValue("ad_int_clk","adm");
            AdSdk.setAdShowing(true);
            if (!interstitialClicked) {
                interstitialClicked = true;
                recordAdClick();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        reloadInterstitial();
                    } catch (Throwable ign) {
                    }
                }
            }, 1000);

        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            retryInterstitialLoad();
            EventLogger.logEventWithValue("ad_int_err","adm");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "int catch int err " + loadAdError.getMessage());
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            interstitialLoadTime = (new Date()).getTime();
            EventLogger.logEventWithValue("ad_int_suc","adm");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "int catch adm suc");
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            EventLogger.logEventWithValue("ad_int_reshow","adm");
            EventLogger.logEventWithValue("ad_int_reshow_"+InterstitialGate.scene,"adm");
        }
    };

    /**
     * The Native ad listener.
     */
    AdListener nativeAdListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            retryNativeLoad();
            EventLogger.logEventWithValue("ad_na_err","adm");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "na catch adm err " + loadAdError.getMessage());
            }
        }
        @Override
        public void onAdLeftApplication() {
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "na click");
            }
            EventLogger.logEventWithValue("ad_na_clk","adm");
            if (AdSdk.clickAction==1) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NativeAdRenderer.getInstance().reloadView();
                        } catch (Throwable ign) {
                        }
                    }
                }, 1000);
                AdSdk.setAdShowing(true);
            }
            if (!nativeClicked) {
                nativeClicked = true;
                recordAdClick();
            }
        }
    };

    /**
     * The Native ad loaded listener.
     */
    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            nativeAd = unifiedNativeAd;
            nativeLoadTime = (new Date()).getTime();
            EventLogger.logEventWithValue("ad_na_suc","adm");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "na catch adm suc");
            }
        }
    };



    /**
     * Instantiates a new Ad manager.
     */
    private AdManager() {
        // App open full-screen callback; it is built but not attached to any ad
        new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() { 
                    if (AdSdk.isDebug()) {
                        Log.e("testmglib", "close open");
                    }
                    if (pendingCallback != null) {
                        AdSdk.setAdShowing(false);
                        Message msg = new Message();
                        msg.what = 1;
                        pendingCallback.handleMessage(msg);
                        pendingCallback = null;
                    }
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadAppOpen();
                        }
                    });
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (pendingCallback != null) {
                        AdSdk.setAdShowing(false);
                        Message msg = new Message();
                        msg.what = 0;
                        pendingCallback.handleMessage(msg);
                        pendingCallback = null;
                    }
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            loadAppOpen();
                        }
                    });
                    if (AdSdk.isDebug()) {
                        Log.e("testmglib", "fail show open");
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    EventLogger.logEventWithValue("ad_open_reshow","adm");
                    AdSdk.setAdShowing(true);
                }
        };
    }

    private void reloadInterstitial() {
        interstitialFailCount = 0;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        });
    }

    private void reloadNative() {
        nativeFailCount = 0;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadNative();
            }
        });
    }

    private String nextInterstitialUnitId() {
        interstitialUnitIndex++;
        if (interstitialUnitIndex >= interstitialUnitIds.size())
            interstitialUnitIndex = 0;
        if ((interstitialUnitIds.size() > 0))
            return interstitialUnitIds.get(interstitialUnitIndex);
        return "";
    }

    private String nextNativeUnitId() {
        nativeUnitIndex++;
        if (nativeUnitIndex >= nativeUnitIds.size())
            nativeUnitIndex = 0;
        if ((nativeUnitIds.size() > 0))
            return nativeUnitIds.get(nativeUnitIndex);
        return "";
    }

    private String nextOpenUnitId() {
        openUnitIndex++;
        if (openUnitIndex >= openUnitIds.size())
            openUnitIndex = 0;
        if ((openUnitIds.size() > 0))
            return openUnitIds.get(openUnitIndex);
        return "";
    }

    /**
     * Init.
     */

    public void init() {
        interstitialUnitIndex = (int) (Math.random() * 3);
        nativeUnitIndex = (int) (Math.random() * 3);
        openUnitIndex = (int) (Math.random() * 3);
        interstitialFailCount = 0;
        nativeFailCount = 0;
       MobileAds.initialize(AdSdk.getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadAppOpen();
    }

    public boolean canShowInterstitial() {
        boolean canShow = false;
        if (interstitialAd != null) {
            canShow = interstitialAd.isLoaded();
        }else
            reloadInterstitial();
        if (canShow && !isInterstitialFresh()) {
            EventLogger.logEventWithValue("ad_int_gq","adm");
            reloadInterstitial();
            canShow = false;
        }
        if (!shouldShowAd())
            return false;
        return canShow;
    }

    public boolean isInterstitialReady() {
        boolean canShow = false;
        if (interstitialAd != null) {
            canShow = interstitialAd.isLoaded();
        }
        return canShow;
    }
    public boolean canShowNative() {
        boolean canShow = false;
        if (nativeAd != null)
            canShow = true;
        if (canShow && !isNativeFresh()) {
            EventLogger.logEventWithValue("ad_na_gq","adm");
            reloadNative();
            canShow = false;
            
        }
        if (!shouldShowAd())
            return false;
        return canShow;
    }

    public boolean shouldShowAd() {
        if (AdSdk.maskOrganic && AdSdk.organic) {
            EventLogger.logEventWithValue("maskorg","adm");
            return false;
        }
        boolean newDay = AdPrefs.resetDailyIfChanged(AdSdk.getContext());
        int dayClickNum = AdPrefs.getAdClickNum(AdSdk.getContext());
        boolean canShow = newDay || dayClickNum < 4;
        if ((AdSdk.maskCheckEnabled && AdSdk.maskInstallerType == AdSdk.installSource) || AdSdk.maskOnClick) {
            if (AdSdk.maskPercent >= 100)
                return false;
            int p = (int) (Math.random() * 100);
            if (p < AdSdk.maskPercent) {
                EventLogger.logEventWithValue("maskcheck","adm");
                return false;
            }else
                return canShow;
        }
        return canShow;
    }

    public void recordAdClick() {
        // A new day first resets the count to 0; the click is counted either way.
        AdPrefs.resetDailyIfChanged(AdSdk.getContext());
        int dayClickNum = AdPrefs.getAdClickNum(AdSdk.getContext());
        dayClickNum++;
        AdPrefs.setAdClickNum(AdSdk.getContext(), dayClickNum);
    }
    /**
     * Show interstitial.
     */
    public void showInterstitial() {
        if (!AdSdk.interstitialEnabled)
            return;
        if (AdSdk.isDebug() == false) {
            String country = getCountry();
            if (country.contains("CN"))
                return;
        }
        if (interstitialAd == null)
            return;
        if (!shouldShowAd())
            return;
        int p = (int) (Math.random() * 100);
        if (p < AdSdk.admobBackdropPercent) {
            try {
                Intent aintent = new Intent(AdSdk.getContext(), Mgadbr.class);
                aintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdSdk.getContext().startActivity(aintent);
            } catch (Throwable e) { 
            }
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (interstitialAd != null )
                        {
                            interstitialClicked = false;
                            interstitialAd.show();
                            interstitialAd = null;
                        }
                        EventLogger.logEventWithValue("ad_int_show","adm");
                        EventLogger.logEventWithValue("ad_int_show_"+InterstitialGate.scene,"adm");
                        if (AdSdk.isDebug()) {
                            Log.e("testmglib", "show int");
                        }
                    } catch (Throwable ign) {
                        if (AdSdk.isDebug()) {
                            Log.e("testmglib", "show int error " + ign.getMessage());
                        }
                    }
                }
            }, 1000);
        } else {
            try {
                if (interstitialAd != null )
                {
                    interstitialClicked = false;
                    interstitialAd.show();
                    interstitialAd = null;
                }
                EventLogger.logEventWithValue("ad_int_show","adm");
                EventLogger.logEventWithValue("ad_int_show_"+InterstitialGate.scene,"adm");
                if (AdSdk.isDebug()) {
                    Log.e("testmglib", "show int");
                }
            } catch (Throwable ign) {
                if (AdSdk.isDebug()) {
                    Log.e("testmglib", "show int error " + ign.getMessage());
                }
            }
        }
    }

    /**
     * Show native ad.
     *
     * @return the native ad
     */
    public UnifiedNativeAd takeNativeAd() {
        if (!AdSdk.nativeEnabled)
            return null;
        if (nativeAd == null)
            return null;
        if (!shouldShowAd())
            return null;

        UnifiedNativeAd ad = nativeAd;
        nativeAd = null;
        EventLogger.logEventWithValue("ad_na_reshow_"+NativeAdRenderer.placement,"adm");
        EventLogger.logEventWithValue("ad_na_reshow","adm");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    reloadNative();
                } catch (Throwable ign) {
                }
            }
        }, 1000);
        nativeClicked = false;
        return ad;
    }

    /**
     * Sets ad unit ids.
     *
     * @param interstitialIds the interstitial ids
     * @param bannerIds       the banner ids
     * @param nativeIds       the native ids
     */
    public void setAdUnitIds(String[] interstitialIds, String[] bannerIds, String[] nativeIds, String[] openIds) {
        interstitialUnitIds.clear();
        if (interstitialIds != null)
            for (int i = 0; i < interstitialIds.length; i++) {
                interstitialUnitIds.add(interstitialIds[i]);
            }
        nativeUnitIds.clear();
        if (bannerIds != null)
            for (int i = 0; i < bannerIds.length; i++) {
                nativeUnitIds.add(bannerIds[i]);
            }
        openUnitIds.clear();
        if (openIds != null)
            for (int i = 0; i < openIds.length; i++) {
                openUnitIds.add(openIds[i]);
            }
    }

    /**
     * Clear ad unit ids.
     */
    public void clearAdUnitIds() {
        interstitialUnitIds.clear();
        nativeUnitIds.clear();
        openUnitIds.clear();
    }

    public void retryInterstitialLoad() {
        interstitialFailCount++;
        if (interstitialFailCount < 6) {

            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interstitialFailCount)));

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial();
                }
            }, delayMillis);
        }
    }

    public void loadInterstitial() {
        if (AdSdk.adsEnabled && AdSdk.interstitialEnabled) {
            if (interstitialUnitIds.size() > 0)
                if (shouldShowAd()) {
                    interstitialAd = new InterstitialAd(AdSdk.getContext());
                    interstitialAd.setAdUnitId(nextInterstitialUnitId());
                    interstitialAd.setAdListener(interstitialListener);
                    AdRequest request = new AdRequest.Builder()  .build();
                    interstitialAd.loadAd(request);
                    if (AdSdk.isDebug()) {
                        Log.e("testmglib", "int catch adm init");
                    }
                    EventLogger.logEventWithValue("ad_int_init","adm");
                }
        }
    }


    public void retryNativeLoad() {
        nativeFailCount++;
        if (nativeFailCount < 6) {

            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, nativeFailCount)));

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNative();
                }
            }, delayMillis);
        }
    }

    public void loadNative() {
        if (AdSdk.adsEnabled && AdSdk.nativeEnabled) {
            if (nativeUnitIds.size() > 0) {
                if (shouldShowAd()) {
                AdLoader.Builder builder = new AdLoader.Builder(AdSdk.getContext(), nextNativeUnitId());
                builder.forUnifiedNativeAd(nativeLoadedListener);
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                AdLoader adLoader = builder.withAdListener(nativeAdListener).build();
                adLoader.loadAd(new AdRequest.Builder().build());
                if (AdSdk.isDebug()) {
                    Log.e("testmglib", "na catch adm init");
                }
                EventLogger.logEventWithValue("ad_na_init","adm");
            }
           }
        }
    }

    public String getCountry() {
        try {
            Locale l=Locale.getDefault();
            return l.getCountry();
        }catch(Throwable e)
        {
            
        }
        return "default";
    }

    /**
     * Load App Open Ad.
     */
    AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(AppOpenAd ad) {
            appOpenLoadTime = (new Date()).getTime();
            appOpenAd = ad;
            EventLogger.logEventWithValue("ad_open_load","adm");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "load open");
            }
        }

        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            EventLogger.logEventWithValue("ad_open_err","adm");
            if (AdSdk.isDebug()) {
                Log.e("testmglib", "error open " + loadAdError.getMessage());
            }
        }
    };

    public void loadAppOpen() {
        if (!AdSdk.adsEnabled)
            return;
        if (!AdSdk.appOpenEnabled)
            return;
        if (!shouldShowAd())
            return;
        if ((openUnitIds.size() <= 0))
            return;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(AdSdk.getContext(), nextOpenUnitId(), request,  AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
        if (AdSdk.isDebug()) {
            Log.e("testmglib", "open init");
        }
        EventLogger.logEventWithValue("ad_op_init","adm");
    }

}
