package app.ads;

import java.util.Date;

/**
 * Picks Facebook (0) or AdMob (1), for interstitials and for natives apart, steering the picks
 * toward the configured weights. Counters clear after 12 hours.
 */
public class ProbabilityGate {
    private static ProbabilityGate instance;
    private ProbabilityGate() {
        resetTime = new Date().getTime();
        interstitialFbPicks = 0;
        interstitialAdmobPicks = 0;
        nativeFbPicks = 0;
        nativeAdmobPicks = 0;
    }
    public static ProbabilityGate getInstance() {
        if (instance == null) {
            instance = new ProbabilityGate();
        }
        return instance;
    }
    private int fbInterstitialWeight = 50;
    private int admobInterstitialWeight = 50;
    private int fbNativeWeight = 50;
    private int admobNativeWeight = 50;

    private int interstitialFbPicks = 0;
    private int interstitialAdmobPicks = 0;

    private int nativeFbPicks = 0;
    private int nativeAdmobPicks = 0;
    private long resetTime = 0;
    /**
     * Returns 0 with odds of about (h+1)/(h+t). For example, h=50 and t=50 give x in 0..99 and x
     * <= 50, so 51/100. A zero on one side forces the other outcome.
     */
    private int pick(int h,int t){
        if(h == 0 && t == 0) {
            int x = (int) (100 * Math.random());
            if (x <= 50) {
                return 0;
            } else {
                return 1;
            }
        } else if (h == 0) {
            return 1;
        } else if (t ==0) {
            return 0;
        }
        int s = t + h;
        int x = (int)(s*Math.random());
        if(x <= h) {
            return 0;
        } else {
            return 1;
        }
    }
    private void resetIfExpired() {
        // 43200000 ms is 12 hours.
        if(new Date().getTime()  - resetTime > 43200000L) {
            resetTime = new Date().getTime();
            interstitialFbPicks = 0;
            interstitialAdmobPicks = 0;
            nativeFbPicks = 0;
            nativeAdmobPicks = 0;
            EventLogger.logEvent("reflush_mul");
        }
    }
    public int chooseInterstitial() {
        resetIfExpired();
        // Each side's weight is multiplied by how often the other side was picked, so the side
        // chosen less is favoured. First call: both products are 0, so pick(50,50) runs. If it
        // returns 0, interstitialFbPicks becomes 1, giving a=0 and b=50, so the next call returns 1.
        int a = fbInterstitialWeight * interstitialAdmobPicks;
        int b = admobInterstitialWeight * interstitialFbPicks;
        int r = 0;
        if(a ==0 && b ==0) {
            r = pick(fbInterstitialWeight, admobInterstitialWeight);
        } else {
            r = pick(a,b);
        }
        if (r == 0) {
            interstitialFbPicks ++;
        } else {
            interstitialAdmobPicks ++;
        }
        return r;
    }
    public int chooseNative() {
        resetIfExpired();
        int a = fbNativeWeight * nativeAdmobPicks;
        int b = admobNativeWeight * nativeFbPicks;
        int r = 0;
        if(a ==0 && b ==0) {
            r = pick(fbNativeWeight, admobNativeWeight);
        } else {
            r = pick(a,b);
        }
        if (r == 0) {
            nativeFbPicks ++;
        } else {
            nativeAdmobPicks ++;
        }
        return r;
    }

    public void setFbNativeWeight(int w) {
        fbNativeWeight = w;
    }

    public void setAdmobNativeWeight(int w) {
        admobNativeWeight = w;
    }

    public void setFbInterstitialWeight(int w) {
        fbInterstitialWeight = w;
    }

    public void setAdmobInterstitialWeight(int w) {
        admobInterstitialWeight = w;
    }
}
