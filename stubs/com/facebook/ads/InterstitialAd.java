// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // This always calls onError at once; the SDK loads ads.
        listener.onError(this, new AdError());
    }

    /** Never loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }
}
