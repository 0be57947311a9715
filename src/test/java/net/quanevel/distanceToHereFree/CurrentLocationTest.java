/*
 * Checks the compass buttons beside the two fields. Without location permission, a press asks for
 * fine and coarse location. With permission and a fresh network fix, the destination is filled
 * from the reverse-geocoded address, and a toast names the provider used. StreetGeocoder,
 * registered through @Config, answers every reverse lookup, so no geocoding service is reached.
 */
package net.quanevel.distanceToHereFree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The shadow replaces Geocoder.getFromLocation for every test in this class.
 */
@Config(shadows = CurrentLocationTest.StreetGeocoder.class)
public class CurrentLocationTest extends AppTest {

	/** A geocoder that knows one street, for any fix. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "1 Main St");
			address.setAddressLine(1, "Springfield");
			return Arrays.asList(address);
		}
	}

	/** Both lookups wait their 15 s side by side: one without permission (GPS alone on), one with a fix. */
	@Test
	public void compassFillsItsFieldWithTheFixsAddressOrAsksForPermission() throws Exception {
		// A cached pool lets both lookups run at the same time on their own threads. With
		// AppTest's inline executor, the main thread would block for each whole wait.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		DistanceToHereFree activity = start();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only GPS is on for the origin press, and no permission is granted yet.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		activity.findViewById(R.id.buttonCompassO).performClick();
		assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// The network provider is enabled only after the origin press, so that only the
		// destination lookup can find the network fix.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.8);
		fix.setLongitude(-89.6);
		// The fix's time is set to now so that it counts as recent.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		activity.findViewById(R.id.buttonCompassD).performClick();

		// Polls at most 250 times, 100 ms apart, which is about 25 s and covers the 15 s wait. The
		// loop ends early once the destination has text and a toast exists.
		for (int i = 0; i < 250 && (activity.destView.length() == 0 || toast() == null); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals("1 Main St, Springfield", activity.destView.getText().toString());
		// The origin stays empty because its press came before permission was granted.
		assertEquals("", activity.originView.getText().toString());
		assertEquals(text(R.string.networkProvider), toast());
	}
}
