/*
 * Keeps six int values and the origin and destination strings in step with the app's default
 * SharedPreferences. The constructor loads them at once, callers change the public fields, and
 * saveSettings writes every field back.
 */
package net.quanevel.distanceToHereFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.quanevel.distanceToHereFree.util.DebugLog;

import java.util.Map;

public class Settings {

    Context context;
    public int kilometers;
    public int miles;
    public int driving;
    public int bicycling;
    public int walking;
    public int linear;
    String origin;
    String destination;

    public Settings(Context _context){
        kilometers = 0;
        miles = 0;
        driving = 0;
        bicycling = 0;
        walking = 0;
        linear = 0;

        this.context = _context;

        this.loadSettings();
    }

    public void loadSettings(){
        SharedPreferences sett = PreferenceManager.getDefaultSharedPreferences(context);

        // Each key falls back to the field's current value, so on the first run the ints stay 0
        // and the strings stay null. The kilometers field is stored under "km".
        kilometers = sett.getInt("km", this.kilometers);
        miles = sett.getInt("miles", this.miles);
        driving = sett.getInt("driving", this.driving);
        bicycling = sett.getInt("bicycling", this.bicycling);
        walking = sett.getInt("walking", this.walking);
        linear = sett.getInt("linear", this.linear);
        origin = sett.getString("origin", this.origin);
        destination = sett.getString("destination",this.destination);
        DebugLog.log("Loading settings");

        // When debug logging is on, every stored preference is logged, not just these eight keys.
        if(DebugLog.enabled){
            for(Map.Entry<String,?> entry :sett.getAll().entrySet()){
                DebugLog.log("Setting: " + entry.getKey() + ":" + entry.getValue());
            }
        }
    }
    public void saveSettings(){
        SharedPreferences sett = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sett.edit();

        editor.putInt("km", this.kilometers);
        editor.putInt("miles", this.miles);
        editor.putInt("driving", this.driving);
        editor.putInt("bicycling", this.bicycling);
        editor.putInt("walking", this.walking);
        editor.putInt("linear", this.linear);
        editor.putString("origin", this.origin);
        editor.putString("destination", this.destination);
        // commit writes synchronously on the calling thread and returns once the values are
        // stored.
        editor.commit();
        DebugLog.log("Saving settings");
    }


}
