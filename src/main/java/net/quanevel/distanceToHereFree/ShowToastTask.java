/*
 * Shows a string as a toast: doInBackground passes its first argument through, and onPostExecute
 * shows it on the UI thread using context, which must be set first.
 */
package net.quanevel.distanceToHereFree;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class ShowToastTask extends AsyncTask<String, String, String> {
    int duration = 0;

    Context context;
    String text;

    @Override
    protected String doInBackground(String... str) {
        this.text = str[0];
        return text;
    }

    @Override
    protected void onPostExecute(String result) {
        // Only Toast.LENGTH_LONG gives a long toast; the default 0 and any other value give a
        // short one.
        Toast.makeText(context, result, this.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
