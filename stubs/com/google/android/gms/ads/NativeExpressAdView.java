// Stand-in for Google's ad SDK, which is not served: a native ad view that loads no ad and shows
// an empty plain box.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the SDK's, subclasses AdView here.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
