/*
 * Base for the app's Robolectric tests. It makes each AsyncTask's background work run on the
 * thread that starts it. Its helpers launch the main activity and drain the main looper, and read
 * default preferences, strings and the latest toast. calculate drives one whole calculation
 * through the form and returns what the result field shows.
 */
package net.quanevel.distanceToHereFree;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Starts the app's screens under Robolectric; each AsyncTask's background work runs at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void runTasksInline() {
		// Runnable::run executes the background work synchronously, so a test needs only idle() to
		// see the result. CurrentLocationTest overrides this again with a real thread pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Returns the controller so a test can later drive pause, resume or destroy; start keeps only
	 * the activity.
	 */
	static ActivityController<DistanceToHereFree> launch() {
		ActivityController<DistanceToHereFree> controller = Robolectric.buildActivity(DistanceToHereFree.class).setup();
		idle();
		return controller;
	}

	static DistanceToHereFree start() {
		return launch().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills both fields, checks the method and units, taps Calculate and returns the result shown. */
	static String calculate(DistanceToHereFree activity, String origin, String destination, int method, int units) {
		activity.originView.setText(origin);
		activity.destView.setText(destination);
		((RadioButton) activity.findViewById(method)).setChecked(true);
		((RadioButton) activity.findViewById(units)).setChecked(true);
		// The click runs the task's background work at once, and idle then delivers what it posted
		// to the main looper. Without it, the field could still hold an earlier result.
		activity.findViewById(R.id.calc).performClick();
		idle();
		return activity.resultField.getText().toString();
	}
}
