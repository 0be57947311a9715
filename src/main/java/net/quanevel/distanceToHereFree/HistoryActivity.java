/*
 * History screen that loads every HistoryRecord from a HistoryDatabase into a ListView through
 * HistoryAdapter and offers a long-press context menu. Delete removes the pressed record and
 * rebuilds the adapter from a fresh query. Clear asks for confirmation and hands the yes choice to
 * ClearHistoryListener. The theme is chosen from prefTheme before super.onCreate, and the database
 * is closed when the activity pauses or is destroyed.
 */
package net.quanevel.distanceToHereFree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.quanevel.distanceToHereFree.util.DebugLog;

public class HistoryActivity  extends Activity {

	SharedPreferences prefs;
	ListView listView;
	HistoryDatabase historyDb;
	HistoryAdapter historyAdapter;

	/**
	 * This activity is handed to the yes listener. The no button has no listener, so it only
	 * dismisses the dialog.
	 */
	private void confirmClearHistory(){
		new AlertDialog.Builder(this)
		.setTitle("Clear History")
		.setMessage("Confirm clearing all historical data?")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton(android.R.string.yes, new ClearHistoryListener(this))
		.setNegativeButton(android.R.string.no, null)
		.show();
	}

	private void applyTheme() {
		// Same rule as the main screen: the Holo call overrides the base theme just set, and both
		// run before the layout is inflated.
		if(prefs.getBoolean("prefTheme", false)) {
			setTheme(android.R.style.Theme);
			applyHoloTheme();
		} 
		else{	
			setTheme(android.R.style.Theme_Light);
			applyHoloLightTheme();
		}
	}
	
	/* Aplly Holo Theme for SDK level >= 14 */
	@TargetApi(14)
	protected void applyHoloTheme() {
		setTheme(android.R.style.Theme_Holo);
	}
	
	/* Apply Holo Light Theme for SDK level >= 14 */
	@TargetApi(14)
	protected void applyHoloLightTheme() {
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.delete:
			// The row id plus one is used as the record number, so the first row, with id 0,
			// fetches and deletes record 1.
			DebugLog.log("Selected item = "+String.valueOf(info.id+1));

			// delete the record
			HistoryRecord record = historyDb.getRecord((int)info.id+1);
			historyDb.deleteRecord(record);
			DebugLog.log("Records remaining = "+String.valueOf(historyDb.getRecordCount()));

			// reload the listview
			historyAdapter = new HistoryAdapter(historyDb.getAllRecords(), this);
			listView.setAdapter(historyAdapter);

			return true;
		case R.id.back:
			// Consumes the selection without any action.
			return true;
		case R.id.clearHist:
			confirmClearHistory();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.log("Launching HistoryActivity");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		applyTheme();
		super.onCreate(savedInstanceState);
		// full screen, hiding the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.historylayout);
		if(prefs.getBoolean("prefTheme", false)){
			// do nothing
		}
		else { findViewById(R.id.historyLinearLayout).getRootView().setBackgroundColor(Color.parseColor("#edeceb"));
		} 
		
		listView = (ListView) this.findViewById(R.id.list);
		historyDb = new HistoryDatabase(this);

		ArrayList<HistoryRecord> historyList = historyDb.getAllRecords();
		
		historyAdapter =  new HistoryAdapter(historyList, this);
		listView.setAdapter(historyAdapter);

		// Registration makes a long press on a row open the menu inflated in onCreateContextMenu.
		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.history_context_menu, menu);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before onCreate has assigned the database.
		if(historyDb != null)
			historyDb.close();
	}

	protected void onPause() {
		super.onPause();
		// The database is closed on every pause, not only at destroy.
		if(historyDb != null)
			historyDb.close();
	}

}
