/*
 * Looks up the device's approximate location and shows it as an address. onPreExecute shows the
 * progress dialog and has the tracker register for updates. doInBackground waits 15 seconds while
 * the tracker's listener refines bestLocation, then turns that fix into an address with Geocoder.
 * onPostExecute writes the address into addressView or shows a toast, closes the dialog and stops
 * updates. tracker, progressDialog, addressView and context are read without a null check, so the
 * caller sets them before execute.
 */
package net.quanevel.distanceToHereFree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.Toast;

import net.quanevel.distanceToHereFree.util.DebugLog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LocationAddressTask extends AsyncTask <Context, Void, Void>{

    public ProgressDialog progressDialog;
    public CustomAutoCompleteTextView addressView;
    Activity activity;
    Context context;
    String address;
    Location location;
    LocationTracker tracker = null;

    /**
     * Reverse-geocodes loc with the first of up to five Geocoder results and joins its address
     * lines with ", ": the lines "1 Main St" and "Springfield" give "1 Main St, Springfield". A
     * null loc, no results or any exception gives an empty string.
     */
    public String formatAddress(Location loc) {
        String _addressText = "";

        try {
            if (loc != null) {
                double lat = loc.getLatitude();
                double lng = loc.getLongitude();
                DebugLog.log("lat=" + loc.getLatitude());
                DebugLog.log("lon=" + loc.getLongitude());

                Geocoder gcd = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = gcd.getFromLocation(lat, lng, 5);
                if (addresses.size() != 0) {
                    Address _address = addresses.get(0);
                    StringBuilder result = new StringBuilder();
                    for (int i = 0; i <= _address.getMaxAddressLineIndex(); i++) {
                        result.append(_address.getAddressLine(i));
                        if (i != _address.getMaxAddressLineIndex())
                            result.append(", ");
                    }
                    _addressText = result.toString();
                    DebugLog.log("LOCATION=" + _addressText);
                    return _addressText;
                } else {
                    DebugLog.log("Address not found");
                }
            }
        } catch (Exception ex) {
        }

        return _addressText;
    }

    @Override
    protected Void doInBackground(Context... params) {

        // The wait uses wall-clock time and is polled once a second, so it ends after about 15 to
        // 16 seconds. Cancellation is only checked after it.
        Long initialTime = Calendar.getInstance().getTimeInMillis();

        // Give the listener 15 seconds to collect location fixes
        while (Calendar.getInstance().getTimeInMillis() - initialTime < 15000) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        // The listener's callback writes bestLocation on the main thread, and this line reads it
        // on the worker thread.
        this.location = tracker.bestLocation;

        if(isCancelled()){
            tracker.stopUpdates();
        }

        if (location != null) {
            this.address = formatAddress(this.location);
            DebugLog.log("locationBackground=" + this.address);
            DebugLog.log("locChangedCOORDINATES = " + location.getLatitude() + " - " + location.getLongitude());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.location != null) {
            this.addressView.setText(this.address);
            DebugLog.log("POSTlocation=" + this.address);
        } else {
            // With no fix, the toast shows the networkProvider string.
            ShowToastTask toast = new ShowToastTask();
            toast.context = this.context;
            toast.duration = Toast.LENGTH_LONG;
            toast.execute(context.getString(R.string.networkProvider));

        }

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        tracker.stopUpdates();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(){
        // After a cancel, AsyncTask calls this instead of onPostExecute, so on that path updates
        // are stopped here.
        super.onCancelled();

        tracker.stopUpdates();
    }

    @Override
    protected void onPreExecute() {
        try {
            this.progressDialog.setMessage("Searching for your approximate location...");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
            location = tracker.getLocation(this.context, this.activity);
        } catch (Exception ex) {
        }
    }
}
