/*
 * Dialog handler that deletes every history row and gives the list a new adapter built from the
 * now-empty table.
 */
package net.quanevel.distanceToHereFree;

import android.content.DialogInterface;

class ClearHistoryListener implements DialogInterface.OnClickListener {
	
	final HistoryActivity activity;
	
	ClearHistoryListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.historyDb.clearHistory();
		activity.historyAdapter.notifyDataSetChanged();
		// HistoryAdapter keeps the list it was given, so a new adapter is what makes the list view
		// show the cleared rows.
		activity.historyAdapter = new HistoryAdapter(activity.historyDb.getAllRecords(), activity.getBaseContext());
		activity.listView.setAdapter(activity.historyAdapter);
	}
}
