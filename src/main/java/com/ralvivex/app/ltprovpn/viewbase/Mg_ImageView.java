/*
 * A plain ImageView under this name, with the constructor that XML inflation calls.
 */
package com.ralvivex.app.ltprovpn.viewbase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Mg_ImageView extends ImageView {

    public Mg_ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
