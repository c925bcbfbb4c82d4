// Stand-in for play-services-ads' OnInitializationCompleteListener, which is not available here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
