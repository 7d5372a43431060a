// Stand-in for the MoPub SDK, which is not rebuilt here: no ad is ever served.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports NO_FILL at once, on the calling thread, unlike MoPub, which first requests an ad
     * over the network.
     */
    public void loadAd() {
        listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
    }

    public void destroy() {
        listener = null;
    }
}
