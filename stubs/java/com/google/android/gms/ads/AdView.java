// Stand-in for play-services-ads' AdView, which is not available here. No ads are shown: this
// view draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends plain View, where the SDK's AdView is a ViewGroup with methods such as loadAd.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
