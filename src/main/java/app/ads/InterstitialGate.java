/*
 * Decides which network shows an interstitial, AdMob through AdManager or Facebook through FbAds,
 * and starts loads on both. FbAds reads the public static scene when it names its show events.
 */
package app.ads;

public class InterstitialGate {
    private static InterstitialGate instance;
    private InterstitialGate() {}
    public static String scene = "default";
    public static synchronized InterstitialGate getInstance() {
        if (instance == null) {
            instance = new InterstitialGate();
        }
        return instance;
    }
    public void prepare(){
        refresh();
    }
    private void refresh() {
        AdManager.getInstance().loadInterstitial();
        FbAds.getInstance().loadInterstitialAd();
    }
    /**
     * Both checks run before deciding, so the FbAds check may start a Facebook load even when
     * AdMob wins. With both ready, AdMob wins if the SDK is ready or cycleIndex is 2, Facebook
     * wins if cycleIndex is 1, and otherwise ProbabilityGate picks, where 0 means Facebook. With
     * neither ready, noint events are logged and nothing shows. sc is used only in that event
     * name.
     */
    public void show(String sc) {
        boolean admobReady = AdManager.getInstance().canShowInterstitial();
        boolean fbReady = FbAds.getInstance().ensureInterstitialLoaded();
        if(admobReady && fbReady) {
            if (AdSdk.isSdkReady()) {
                // sdk is ready show admob ad
                AdManager.getInstance().showInterstitial();
                return;
            } else {
                // sdk not ready
                if (AdSdk.cycleIndex == 2) {
                    // always show admob ads
                    AdManager.getInstance().showInterstitial();
                    return;
                }
                if (AdSdk.cycleIndex == 1) {
                    // always show facebook ads
                } else {
                    // otherwise pick by weighted probability
                    if (ProbabilityGate.getInstance().chooseInterstitial() != 0) {
                        // show admob ads
                        AdManager.getInstance().showInterstitial();
                        return;
                    }
                }
            }
        }
        else {
            if(admobReady) {
                AdManager.getInstance().showInterstitial();
                return;
            }
            else {
                if (fbReady) {

                } else {
                    EventLogger.logEvent("noint");
                    EventLogger.logEvent("noint_"+sc);
                    return;
                }
            }
        }
        FbAds.getInstance().showInterstitial();
    }

}
