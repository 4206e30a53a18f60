// Stand-in for the rating bar widget com.willy.ratingbar (not served by any registry here): the
// scaling star animation is left out; it rates like BaseRatingBar.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
