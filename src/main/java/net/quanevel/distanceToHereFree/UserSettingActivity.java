/*
 * Settings screen that applies a light or dark theme from the prefTheme preference and then shows
 * the preferences from the settings XML. It uses a PreferenceFragment when the running platform
 * offers fragments and the older activity API otherwise.
 */
package net.quanevel.distanceToHereFree;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import net.quanevel.distanceToHereFree.util.DebugLog;

public class UserSettingActivity extends PreferenceActivity {

	private static int settingsResId = R.xml.settings;
	SharedPreferences preferences;

	private void applyTheme() {
		boolean darkTheme = preferences.getBoolean("prefTheme", false);

		// Each branch calls setTheme twice; the later Holo call replaces the basic theme set just
		// before it.
		if (darkTheme) {
			setTheme(android.R.style.Theme);
			applyHoloTheme();
		} else {
			setTheme(android.R.style.Theme_Light);
			applyHoloLightTheme();
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void loadPreferenceFragment() {
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@SuppressWarnings("deprecation")
	protected void loadLegacyPreferences() {
		addPreferencesFromResource(settingsResId);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void applyHoloTheme() {
		setTheme(android.R.style.Theme_Holo);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void applyHoloLightTheme() {
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.log("Launching UserSettingActivity");

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme is set before super.onCreate so it is in place before any view is built.
		applyTheme();

		super.onCreate(savedInstanceState);

		try {
			// getMethod finds public methods, inherited ones included, so this succeeds only where
			// Activity has getFragmentManager, which it gained in API 11.
			this.getClass().getMethod("getFragmentManager");
			loadPreferenceFragment();
		} catch (NoSuchMethodException e) {// <3.0
			loadLegacyPreferences();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class SettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(settingsResId);
		}
	}

}
