/*
 * Drives the main screen end to end against the local Maps server, which is started before each
 * test. On start, it checks the light and dark themes, the Play services dialog, the analytics
 * screen hit and the ad view. It also checks routed and straight-line results for each method and
 * unit, validation and error toasts, the autocomplete rules for both fields, and the clear icon.
 * The banner and Maps buttons are covered, as is closing when the activity result is cancelled.
 * The expected figures follow from the server's gazetteer and its fixed speed for each travel
 * mode.
 */
package net.quanevel.distanceToHereFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import mapsstub.MapsServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTest {

	@Before
	public void serveMaps() {
		// start returns early when the server is already up. Tests that stop the server restart it
		// in finally, so later tests find it running.
		MapsServer.start();
	}

	@Test
	public void startShowsLightThemePlayServicesDialogScreenHitAndAd() {
		DistanceToHereFree activity = start();

		Drawable background = activity.getWindow().getDecorView().getBackground();
		// "#edeceb" is the light window background; the dark theme below is required to differ
		// from it.
		assertEquals(Color.parseColor("#edeceb"), ((ColorDrawable) background).getColor());
		assertEquals(Color.BLACK, activity.originView.getCurrentTextColor());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Google Play services"));
		// The analytics class writes its hits to the log under the tag "Analytics", so they are
		// read back from ShadowLog.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
				.anyMatch(log -> log.msg.contains("screenview") && log.msg.contains("DistanceToHereFree")));
		ViewGroup container = activity.findViewById(R.id.mainRelativeLayout);
		// The ad view is expected to be the last child of the main layout.
		assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);

		// With prefTheme true, a fresh activity is expected to use the dark theme: text that is
		// not black and a background other than the light colour.
		prefs().edit().putBoolean("prefTheme", true).commit();
		DistanceToHereFree dark = start();
		assertNotEquals(Color.BLACK, dark.originView.getCurrentTextColor());
		Drawable darkBackground = dark.getWindow().getDecorView().getBackground();
		assertFalse(darkBackground instanceof ColorDrawable && ((ColorDrawable) darkBackground).getColor() == Color.parseColor("#edeceb"));
	}

	@Test
	public void calculateShowsDistanceAndDurationForEachMethodAndUnit() {
		DistanceToHereFree activity = start();

		// About 392 km at the server's 80 km/h driving speed is 4.9 h, which is 294 minutes and
		// shows as "4 hours 54 mins". At 15 km/h by bike, about 26.1 h shows as "1 day 2 hours",
		// because minutes are dropped once days appear. 392 × 0.621371 ≈ 243.6 rounds to 244 mi.
		assertEquals("392 km - 4 hours 54 mins", calculate(activity, "Paris, France", "Lyon, France", R.id.drive, R.id.km));
		assertEquals("244 mi - 1 day 2 hours", calculate(activity, "Paris, France", "Lyon, France", R.id.bike, R.id.miles));
		assertEquals("392 km - 3 days 6 hours", calculate(activity, "Paris, France", "Lyon, France", R.id.walk, R.id.km));
	}

	@Test
	public void calculateRejectsShortFieldsAndReportsUnknownPlacesAndNoServer() {
		DistanceToHereFree activity = start();

		// A one-letter origin is rejected before any request, and the result stays empty.
		assertEquals("", calculate(activity, "P", "Lyon, France", R.id.drive, R.id.km));
		assertEquals(text(R.string.valid_location), toast());
		// Xyzzyville is not in the gazetteer, so the server answers NOT_FOUND and the app shows
		// location_error.
		assertEquals("", calculate(activity, "Xyzzyville", "Lyon, France", R.id.drive, R.id.km));
		assertEquals(text(R.string.location_error), toast());
		// With the server stopped the connection fails, and the toast is expected to be
		// invalidNetOrLoc instead.
		MapsServer.stop();
		try {
			assertEquals("", calculate(activity, "Paris, France", "Lyon, France", R.id.drive, R.id.km));
			assertEquals(text(R.string.invalidNetOrLoc), toast());
		} finally {
			MapsServer.start();
		}
	}

	@Test
	public void linearGivesStraightLineDistanceInKmOrMilesAndNoneForAFailedGeocode() {
		DistanceToHereFree activity = start();

		// Here miles read 243.0, while the routed result showed 244 mi, so the straight-line
		// figure is not the server's distance text.
		assertEquals("392.0 km", calculate(activity, "Paris, France", "Lyon, France", R.id.linear, R.id.km));
		assertEquals("243.0 mi", calculate(activity, "Paris, France", "Lyon, France", R.id.linear, R.id.miles));
		// A failed geocode gives invalidNetOrLoc here, not the location_error shown for the routed
		// methods.
		assertEquals("", calculate(activity, "Xyzzyville", "Lyon, France", R.id.linear, R.id.km));
		assertEquals(text(R.string.invalidNetOrLoc), toast());
		MapsServer.stop();
		try {
			assertEquals("", calculate(activity, "Paris, France", "Lyon, France", R.id.linear, R.id.km));
		} finally {
			MapsServer.start();
		}
	}

	@Test
	public void typingFetchesSuggestionsForEitherFieldAndPickingOneMovesFocus() {
		DistanceToHereFree activity = start();

		// The first origin keystroke after the start is skipped (restoreFlag); the next one fetches.
		activity.originView.append("L");
		assertEquals(0, activity.originView.getAdapter().getCount());
		activity.originView.append("o");
		idle();
		// The server's autocomplete is a prefix match on gazetteer names, so "Lo" yields "London,
		// United Kingdom" first.
		assertEquals("London, United Kingdom", activity.originView.getAdapter().getItem(0));
		// Picking an origin suggestion moves focus to the destination, and the destination pick
		// below moves it back.
		activity.originView.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertTrue(activity.destView.hasFocus());

		// Only an insertion of 1 modulo 3 characters fetches.
		activity.destView.setText("Par");
		// setText replaces the whole text, so the inserted count is the full length. "Par" inserts
		// 3, which is 0 modulo 3, so nothing is fetched; "Pari" inserts 4, which is 1 modulo 3, so
		// a fetch runs.
		idle();
		assertEquals(0, activity.destView.getAdapter().getCount());
		activity.destView.setText("Pari");
		idle();
		assertEquals("Paris, France", activity.destView.getAdapter().getItem(0));
		activity.destView.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertTrue(activity.originView.hasFocus());
	}

	@Test
	public void clearIconEmptiesItsFieldAndTheNextEditClearsTheResult() {
		DistanceToHereFree activity = start();
		CustomAutoCompleteTextView field = activity.destView;
		field.setText("Lyon");
		activity.resultField.setText("392 km - 4 hours 54 mins");
		// Index 2 of getCompoundDrawables is the right-hand drawable, the clear icon, and it shows
		// once the field has text.
		assertNotNull(field.getCompoundDrawables()[2]);

		// x = 1 is at the left edge, outside the icon, so the text stays; width − 2 lands on the
		// icon.
		touchUp(field, 1);
		assertEquals("Lyon", field.getText().toString());
		touchUp(field, field.getWidth() - 2);
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
		// Clearing the field leaves the result in place; only the next edit empties it.
		assertEquals("392 km - 4 hours 54 mins", activity.resultField.getText().toString());
		field.append("P");
		assertEquals("", activity.resultField.getText().toString());
	}

	private static void touchUp(CustomAutoCompleteTextView field, float x) {
		// Sends a single ACTION_UP at half the field's height with no preceding DOWN, so the field
		// must act on the UP alone.
		long now = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0));
	}

	@Test
	public void bannerOpensTheFullVersionsStorePage() {
		DistanceToHereFree activity = start();
		activity.findViewById(R.id.banner).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("details?id=net.quanevel.distanceToHere"));
	}

	@Test
	public void mapsButtonShowsTheFreeVersionToast() {
		DistanceToHereFree activity = start();
		activity.findViewById(R.id.buttonMaps).performClick();

		assertEquals(text(R.string.freeVersion), toast());
	}

	@Test
	public void cancelledPlayServicesResolutionShowsToastAndCloses() {
		DistanceToHereFree activity = start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Calls the result handler directly with request code 1001 and RESULT_CANCELED; no
		// activity is actually started or returned from.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals("Google Play Services must be installed.", toast());
		assertTrue(activity.isFinishing());
	}
}
