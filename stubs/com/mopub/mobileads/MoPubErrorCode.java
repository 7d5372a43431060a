// Stand-in for the MoPub SDK, which is not rebuilt here: no ad is ever served.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
