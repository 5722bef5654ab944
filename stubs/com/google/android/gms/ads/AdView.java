// Stand-in for Google's ad SDK, which is not served: a banner view that loads no ad and shows an
// empty plain box.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
    }

    /**
     * Loads nothing, unlike the SDK's banner request.
     */
    public void loadAd(AdRequest request) {
    }
}
