/*
 * Main screen that takes an origin and a destination from two autocomplete fields, plus a travel
 * method and a unit from radio buttons, and hands them to a DistanceTask that writes into the
 * result field. Compass buttons fill one field through a LocationAddressTask, and PlacesFetchTask
 * loads suggestions for queryText into whichever field is activeField. Field values and button
 * states are persisted in a Settings object, and each group is gated by a preference flag.
 * saveSettings runs on pause, before the settings or history screen opens and again when it
 * returns, and restoreSettings runs on resume. forceSave makes the next save and restore include
 * both fields whatever their flags say.
 */
package net.quanevel.distanceToHereFree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.quanevel.distanceToHereFree.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistanceToHereFree extends Activity {
	public EditText resultField;
	public CustomAutoCompleteTextView originView;
	public CustomAutoCompleteTextView destView;
	/**
	 * Set by getCurrentLocation. This field gets keyboard focus and receives the suggestion
	 * adapter built by PlacesFetchTask.
	 */
	public CustomAutoCompleteTextView activeField;
	com.google.android.gms.analytics.Tracker tracker;
	LocationTracker locationTracker;
	PlacesFetchTask predictionHelper;
	LocationAddressTask locationTask;
	ProgressDialog progressDialog;
	ArrayAdapter<String> adapter;
	Settings settings;
	SharedPreferences prefs;
	Dialog errorDialog;
	RadioButton drivingButton;
	RadioButton walkingButton;
	RadioButton cyclingButton;
	RadioButton linearButton;
	RadioButton metricButton;
	RadioButton imperialButton;
	public String tag;
	/**
	 * Search text that PlacesFetchTask URL-encodes into its request from the background thread.
	 */
	String queryText = "";
	Boolean restoreFlag = true;
	/**
	 * One-shot override: when true, origin and destination are saved and restored even if their
	 * preferences are off. The menu handler sets it, and only the end of restoreSettings clears
	 * it.
	 */
	private Boolean forceSave = false;
	/**
	 * Request code passed to the Play Services error dialog and matched again in onActivityResult.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1001;
	private net.quanevel.distanceToHereFree.util.BannerAd adHelper;
	/**
	 * True when the light theme was chosen, so onCreate paints the text of both fields black.
	 */
	private boolean lightTheme = false; 


	/**
	 * Tracking is switched off through the application before the screen name is reported. The
	 * shared tracker is kept for the button events sent by the click handlers.
	 */
	private void initTracker(DistanceToHereFreeApp application) {
		application.setTrackingEnabled(false);
		application.trackScreen(DistanceToHereFree.class.getSimpleName()); 
		tracker = application.getTracker();
	}

	/**
	 * Returns true only on SUCCESS. A resolvable problem shows the Play Services dialog, whose
	 * outcome comes back through onActivityResult. An unresolvable one shows a toast and finishes
	 * the activity. Both failure paths return false.
	 */
	private boolean checkPlayServices() {
		com.google.android.gms.common.GoogleApiAvailability apiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				showErrorDialog(resultCode);
			} else {
				Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
				finish();
			}
			return false;
		}
		return true;
	}

	private void restoreSettings() {
		DebugLog.log("Restoring settings");
		// Loads the persisted values into settings. Each group below is applied only while its
		// preference flag is on, so a group whose flag is off leaves its widgets as they are.
		settings.loadSettings();
		// restore radio buttons if applicable 
		if(prefs.getBoolean("prefMethod", false)) {
			// Buttons are only ever checked here, never unchecked, so a stored 0 leaves the
			// current state of that button unchanged.
			if (settings.driving == 1) {
				drivingButton.setChecked(true);
			}
			if (settings.walking == 1) {
				walkingButton.setChecked(true);
			}
			if (settings.bicycling == 1) {
				cyclingButton.setChecked(true);
			}
			if (settings.linear == 1) {
				linearButton.setChecked(true);
			}
			DebugLog.log("restoring method");
		}
		// restore checkBoxes if applicable
		if(prefs.getBoolean("prefUnits", false)) {
			if (settings.kilometers == 1) {
				metricButton.setChecked(true);
			}
			if (settings.miles == 1) {
				imperialButton.setChecked(true);
			}
			DebugLog.log("restoring units");
		}
		// restore fields if applicable
		if(prefs.getBoolean("prefOrigin", false) || forceSave) {
			if (originView != null) {originView.setText(settings.origin);}
			DebugLog.log("restoring origin = "+settings.origin);
		}
		if(prefs.getBoolean("prefDest", false) || forceSave) {
			if (destView != null) {destView.setText(settings.destination);}
			DebugLog.log("restoring destination = "+settings.destination);
		}
		// Clearing the flag here ends the forced save begun in onOptionsItemSelected, once the
		// return path has saved and this restore has refilled the fields.
		forceSave = false;

	}

	private void applyTheme() {
		// prefTheme true selects the dark family and false the light one. The Holo call that
		// follows overrides the base theme just set. Both must run before super.onCreate and
		// setContentView to affect the inflated views.
		if(prefs.getBoolean("prefTheme", false)) {
			lightTheme = false;
			setTheme(android.R.style.Theme);
			applyHoloTheme();
		} 
		else{
			setTheme(android.R.style.Theme_Light);
			lightTheme = true;
			applyHoloLightTheme();
		}
	}

	private void saveSettings() {
		DebugLog.log("Updating settings");
		// check/update/save settings depending on user preferences
		if(prefs.getBoolean("prefMethod", false)) {
			if (drivingButton.isChecked()) {
				this.settings.driving = 1;
			}
			else {
				this.settings.driving = 0;
			}
			if (walkingButton.isChecked()) {
				this.settings.walking = 1;
			}
			else {
				this.settings.walking = 0;
			}
			if (cyclingButton.isChecked()) {
				this.settings.bicycling = 1;
			}
			else {
				this.settings.bicycling = 0;
			}
			if (linearButton.isChecked()) {
				this.settings.linear = 1;
			}
			else {
				this.settings.linear = 0;
			}
			DebugLog.log("saving method");
		}
		else {
			this.settings.driving = 0;
			this.settings.walking = 0;
			this.settings.bicycling = 0;
			this.settings.linear = 0;
		}
		if(prefs.getBoolean("prefUnits", false)) {
			if (metricButton.isChecked()) {
				this.settings.kilometers = 1;
			}
			else {
				this.settings.kilometers = 0;
			}
			if (imperialButton.isChecked()) {
				this.settings.miles = 1;
			}
			else {
				this.settings.miles = 0;
			}
			DebugLog.log("saving units");
		}
		else {
			this.settings.kilometers = 0;
			this.settings.miles = 0;
		}
		// The origin is stored when its flag is on or forceSave is set. Otherwise it is stored as
		// empty text, and the destination below follows the same rule.
		if(prefs.getBoolean("prefOrigin", false) || forceSave) {
			if (originView != null) {this.settings.origin = this.originView.getText().toString();}
			DebugLog.log("saving origin = "+this.settings.origin);
		}
		else {
			this.settings.origin = "";
		}
		if(prefs.getBoolean("prefDest", false)  || forceSave) {
			if (destView != null) {this.settings.destination = this.destView.getText().toString();}
			DebugLog.log("saving destination = "+this.settings.destination);
		}
		else {
			this.settings.destination = "";
		}
		settings.saveSettings();
		//pull the new settings into prefs again.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/* Aplly Holo Theme for SDK level >= 14 */
	@TargetApi(14)
	protected void applyHoloTheme() {
		// Also resets lightTheme, so the dark choice stays recorded even when this method is
		// called on its own.
		lightTheme = false;
		setTheme(android.R.style.Theme_Holo);
	}

	/**
	 * The dialog is kept in errorDialog so that onPause can dismiss it while it is showing.
	 */
	public void showErrorDialog(int code) {
		// Create and show the error dialog
		errorDialog = com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(code, this, PLAY_SERVICES_RESOLUTION_REQUEST);
		errorDialog.show();
	}

	// toggle the soft keyboard and focus the given field
	public void showKeyboard(CustomAutoCompleteTextView activeField){
		// Because the call toggles, a keyboard already on screen is hidden. Nothing is toggled
		// when the input method is not active, but focus is still requested.
		InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if ( inputMethod != null  && inputMethod.isActive()) { 
			inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
		}
		if (activeField != null) {
			activeField.requestFocus();
		}
	}
	/* Aplly Holo Theme for SDK level >= 14 */
	@TargetApi(14)
	protected void applyHoloLightTheme() {
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
	}

	// takes destination and origin strings, and method (drive, walk, bike)
	//   is handed off to asynchronous DistanceTask thread  
	public void calcHandler(View view){
		// Only the calc button id is handled. The result field is looked up and cleared first, so
		// a rejected input or a failed task leaves it empty.
		if (view.getId() == R.id.calc) {
			resultField = (EditText) findViewById(R.id.result);

			try {
				resultField.setText("");
				showKeyboard(activeField);

				// Each field must exist and hold at least two characters; the empty-text tests are
				// already covered by the length tests. For example, "A" is rejected with a toast,
				// while "NY" is accepted.
				if (originView == null 
						|| destView == null 
						|| originView.getText().toString().equals("")
						|| destView.getText().toString().equals("")
						|| originView.getText().length() < 2
						|| destView.getText().length() < 2) {
					Toast.makeText(this, R.string.valid_location, Toast.LENGTH_LONG).show();
					DebugLog.log("Locations=EMPTY");
				}
				else {
					// The task receives the radio buttons and fields themselves rather than their
					// values, and gets this activity as its execute argument. History recording
					// defaults to on when prefHistory is unset.
					DistanceTask distanceTask = new DistanceTask();
					distanceTask.bicyclingButton = cyclingButton;
					distanceTask.drivingButton = drivingButton;
					distanceTask.walkingButton = walkingButton;
					distanceTask.linearButton = linearButton;
					distanceTask.historyEnabled = prefs.getBoolean("prefHistory", true);
					distanceTask.imperialButton = imperialButton;
					distanceTask.metricButton = metricButton;
					distanceTask.destinationField = destView;
					distanceTask.originField = originView;
					distanceTask.resultField = resultField;
					distanceTask.context = getApplicationContext();
					distanceTask.execute(this);
					
					tracker.send(new com.google.android.gms.analytics.d().b("DTH-Free").a("Button").c("Calculate").a(1L).a());
				}
			} catch (Exception e) {
				// Any failure is only logged, so the click simply produces no result.
				Log.e("DTHFree", e.getMessage(), e);
			}

		}
	}


	// fills the origin or destination field with the address of the current location
	public void getCurrentLocation(View view){
		// Only the two compass buttons are handled; any other id returns before any state changes.
		// A new tracker and a new task replace the previous ones, so the lifecycle methods only
		// stop or cancel the latest ones.
		if (view.getId() == R.id.buttonCompassO) {
			activeField = originView;
		}
		else if (view.getId() == R.id.buttonCompassD) {
			activeField = destView;
		}
		else return;

		// set up tracker
		locationTracker = new LocationTracker();
		// fetch user address
		locationTask = new LocationAddressTask();
		try{
			showKeyboard(activeField);

			// A fresh progress dialog is created for each request, and onPause dismisses it
			// through the task.
			progressDialog = new ProgressDialog(this);

			locationTask.context = getApplicationContext();
			locationTask.activity = this;
			locationTask.progressDialog = progressDialog;
			locationTask.addressView = activeField;
			locationTask.tracker = locationTracker;
			DebugLog.log("Getting location");
			locationTask.execute(this);

		} catch (Exception e) {
			Log.e("DTHFree", e.getMessage(), e);
			Toast.makeText(this, R.string.networkProvider, Toast.LENGTH_LONG).show();
            // On failure the user sees the network-provider message, and the new tracker's updates
            // are stopped.
            locationTask.tracker.stopUpdates();
        }
	}

	/**
	 * Sends a button event, then opens the store page with an ACTION_VIEW intent. A failure, such
	 * as no app handling the intent, is only logged.
	 */
	public void getPlayStoreLink(View view){
		if(view.getId() == R.id.banner){
            try{
            	tracker.send(new com.google.android.gms.analytics.d().b("DTH-Free").a("Button").c("PlayStoreLink").a(1L).a());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.quanevel.distanceToHere")));
            }
            catch (Exception e){
                Log.e("DTHFree", e.getMessage(), e);
            }
		}
    }

	/**
	 * Sends a button event and shows the freeVersion message; no maps app is launched.
	 */
	public void launchGoogleMaps(View view){
		if(view.getId() != R.id.buttonMaps) return;
		
    	tracker.send(new com.google.android.gms.analytics.d().b("DTH-Free").a("Button").c("launchGoogleMaps").a(1L).a());

		Toast.makeText(this, R.string.freeVersion, Toast.LENGTH_SHORT).show();

	}


	/**
	 * A cancelled Play Services fix ends the activity, and that path returns without the
	 * superclass call. Request code 1 comes from the settings and history screens, so the fields
	 * are saved again on return. forceSave is still set at that point, because onResume and its
	 * restore only follow this callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// 1 = settings or history page
		if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
			if(resultCode == RESULT_CANCELED){
				Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
				finish();
			}
			return;
		}
		else if (requestCode == 1) {
			this.saveSettings();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// this executes immediately upon creation of activity
	@Override
	public void onCreate(Bundle bundle) {

		// The window feature must be requested before setContentView so that the title-bar spinner
		// used by PlacesFetchTask can be shown. Settings is built and the theme applied before
		// super.onCreate, so the chosen theme covers the inflated layout. A failure to build
		// Settings is only printed.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		   
		
		try {
			settings = new Settings(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		applyTheme();
		
		super.onCreate(bundle);

		setContentView(R.layout.main);
		// With the light choice, the root view gets a fixed light background colour.
		if(prefs.getBoolean("prefTheme", false)){
			// do nothing
		}
		else { findViewById(R.id.mainRelativeLayout).getRootView().setBackgroundColor(Color.parseColor("#edeceb"));
		
		}

		// check for play services
		checkPlayServices();

		// Obtain the shared Tracker instance.
		initTracker(DistanceToHereFreeApp.get(this));
		
		// load ad banner if permitted
		adHelper = new net.quanevel.distanceToHereFree.util.BannerAd(this);
		// The banner is attached to the main layout and loaded only when BannerAd reports that ads
		// are enabled.
		if(adHelper.adsEnabled){
			adHelper.container = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
			adHelper.setUpAdView();
			adHelper.loadAd();
		}

		tag = getString(R.string.TAG);

		resultField=(EditText)findViewById(R.id.result);
		imperialButton = (RadioButton)findViewById(R.id.miles);
		metricButton = (RadioButton)findViewById(R.id.km);
		drivingButton = (RadioButton)findViewById(R.id.drive);
		cyclingButton = (RadioButton)findViewById(R.id.bike);
		walkingButton = (RadioButton)findViewById(R.id.walk);
		linearButton = (RadioButton)findViewById(R.id.linear);


		// Both fields share this one adapter at first; PlacesFetchTask later replaces it with a
		// new adapter on activeField.
		adapter = new ArrayAdapter<String>(this, R.layout.item_list);  

		// origin Field
		originView = (CustomAutoCompleteTextView)findViewById(R.id.autoCompleteTextViewOrigin);
		originView.clearIcon=getResources().getDrawable(R.drawable.ximage);
		adapter.setNotifyOnChange(true);
		originView.setAdapter(adapter);
		if(lightTheme) originView.setTextColor(getResources().getColor(R.color.black));
		// The watchers and click listeners of both fields are each bound to this activity.
		originView.addTextChangedListener(new OriginTextWatcher(this));
		originView.setOnItemClickListener(new OriginItemClickListener(this));

		// destination field
		destView = (CustomAutoCompleteTextView)findViewById(R.id.autoCompleteTextViewDest);
		destView.clearIcon=getResources().getDrawable(R.drawable.ximage);
		destView.setAdapter(adapter);
		if(lightTheme) destView.setTextColor(getResources().getColor(R.color.black));
		destView.addTextChangedListener(new DestinationTextWatcher(this));
		destView.setOnItemClickListener(new DestinationItemClickListener(this));
	}

	// Right top Icons menu in action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu resources are inflated into the same menu, so the history and settings items
		// appear together.
		getMenuInflater().inflate(R.menu.history, menu);
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}			

	/**
	 * Releases the banner, stops location updates and cancels any location task, interrupting its
	 * thread if it is running.
	 */
	public void onDestroy(){
		if(adHelper != null){
            adHelper.destroy();
        }
		if(locationTracker != null){
			locationTracker.stopUpdates();
		}
		if(locationTask != null){
			locationTask.cancel(true);
		}
		DebugLog.log("onDestroy");
		super.onDestroy();
	}



	// Called when menu item is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both items force a save of the fields, then open their screen with request code 1 so
		// that onActivityResult saves again on return. Unknown ids are still reported as handled.
		switch(item.getItemId()){
		case R.id.menu_settings:
			forceSave = true;
			this.saveSettings();
			Intent intentSettings = new Intent(this, UserSettingActivity.class);
			startActivityForResult(intentSettings, 1);
			break;
		case R.id.menu_history:
			forceSave = true;
			this.saveSettings();
			Intent intentHistory = new Intent(this, HistoryActivity.class);
			startActivityForResult(intentHistory, 1);
			break;
		}
		return true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(adHelper != null){
            adHelper.pause();
        }
		if(locationTracker != null){
			locationTracker.stopUpdates();
		}
		if(locationTask != null){
			// Dismisses the progress dialog of the last location task, whether or not that task is
			// still running.
			locationTask.progressDialog.dismiss();  
		}
		DebugLog.log("onPause");
		// The error dialog is dismissed first, and saving sits in the try block so that a failure
		// does not interrupt pausing.
		try {
			if (errorDialog != null && errorDialog.isShowing()) {errorDialog.dismiss();}
			this.saveSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stop the analytics tracking
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).b(this);
	}

	@Override
	public void onResume() {	
		super.onResume();
		if (adHelper != null) adHelper.resume();
		// Start the analytics tracking
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).a(this);
		// Any tracker left from an earlier lookup is stopped again on every resume.
		if(locationTracker != null){
			locationTracker.stopUpdates();
		}
		DebugLog.log("onResume");
		
		// Restoring runs after analytics starts and is guarded, so a failure only prints a trace.
		try {
			restoreSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if(locationTracker != null){
			locationTracker.stopUpdates();
		}


		DebugLog.log("onStop");
		// Stop the analytics tracking
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).b(this);
	}

	/** requests location predictions from the Google Places API */
	class PlacesFetchTask extends AsyncTask<String, Void, ArrayList<String> > {


		/**
		 * Shows the title-bar spinner enabled by the window feature requested in onCreate.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressBarIndeterminateVisibility(true);
		}

		/**
		 * Ignores its parameters and reads the activity's queryText, encoded as UTF-8. The whole
		 * response is read into one string, and then each element of the "predictions" array
		 * contributes its "description". Any caught failure returns what has been gathered so far.
		 * A network or parse error before the loop gives an empty list, while an element without a
		 * description ends the loop with the earlier entries kept, for example two of three. Never
		 * returns null.
		 */
		@Override
		protected ArrayList<String> doInBackground(String... params) {

			DebugLog.log("autoCompleteFetch doInBackground");

			ArrayList<String> suggestions = new ArrayList<String>();

			try {
				// build the Places autocomplete request
				URL googlePlaces = new URL("https://maps.googleapis.com/maps/api/place/autocomplete/json?input="
						+ URLEncoder.encode(queryText, "UTF-8")
						+ "&types=geocode&language=en&sensor=true&key=YOUR_API_KEY");

				// prepare HTTP connection to google, create streamer for response
				URLConnection connectPlaces = googlePlaces.openConnection();
				DebugLog.log(URLEncoder.encode(queryText, "UTF-8"));
				BufferedReader br = new BufferedReader(new InputStreamReader(connectPlaces.getInputStream()));

				// collect the whole response as one string
				StringBuffer sbJson = new StringBuffer();

				// transfer from JSON out to sbJson
				String line;
				while ((line = br.readLine()) != null) {
					sbJson.append(line) ;
				}
				br.close();

				JSONObject myObject = new JSONObject(sbJson.toString());
				JSONArray predictions = new JSONArray(myObject.getString("predictions"));

				for (int i=0; i<predictions.length(); i++) {
					JSONObject prediction = (JSONObject) predictions.get(i);
					suggestions.add(prediction.getString("description"));
				}
				return suggestions;
			} catch (MalformedURLException e) {
				Log.e("DTHFree", e.getMessage(), e);
				return suggestions;
			} catch (IOException e) {
				Log.e("DTHFree", e.getMessage(), e);
			} catch (JSONException e) {
				Log.e("DTHFree", e.getMessage(), e);
			}
			DebugLog.log("GetPlaces : doInBackground");
			return suggestions;
		} // close doInBackground


		/** Through UI handler thread, Google Places response is shown */

		protected void onPostExecute(ArrayList<String> result) {
			// initialize adapter
			adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.item_list);  
			// A new adapter replaces the shared one and is attached only to activeField, so only
			// that field shows these suggestions. An empty result leaves the adapter empty and
			// still hides the spinner.
			adapter.setNotifyOnChange(true);
			activeField.setAdapter(adapter);
			// add result to adapter
			for (String it : result) {
				DebugLog.log("onPostExecute : result = " + it );
				adapter.add(it);
				adapter.notifyDataSetChanged();
			}
			setProgressBarIndeterminateVisibility(false); 
		}
	}  // end class


}
