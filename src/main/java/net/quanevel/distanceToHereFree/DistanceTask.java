/*
 * Computes the distance between the origin and destination typed on the main screen and shows it
 * in the result field. onPreExecute copies the field texts and radio-button states on the UI
 * thread. doInBackground URL-encodes the places, picks one unit and mode pair, and either asks the
 * Google Distance Matrix service for road distance and travel time or computes a straight-line
 * distance, then stores the outcome in history. onPostExecute writes the text back. The caller
 * must set context and every field and button before execute.
 */
package net.quanevel.distanceToHereFree;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;

import net.quanevel.distanceToHereFree.util.DebugLog;

import org.json.JSONObject;

public class DistanceTask extends AsyncTask<Context, Void, Void> {

	/**
	 * These hold the typed text after onPreExecute and the URL-encoded form once doInBackground
	 * starts; history records store the encoded form.
	 */
	String origin;
	String destination;
	private final String modeDriving = "driving";
	private final String modeWalking = "walking";
	private final String modeBicycling = "bicycling";
	private final String unitsMetric = "metric";
	private final String unitsImperial = "imperial";
	private final String language = "en-US";
	private boolean metric;
	private boolean imperial;
	private boolean driving;
	private boolean walking;
	private boolean bicycling;
	private boolean linear;
	private String result = "";
	String mode;
	Context context;

	public DistanceTask() {
		this.distance = "";
		this.duration = "";
		this.historyEnabled = true;
	}

	/**
	 * Straight-line distance via geocoding of the decoded place text. The value is rounded to a
	 * whole number but kept as Double text, e.g. 12.6 becomes "13.0". Exceptions, and the
	 * calculator's negative or NaN results for a failed or empty lookup, show a toast and return
	 * false.
	 */
	private boolean computeLinearDistance(String origin, String destination, String units) {
		DistanceCalculator dc = new DistanceCalculator();
		try {
			// Origin and destination arrive URL-encoded from doInBackground, so they are decoded
			// back to address text before geocoding, e.g. "Paris%2C+France" to "Paris, France".
			Double dist = dc.distanceBetween(URLDecoder.decode(origin, "UTF-8"), URLDecoder.decode(destination, "UTF-8"), units);
			if (dist.isNaN() || dist < 0) {
				throw new Exception();
			}
			Double rounded = Double.valueOf(Math.round(dist));
			distance = rounded.toString();

			return true;
		} catch (Exception e) {
			ShowToastTask tt = new ShowToastTask();
			tt.context = this.context;
			tt.duration = Toast.LENGTH_LONG;
			tt.execute(context.getString(R.string.invalidNetOrLoc));

			return false;
		}
	}

	/**
	 * Fills distance and duration with the service's display text for the first origin and
	 * destination pair. Origin and destination must already be URL-encoded, since they are pasted
	 * into the query string. Returns false after a toast on any failure.
	 */
	private boolean requestDirections(String origin, String destination, String mode,
			String language, String units) {

		final String apikey = "YOUR_API_KEY";
		String myurl = "https://maps.googleapis.com/maps/api/distancematrix/json?origins=" + origin + "&destinations=" + destination + "&mode=" + mode + "&language=" + language + "&sensor=false&units="
				+ units + "&key=" + apikey;
		DebugLog.log("URL=" + myurl.replace(apikey, "***"));
		try {
			JsonFetcher jfetch = new JsonFetcher();
			JSONObject json = jfetch.fetchJson(myurl);
			if (jfetch.ioFailed) {
				throw new Exception();
			}

			// Only the first row and its first element are read, matching the single origin and
			// destination sent.
			JSONObject rows = json.getJSONArray("rows").getJSONObject(0)
					.getJSONArray("elements").getJSONObject(0);
			String status = rows.getString("status");
			// An element status other than OK gets the location error toast rather than the
			// network one.
			if (!status.equals("OK")) {
				ShowToastTask tt = new ShowToastTask();
				tt.context = this.context;
				tt.duration = Toast.LENGTH_LONG;
				tt.execute(context.getString(R.string.location_error));

				return false;
			}
			JSONObject distance = rows.getJSONObject("distance");
			JSONObject duration = rows.getJSONObject("duration");

			this.distance = distance.getString("text");
			this.duration = duration.getString("text");
			DebugLog.log("DIST-DUR="+this.distance+" - "+this.duration);

			return true;
		} catch (Exception e) {
			ShowToastTask tt = new ShowToastTask();
			tt.context = this.context;
			tt.duration = Toast.LENGTH_LONG;
			tt.execute(context.getString(R.string.invalidNetOrLoc));

		}
		return false;
	}

	public String distance;
	public String duration;
	public boolean historyEnabled;
	public CustomAutoCompleteTextView originField;
	public CustomAutoCompleteTextView destinationField;
	public EditText resultField;
	RadioButton imperialButton;
	RadioButton metricButton;
	RadioButton drivingButton;
	RadioButton bicyclingButton;
	RadioButton walkingButton;
	RadioButton linearButton;

	@Override
	protected Void doInBackground(Context... params) {
		// Form-encoded for the request URL and the history. Example: "Paris, France" becomes
		// "Paris%2C+France".
		try {
			origin = URLEncoder.encode(origin, "UTF-8");
			destination = URLEncoder.encode(destination, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8.
		}

		// The first matching unit and mode pair wins, with imperial pairs tested first. Road modes
		// give distance + " - " + duration, and linear gives the rounded number plus a unit, e.g.
		// "13.0 km". If no pair matches, nothing is computed or saved.
		if (imperial && driving) {
			if (requestDirections(origin, destination, modeDriving, language, unitsImperial)) {
				result = distance + " - " + duration;
				mode = modeDriving;
			} else {
				return null;
			}
		} else if (imperial && walking) {
			if (requestDirections(origin, destination, modeWalking, language, unitsImperial)) {
				result = distance + " - " + duration;
				mode = modeWalking;
			} else {
				return null;
			}
		} else if (imperial && bicycling) {
			if (requestDirections(origin, destination, modeBicycling, language, unitsImperial)) {
				result = distance + " - " + duration;
				mode = modeBicycling;
			} else {
				return null;
			}
		} else if (metric && driving) {
			if (requestDirections(origin, destination, modeDriving, language, unitsMetric)) {
				result = distance + " - " + duration;
				mode = modeDriving;
			} else {
				return null;
			}
		} else if (metric && walking) {
			if (requestDirections(origin, destination, modeWalking, language, unitsMetric)) {
				result = distance + " - " + duration;
				mode = modeWalking;
			} else {
				return null;
			}
		} else if (metric && bicycling) {
			if (requestDirections(origin, destination, modeBicycling, language, unitsMetric)) {
				result = distance + " - " + duration;
				mode = modeBicycling;
			} else {
				return null;
			}
		} else if (imperial && linear) {
			if (computeLinearDistance(origin, destination, "mi")) {
				result = distance + " mi";
				mode = "linear";
			} else {
				return null;
			}
		} else if (metric && linear) {
			if (computeLinearDistance(origin, destination, "km")) {
				result = distance + " km";
				mode = "linear";
			} else {
				return null;
			}
		} else {
			return null;
		}

		// The record is only stored while this flag is set.
		if (!historyEnabled) {
			return null;
		}

		saveRecord();

		return null;
	}

	/**
	 * Keeps at most two rows: a placeholder with record id 1 and the latest result with record id
	 * 2. Trace: on an empty table the placeholder is inserted, the count is then 1, and record 2
	 * is added. On the next save the count is 2, so record 2 is deleted and the new result is
	 * inserted as record 2.
	 */
	public void saveRecord() {
		HistoryDatabase historyDB = new HistoryDatabase(context);

		if (historyDB.getRecordCount() == 0) {
			HistoryRecord r = new HistoryRecord(1, "NA", "NA", "",
					"Purchase the full version to store more records!", "");
			historyDB.insertRecord(r);
		}

		if (historyDB.getRecordCount() == 2) {
			HistoryRecord r = historyDB.getRecord(2);
			historyDB.deleteRecord(r);
		}

		CharSequence s = DateFormat.format("yyyy-MM-dd hh:mm:ss",
				new Date());
		DebugLog.log("Timestamp: " + s.toString());

		// Origin and destination are stored URL-encoded; HistoryAdapter decodes them for display.
		HistoryRecord q = new HistoryRecord(2, origin, destination, mode,
				result, s.toString());
		historyDB.insertRecord(q);
	}

	@Override
	protected void onPostExecute(Void v) {
		// After any failure result is still its initial empty string, so the field is cleared.
		resultField.setText(result);
	}

	@Override
	protected void onPreExecute() {
		// Read here because views may only be touched on the UI thread; doInBackground works from
		// these copies.
		origin = originField.getText().toString();
		destination = destinationField.getText().toString();
		imperial = imperialButton.isChecked();
		metric = metricButton.isChecked();
		driving = drivingButton.isChecked();
		bicycling = bicyclingButton.isChecked();
		linear = linearButton.isChecked();
		walking = walkingButton.isChecked();
	}
}
