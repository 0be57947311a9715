// Stand-in for the Google Mobile Ads SDK's ad request (see AdView).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Test device. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
