/*
 * Renders a native ad into a caller's FrameLayout. It chooses between an AdMob unified native ad,
 * inflated from one of three layouts, and a Facebook native banner rendered by that SDK. show
 * keeps its arguments in fields so that reloadView, posted to the main looper, can repeat the same
 * call later, as FbAds does after a native click. When no view can be built, the container keeps
 * what it showed before; otherwise its children are replaced. refresh starts loads on both
 * networks.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mglib.ad.lib.R;

public class NativeAdRenderer {
    private static NativeAdRenderer instance;
    private NativeAdRenderer() {}
    public static synchronized NativeAdRenderer getInstance() {
        if (instance == null) {
            instance = new NativeAdRenderer();
        }
        return instance;
    }
    /**
     * Starts a load on each network; show picks up the results through its readiness checks.
     */
    private void loadAds() {
        AdManager.getInstance().loadNative();
        FbAds.getInstance().loadNativeAd();
    }

    /**
     * Small layout without media. A null ad gives a null view, and show then leaves the container
     * alone.
     */
    private View inflateSmallView(UnifiedNativeAd ad, Activity ctx) {
        if (ad == null) {
            return null;
        }
        UnifiedNativeAdView adView =
                (UnifiedNativeAdView) ctx.getLayoutInflater().inflate(R.layout.mg_sadbg, null);
        bindBasicViews(ad, adView);
        return adView;
    }
    /**
     * Same binding as the small view, on the medium layout.
     */
    private View inflateMediumView(UnifiedNativeAd ad, Activity ctx) {
        if (ad == null) {
            return null;
        }
        UnifiedNativeAdView adView =
                (UnifiedNativeAdView) ctx.getLayoutInflater().inflate(R.layout.mg_madbg, null);
        bindBasicViews(ad, adView);
        return adView;
    }
    /**
     * The only layout with a media view, so it is bound by bindMediaViews.
     */
    private View inflateLargeView(UnifiedNativeAd ad, Activity ctx) {
        if (ad == null) {
            return null;
        }
        UnifiedNativeAdView adView =
                (UnifiedNativeAdView) ctx.getLayoutInflater().inflate(R.layout.mg_ladbg, null);
        bindMediaViews(ad, adView);
        return adView;
    }
    /**
     * Registers the layout's subviews with the ad view, then fills them. A missing body or call to
     * action is set INVISIBLE and keeps its space, while a missing icon is set GONE and frees its
     * space. setNativeAd comes last, after every asset view is set.
     */
    private static void bindMediaViews(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setBodyView(adView.findViewById(R.id.body));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));
        // The cast needs the layout's media_view to be the AdMob MediaView type imported here.
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.getMediaView().setMediaContent(ad.getMediaContent());
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }
    /**
     * Same as bindMediaViews without the media view; used for the small and medium layouts.
     */
    private static void bindBasicViews(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setBodyView(adView.findViewById(R.id.body));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }


    /**
     * Public and static; FbAds adds it to the name of its native show events.
     */
    public static String placement = "default";
    public void refresh() {
        loadAds();
    }
    /**
     * Arguments of the last show call, kept for reloadView. show stores them before any readiness
     * check, so a reload repeats even a call that showed nothing. adHeight holds the size code,
     * not a height.
     */
    Activity activity = null;
    String tag ="";
    FrameLayout container = null;
    int adHeight = 1;

    /**
     * size selects the layout: 0 is small (Facebook HEIGHT_50), 1 is medium (HEIGHT_100), and
     * anything else is large with media (HEIGHT_120). The arguments are stored before rendering so
     * a later reloadView repeats this call.
     */
    public void show(Activity act, String scene, FrameLayout layout, int size) {
        View aview;
        // Both checks run first, and the Facebook check may itself drop an invalidated ad and
        // request a new one.
        boolean admobReady = AdManager.getInstance().canShowNative();
        boolean fbReady = FbAds.getInstance().isNativeReady();
        activity = act;
        tag = scene;
        container = layout;
        adHeight = size;
        // With both ready: AdMob when the SDK is ready; otherwise Facebook for cycleIndex 1, AdMob
        // for 2, and for any other value ProbabilityGate.chooseNative, where 0 means Facebook.
        if (admobReady && fbReady) {
            if (AdSdk.isSdkReady()) {
                // sdk is ready show admob ad
                UnifiedNativeAd ad = AdManager.getInstance().takeNativeAd();
                if (size == 0) {
                    aview = inflateSmallView(ad, act);
                } else if (size == 1) {
                    aview = inflateMediumView(ad, act);
                } else {
                    aview = inflateLargeView(ad, act);
                }
                // A null ad from AdManager reaches this point as a null view, and returning leaves
                // the container unchanged.
                if (aview == null) {
                    return;
                }
            } else {
                // sdk not ready
                if (AdSdk.cycleIndex == 1) {
                    // always show facebook ads
                    NativeBannerAd ad = FbAds.getInstance().takeNativeAd();
                    if (ad == null) {
                        return;
                    }
                    // Detaches the ad from any view it was registered with before render builds a
                    // new view for it.
                    ad.unregisterView();
                    NativeAdViewAttributes attrs = new NativeAdViewAttributes(act);
                    NativeBannerAdView.Type vt = NativeBannerAdView.Type.HEIGHT_120;
                    if (size == 0) {
                        vt = NativeBannerAdView.Type.HEIGHT_50;
                    } else if (size == 1) {
                        vt = NativeBannerAdView.Type.HEIGHT_100;
                    }
                    // render takes the template height from vt; a null result leaves the container
                    // untouched.
                    aview = NativeBannerAdView.render(act, ad, vt, attrs);
                    if(aview == null) {
                        return;
                    }
                } else if (AdSdk.cycleIndex == 2) {
                    // always show admob ad
                    UnifiedNativeAd ad = AdManager.getInstance().takeNativeAd();
                    if (size == 0) {
                        aview = inflateSmallView(ad, act);
                    } else if (size == 1) {
                        aview = inflateMediumView(ad, act);
                    } else {
                        aview = inflateLargeView(ad, act);
                    }
                    if (aview == null) {
                        return;
                    }
                } else {
                    // otherwise pick by weighted probability
                    if (ProbabilityGate.getInstance().chooseNative() == 0) {
                        // show facebook ads
                        NativeBannerAd ad = FbAds.getInstance().takeNativeAd();
                        if (ad == null) {
                            return;
                        }
                        ad.unregisterView();
                        NativeAdViewAttributes attrs = new NativeAdViewAttributes(act);
                        NativeBannerAdView.Type vt = NativeBannerAdView.Type.HEIGHT_120;
                        if (size == 0) {
                            vt = NativeBannerAdView.Type.HEIGHT_50;
                        } else if (size == 1) {
                            vt = NativeBannerAdView.Type.HEIGHT_100;
                        }
                        aview = NativeBannerAdView.render(act, ad, vt, attrs);
                        if(aview == null) {
                            return;
                        }
                    } else {
                        // show admob ads
                        UnifiedNativeAd ad = AdManager.getInstance().takeNativeAd();
                        if (size == 0) {
                            aview = inflateSmallView(ad, act);
                        } else if (size == 1) {
                            aview = inflateMediumView(ad, act);
                        } else {
                            aview = inflateLargeView(ad, act);
                        }
                        if(aview == null) {
                            return;
                        }
                    }
                }

            }
        } else {
            // Only one network is ready, so that network's ad is used with no weighting.
            if(admobReady) {
                // show admob ad
                UnifiedNativeAd ad = AdManager.getInstance().takeNativeAd();
                if (size == 0) {
                    aview = inflateSmallView(ad, act);
                } else if (size == 1) {
                    aview = inflateMediumView(ad, act);
                } else {
                    aview = inflateLargeView(ad, act);
                }
                if(aview == null) {
                    return;
                }
            }
            else {
                if (fbReady) {
                    // show facebook ad
                    NativeBannerAd ad = FbAds.getInstance().takeNativeAd();
                    if (ad == null) {
                        return;
                    }
                    ad.unregisterView();
                    NativeAdViewAttributes attrs = new NativeAdViewAttributes(act);
                    NativeBannerAdView.Type vt = NativeBannerAdView.Type.HEIGHT_120;
                    if(size ==0) {
                        vt = NativeBannerAdView.Type.HEIGHT_50;
                    } else if (size ==1) {
                        vt = NativeBannerAdView.Type.HEIGHT_100;
                    }
                    aview = NativeBannerAdView.render(act, ad, vt, attrs);
                    if(aview == null) {
                        return;
                    }
                } else {
                    // Neither network has an ad: logs nona plus a per-scene nona event and leaves
                    // the container as it is.
                    EventLogger.logEvent("nona");
                    EventLogger.logEvent("nona_"+scene);
                    return;
                }
            }
        }

        // Reached only with a non-null view. The old children are removed so one ad shows at a
        // time, and the container is made visible in case it was hidden.
        layout.removeAllViews();
        layout.addView(aview);
        layout.setVisibility(View.VISIBLE);
    }
    /**
     * Posts to the main looper, so it can be called from SDK callbacks. Does nothing until show
     * has stored an activity and a container.
     */
    public void reloadView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(activity == null || container == null) {
                    return;
                }
                show(activity, tag, container, adHeight);
            }
        });
    }

}
