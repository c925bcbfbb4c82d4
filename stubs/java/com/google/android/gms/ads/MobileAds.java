// Stand-in for play-services-ads' MobileAds, which is not available here. Initialising does
// nothing but report an empty status to the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Calls the listener at once, inside initialize, on the calling thread; the SDK calls
            // it only after initialising.
            InitializationStatus status = Collections::emptyMap;
            listener.onInitializationComplete(status);
        }
    }
}
