package com.mglib.view;

import android.app.Activity;

/**
 * Blank screen started under a full-screen ad. It closes when it comes back to the front once the
 * ad is gone.
 */
public class Mgadbr extends Activity {

    private boolean shown = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (shown) {
            finish();
        }
        shown = true;
    }
}
