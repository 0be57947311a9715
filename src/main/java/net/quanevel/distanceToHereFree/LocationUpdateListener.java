/*
 * Receives the fixes from the providers that LocationTracker registers. Each fix goes to the
 * tracker's isBetterLocation and is stored in bestLocation when it wins. Provider and status
 * callbacks are ignored.
 */
package net.quanevel.distanceToHereFree;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import net.quanevel.distanceToHereFree.util.DebugLog;

class LocationUpdateListener implements LocationListener {
    final LocationTracker tracker;

    LocationUpdateListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        // On the first fix bestLocation is null, so isBetterLocation accepts it.
        if(this.tracker.isBetterLocation(location, this.tracker.bestLocation))
        {
            this.tracker.bestLocation = location;
            DebugLog.log("locChangedCOORDINATES = " + location.getLatitude() + " - " + location.getLongitude());
        }
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onProviderEnabled(String provider) {

    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
