// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served.
package com.facebook.ads;

/** The only error the stand-in gives: there is no ad. */
public class AdError {
}
