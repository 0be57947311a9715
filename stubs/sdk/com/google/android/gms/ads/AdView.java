// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads), an ad service
// that is not rebuilt: it serves no ad and draws nothing, so the app's own banner below stays in sight.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "no ad served for " + adUnitId);
    }

    /** Pause. */
    public void a() {
    }

    /** Resume. */
    public void b() {
    }

    /** Destroy. */
    public void c() {
    }
}
