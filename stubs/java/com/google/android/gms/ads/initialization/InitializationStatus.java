// Stand-in for play-services-ads' InitializationStatus, which is not available here.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Map values are Object here; in the SDK they are AdapterStatus.
 */
public interface InitializationStatus {

    /** Adapter name to status; always empty here. */
    Map<String, Object> getAdapterStatusMap();
}
