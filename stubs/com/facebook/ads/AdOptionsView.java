// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }

    /**
     * The colour is ignored here, unlike in the SDK.
     */
    public void setIconColor(int color) {
    }
}
