// Stand-in for Google's ad SDK, which is not served: the listener of an ad. No ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
