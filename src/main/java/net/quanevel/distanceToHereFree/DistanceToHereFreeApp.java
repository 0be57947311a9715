/*
 * Application class that keeps a static reference to itself as the app context, set in onCreate,
 * and wraps the analytics singleton. The main activity reaches it through get and uses it to turn
 * tracking off, report its screen and obtain the tracker.
 */
package net.quanevel.distanceToHereFree;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class DistanceToHereFreeApp extends Application {

    /**
     * Null until onCreate runs.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The cast succeeds only when this class is the process's Application.
     */
    public static DistanceToHereFreeApp get(Context context) {
        return (DistanceToHereFreeApp) context.getApplicationContext();
    }

    public void trackScreen(String name) {
        //get default tracker
        com.google.android.gms.analytics.Tracker analyticsTracker = getTracker();
        // Nothing is sent when no tracker is available.
        if (analyticsTracker != null){
            analyticsTracker.f(name);
            analyticsTracker.send(new com.google.android.gms.analytics.g().a());
            getAnalytics().d();
        }
    }

    public synchronized void setTrackingEnabled(boolean enabled){
        getAnalytics().b(enabled);

        if(enabled){
            getAnalytics().f().a(0);
        }
    }

    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        // The tracker is configured from the app_tracker XML resource.
        return this.getAnalytics().a(R.xml.app_tracker);
    }

    public synchronized com.google.android.gms.analytics.GoogleAnalytics getAnalytics(){
        return com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
