/*
 * Shows one banner ad in a layout container and falls back to an image from the activity's layout
 * when the load request throws. The container must be set and setUpAdView called before loadAd,
 * because loadAd uses the ad view without checking it. loadAd sends at most one request per
 * instance and then clears adsEnabled. After that, setup and load calls only hide the ad view and
 * image, and only when both exist. The lifecycle methods pass through to the ad view once it
 * exists.
 */
package net.quanevel.distanceToHereFree.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import logging.output.Logger;

import net.quanevel.distanceToHereFree.R;

public class BannerAd
{
    public boolean adsEnabled = true;
    private final Activity activity;
    public RelativeLayout container;
    private AdView adView;
    private ImageView fallbackImage;
    private boolean adRequested;

    public BannerAd(Activity activity)
    {
        this.activity = activity;
    }

    public void pause()
    {
        if (adView != null)
        {
            adView.a();
        }
    }

    public void loadAd()
    {
        // Calls made after the first request return here, so the ad is requested only once.
        if (adRequested)
        {
            return;
        }

        if (!adsEnabled)
        {
            //remove the ad thingy
            if (adView != null && fallbackImage != null)
            {
                adView.setVisibility(View.GONE);
                fallbackImage.setVisibility(View.GONE);
            }

            return;
        }

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.b("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adBuilder.build();

        try
        {
            adView.loadAd(adRequest);
        }
        catch (Exception e)
        {
            Logger.logFormat("Ad failed to load, loading DTH banner: %s", e.getMessage());
            adView.setVisibility(View.GONE);
            fallbackImage.setVisibility(View.VISIBLE);
        }

        adsEnabled = false;
        adRequested = true;
    }

    public void resume()
    {
        if (adView != null)
        {
            adView.b();
        }
    }

    public void destroy()
    {
        if (adView != null)
        {
            adView.c();
        }
    }

    public void setUpAdView()
    {
        if (!adsEnabled)
        {
            Logger.log("show ads = false");
            if (adView != null && fallbackImage != null)
            {
                adView.setVisibility(View.GONE);
                fallbackImage.setVisibility(View.GONE);
            }
            return;
        }

        adView = new AdView(activity);
        adView.setAdUnitId(StringResources.getString(R.string.banner_ad_unit_id));
        adView.setAdSize(AdSize.a);
        fallbackImage = (ImageView) activity.findViewById(R.id.banner);

        // The ad view takes the image's layout params so it fills the same slot; this cast needs
        // the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams adViewParams = (RelativeLayout.LayoutParams) fallbackImage.getLayoutParams();
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(adView, adViewParams);
    }
}
