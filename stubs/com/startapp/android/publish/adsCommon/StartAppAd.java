// Stand-in for StartApp's ad SDK, which is not served: an interstitial that never loads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /**
     * Loads nothing, unlike StartApp's.
     */
    public void loadAd() {
    }
}
