// Stand-in for the MoPub SDK, which is not rebuilt here: no ad is ever served.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // This calls back at once; MoPub initializes asynchronously.
        listener.onInitializationFinished();
    }
}
