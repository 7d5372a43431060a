// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Never loads, so its texts are empty. */
public class NativeAd extends NativeAdBase {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // This always calls onError synchronously, while the SDK fetches an ad and calls back
        // later.
        listener.onError(this, new AdError());
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }
}
