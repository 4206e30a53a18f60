/*
 * A plain FrameLayout under its own name; the two-argument constructor lets layout XML inflate it.
 */
package com.ralvivex.app.ltprovpn.viewbase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Mg_FilletFramelayout extends FrameLayout {

    public Mg_FilletFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
