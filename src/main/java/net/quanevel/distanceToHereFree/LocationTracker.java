/*
 * Collects location fixes from the GPS and network providers and keeps the best one in
 * bestLocation. getLocation checks the providers and permissions, registers a
 * LocationUpdateListener and seeds bestLocation from the last known fixes. The listener then
 * replaces bestLocation whenever isBetterLocation prefers a new fix. Other classes read
 * bestLocation directly, and stopUpdates ends the registration that getLocation made.
 */
package net.quanevel.distanceToHereFree;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.quanevel.distanceToHereFree.util.DebugLog;

public class LocationTracker
{
	/**
	 * Set by checkProviders and read by getLocation to choose which providers to register.
	 */
	boolean gpsEnabled   = false;
	boolean networkEnabled = false;

	public boolean providersAvailable = false;

	public LocationManager locationManager = null;
	public LocationListener listener = null;

	public Location bestLocation = null;

	public final int permissionRequestCode = 1;
	private String[] permissions;
	/**
	 * Saved by getLocation; until it is set, stopUpdates does nothing.
	 */
	private Context context;

	public LocationTracker(){
		permissions = new String[2];
		permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
		permissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
	}

	/**
	 * Null-safe equality: two nulls match, and a null never matches a non-null.
	 */
	private boolean sameString(String a, String b){
		if(a == null) return b == null;
		return a.equals(b);
	}

	/**
	 * Returns the current bestLocation. It returns null right after asking for permission, when
	 * neither location permission is granted.
	 */
	public Location getLocation(Context context, Activity activity)
	{
		this.context = context;

		// The manager is kept across calls. stopUpdates clears it, so the next call fetches it
		// again.
		if(this.locationManager == null)
			this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		Location loc = null;

		this.providersAvailable = checkProviders();

		listener = new LocationUpdateListener(this);

		// The GPS provider needs the fine permission; with only the coarse one it is left out.
		boolean fineGranted = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (!fineGranted
				&& ContextCompat.checkSelfPermission(this.context,
				Manifest.permission.ACCESS_COARSE_LOCATION)  != PackageManager.PERMISSION_GRANTED ) {
			// The result of the permission request arrives later through the activity with request
			// code 1. So nothing is registered on this call, and the caller gets null.
			ActivityCompat.requestPermissions(activity, permissions,
					permissionRequestCode);

			return null;
		}
		// Both providers report to the same listener, so bestLocation can switch between GPS and
		// network fixes.
		if (gpsEnabled && networkEnabled) {
			if (fineGranted)
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, listener);
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, listener);
		} else {
			if (gpsEnabled && fineGranted)
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, listener);
			else if (networkEnabled)
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0, listener);
		}


		// The last known GPS fix, or the network one when there is none, can become bestLocation.
		loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null)
			loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(loc != null && this.isBetterLocation(loc, this.bestLocation))
		{
			bestLocation = loc;
			DebugLog.log("netCOORDINATES = " + loc.getLatitude() + " - " + loc.getLongitude());
		}

		return this.bestLocation;

	}

	/**
	 * Refreshes gpsEnabled and networkEnabled and returns true if either is on. A provider whose
	 * check throws keeps its previous flag.
	 */
	public boolean checkProviders(){

		try {
			gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			networkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		if (!gpsEnabled && !networkEnabled) {
			DebugLog.log("PROVIDERS=off");
			return false;
		} else {
			DebugLog.log("PROVIDERS=on");
			return true;
		}

	}

	/**
	 * Decides whether candidate should replace old. A time gap of more than two minutes decides on
	 * its own: a candidate 3 minutes newer wins, and one 3 minutes older loses. Inside that window
	 * a more accurate candidate wins. A newer one also wins if it is not less accurate, or if it
	 * comes from the same provider and is at most 200 meters less accurate. For example, 100 m
	 * against 30 m gives 70 and wins, while 250 m against 30 m gives 220 and loses.
	 */
	protected boolean isBetterLocation(Location candidate, Location old) {

		if(old == null ) return true;

		long deltaTime = candidate.getTime() - old.getTime();

		boolean deltaTimeSignificantlyNewer = deltaTime > TWO_MINUTES;
		boolean deltaTimeSignificantlyOlder = deltaTime < -TWO_MINUTES;
		boolean newer = deltaTime > 0;

		if(deltaTimeSignificantlyNewer){
			return true;
		}
		else if(deltaTimeSignificantlyOlder){
			return false;
		}

		// Accuracy is a radius in meters, so a smaller value is more accurate
		int deltaAccuracy = (int)(candidate.getAccuracy() - old.getAccuracy());
		// deltaAccuracy is truncated toward zero, so a gap under one meter counts as neither more
		// nor less accurate.
		boolean lessAccurate = deltaAccuracy > 0;
		boolean moreAccurate = deltaAccuracy < 0;
		boolean significantLessAccurate = deltaAccuracy > 200;

		boolean sameProvider = sameString(candidate.getProvider(), old.getProvider());

		if(moreAccurate){
			return true;
		} else if(newer && !lessAccurate){
			return true;
		} else if(newer && !significantLessAccurate && sameProvider){
			return true;
		}

		return false;
	}

	/**
	 * 120000 milliseconds, compared with the difference of the two Location.getTime values.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	public void stopUpdates()
	{
		if(locationManager != null && listener != null && context != null){
			DebugLog.log("STOP_FETCH");
			// With neither location permission granted, it returns before unregistering and keeps
			// the fields as they are.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					  && ContextCompat.checkSelfPermission(context,
					Manifest.permission.ACCESS_COARSE_LOCATION)  != PackageManager.PERMISSION_GRANTED )	return;
			locationManager.removeUpdates(listener);
			// Clearing these makes any further call a no-op until getLocation runs again.
			locationManager = null;
			listener = null;
		}

	}
}
