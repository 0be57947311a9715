/*
 * Checks the settings screen and what the main activity saves and restores. The first test turns
 * on prefMethod, prefUnits and prefOrigin and edits the form. It then destroys the activity and
 * expects a new one to restore the method, units and origin but not the destination. The second
 * test expects opening a menu item to write the origin once, and the next pause after a resume to
 * write it as empty.
 */
package net.quanevel.distanceToHereFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTest {

	@Test
	public void settingsScreenKeepsWhatItsPreferencesSayAcrossARestart() {
		ActivityController<DistanceToHereFree> controller = launch();
		DistanceToHereFree main = controller.get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The preference screen is a fragment placed in android.R.id.content, so it is looked up
		// by that id.
		PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		for (String key : new String[] {"prefTheme", "prefDest", "prefHistory"}) {
			assertNotNull(screen.findPreference(key));
		}
		for (String key : new String[] {"prefMethod", "prefUnits", "prefOrigin"}) {
			((CheckBoxPreference) screen.findPreference(key)).setChecked(true);
		}
		// Pausing and resuming puts the activity through resume with the new preferences in place
		// before the form is edited.
		controller.pause().resume();

		((RadioButton) main.findViewById(R.id.bike)).setChecked(true);
		((RadioButton) main.findViewById(R.id.miles)).setChecked(true);
		main.originView.setText("Paris, France");
		main.destView.setText("Lyon, France");
		// The activity is destroyed before a new one starts, so the new one's values can only come
		// from storage.
		controller.pause().stop().destroy();

		DistanceToHereFree again = start();
		assertTrue(((RadioButton) again.findViewById(R.id.bike)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.miles)).isChecked());
		assertEquals("Paris, France", again.originView.getText().toString());
		// prefDest was not checked in this test, so the destination is expected to come back
		// empty.
		assertEquals("", again.destView.getText().toString());
	}

	@Test
	public void menuForcesOneSaveOfTheFieldsWhateverTheirPreferences() {
		ActivityController<DistanceToHereFree> controller = launch();
		DistanceToHereFree main = controller.get();
		main.originView.setText("Paris, France");

		shadowOf(main).clickMenuItem(R.id.menu_history);
		// prefOrigin was never set in this test, yet the menu click stored the origin.
		assertEquals("Paris, France", prefs().getString("origin", null));
		controller.pause().resume();
		controller.pause();
		// After a resume, the next pause stores the empty string rather than leaving "Paris,
		// France".
		assertEquals("", prefs().getString("origin", null));
	}
}
