package app.ads;

import java.util.Date;

/**
 * Picks between two outcomes, steering each pair of counters toward its configured weights.
 * Counters clear after 12 hours.
 */
public class ProbabilityGate {
    private static ProbabilityGate instance;
    private ProbabilityGate() {
        resetTime = new Date().getTime();
        firstCount = 0;
        firstHits = 0;
        secondCount = 0;
        secondHits = 0;
    }
    public static ProbabilityGate getInstance() {
        if (instance == null) {
            instance = new ProbabilityGate();
        }
        return instance;
    }
    private int firstWeight = 50;
    private int secondWeight = 50;
    private int thirdWeight = 50;
    private int fourthWeight = 50;

    private int firstCount = 0;
    private int firstHits = 0;

    private int secondCount = 0;
    private int secondHits = 0;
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
            firstCount = 0;
            firstHits = 0;
            secondCount = 0;
            secondHits = 0;
            EventLogger.logEvent("reflush_mul");
        }
    }
    public int chooseFirst() {
        resetIfExpired();
        // Each side's weight is multiplied by how often the other side was picked, so the side
        // chosen less is favoured. First call: both products are 0, so pick(50,50) runs. If it
        // returns 0, firstCount becomes 1, giving a=0 and b=50, so the next call returns 1.
        int a = firstWeight * firstHits;
        int b = secondWeight * firstCount;
        int r = 0;
        if(a ==0 && b ==0) {
            r = pick(firstWeight, secondWeight);
        } else {
            r = pick(a,b);
        }
        if (r == 0) {
            firstCount ++;
        } else {
            firstHits ++;
        }
        return r;
    }
    public int chooseSecond() {
        resetIfExpired();
        int a = thirdWeight * secondHits;
        int b = fourthWeight * secondCount;
        int r = 0;
        if(a ==0 && b ==0) {
            r = pick(thirdWeight, fourthWeight);
        } else {
            r = pick(a,b);
        }
        if (r == 0) {
            secondCount ++;
        } else {
            secondHits ++;
        }
        return r;
    }

    public void setThirdWeight(int w) {
        thirdWeight = w;
    }

    public void setFourthWeight(int w) {
        fourthWeight = w;
    }

    public void setFirstWeight(int w) {
        firstWeight = w;
    }

    public void setSecondWeight(int w) {
        secondWeight = w;
    }
}
