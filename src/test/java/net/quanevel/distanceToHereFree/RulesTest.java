/*
 * Unit checks of three rules. LocationTracker decides whether a new fix beats the current one;
 * DistanceCalculator computes haversine distance and converts km to miles; JsonFetcher is tested
 * against the local Maps server. fix builds a Location with only its provider, time and accuracy
 * set.
 */
package net.quanevel.distanceToHereFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import mapsstub.MapsServer;

import org.json.JSONException;
import org.junit.Test;

public class RulesTest extends AppTest {

	private static Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	@Test
	public void betterLocationWeighsAgeThenAccuracyThenProvider() {
		LocationTracker tracker = new LocationTracker();
		// The reference fix is GPS at 1,000,000 ms with 50 m accuracy. A null current fix always
		// loses, a fix newer by more than two minutes wins even at 5000 m, and one older by more
		// than two minutes loses even at 1 m.
		Location old = fix("gps", 1_000_000, 50);
		long twoMinutes = 120_000;

		assertTrue(tracker.isBetterLocation(old, null));
		assertTrue(tracker.isBetterLocation(fix("network", 1_000_001 + twoMinutes, 5000), old));
		assertFalse(tracker.isBetterLocation(fix("gps", 999_999 - twoMinutes, 1), old));
		// 100 s older is inside the two-minute window, and 10 m accuracy beats 50 m.
		assertTrue(tracker.isBetterLocation(fix("network", 900_000, 10), old));
		assertTrue(tracker.isBetterLocation(fix("network", 1_060_000, 50), old));
		// 250 − 50 = 200 m less accurate still wins from the same provider, GPS. It loses from
		// network, and 251 m, which is 201 m worse, loses from GPS too.
		assertTrue(tracker.isBetterLocation(fix("gps", 1_060_000, 250), old));
		assertFalse(tracker.isBetterLocation(fix("network", 1_060_000, 250), old));
		assertFalse(tracker.isBetterLocation(fix("gps", 1_060_000, 251), old));
		// 60 s older and 10 m less accurate loses.
		assertFalse(tracker.isBetterLocation(fix("gps", 940_000, 60), old));
	}

	@Test
	public void haversineAndMiles() {
		// One degree of latitude, or of longitude on the equator, is about 111.2 km.
		assertEquals(111.2, new DistanceCalculator().haversineKm(0, 0, 1, 0), 0.05);
		assertEquals(111.2, new DistanceCalculator().haversineKm(0, 10, 0, 11), 0.05);
		// 10 km must give 6.21 to within 1e-9, so the trailing digits of 6.21371 are not kept.
		assertEquals(6.21, DistanceCalculator.kmToMiles(10), 1e-9);
	}

	@Test
	public void jsonFetcherDecodesUtf8AndKeepsNoEarlierResult() throws JSONException {
		MapsServer.start();
		String matrix = "https://maps.googleapis.com/maps/api/distancematrix/json?destinations=Lyon&origins=";

		// The server echoes the decoded origin name, so an exact "Zürich" shows the body was read
		// as UTF-8.
		assertEquals("Z\u00fcrich", new JsonFetcher().fetchJson(matrix + "Z%C3%BCrich").getJSONArray("origin_addresses").getString(0));
		// The XML geocode endpoint's body is not JSON, so fetchJson is expected to return null.
		assertNull(new JsonFetcher().fetchJson("http://maps.google.com/maps/api/geocode/xml?address=Lyon"));
		// Null is expected here even though an earlier fetch in this test succeeded.
		assertNull(new JsonFetcher().fetchJson(matrix + "a|b"));
	}
}
