// Stand-in for the MoPub SDK, which is not rebuilt here: no ad is ever served.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
