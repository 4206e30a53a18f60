/*
 * A plain TextView under this name, with the constructor that XML inflation calls.
 */
package com.ralvivex.app.ltprovpn.viewbase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Mg_TextView extends TextView {

    public Mg_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
