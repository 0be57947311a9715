// Stand-in for the Google Mobile Ads SDK's ad size (see AdView).
package com.google.android.gms.ads;

public class AdSize {

    /** The banner size. */
    public static final AdSize a = new AdSize();
}
