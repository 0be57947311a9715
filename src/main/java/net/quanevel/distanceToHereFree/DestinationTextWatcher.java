/*
 * Reacts to edits of the destination field by refreshing its clear icon and blanking the result
 * after an icon clear. It also starts a places lookup for the new text through the activity's
 * shared adapter, query text and active-field state.
 */
package net.quanevel.distanceToHereFree;

import android.text.Editable;
import android.text.TextWatcher;

class DestinationTextWatcher implements TextWatcher {

	final DistanceToHereFree activity;
	DestinationTextWatcher(DistanceToHereFree dthActivity) {
		this.activity = dthActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// ======CLEAR ICON SCOPE
		activity.destView.updateClearIcon();
		if (activity.destView.clearedByIcon) {
			activity.resultField.setText("");
			activity.destView.clearedByIcon = false;
		}
		// ======END SCOPE

		// ======AUTOCOMPLETE DATA RETRIEVAL SCOPE
		// Fetch autocomplete data when the number of inserted characters is 1 modulo 3
		if (count % 3 == 1) {
			activity.adapter.clear();

			activity.queryText = s.toString();

			activity.predictionHelper = activity.new PlacesFetchTask();
			activity.activeField = activity.destView;
			activity.predictionHelper.execute(activity.destView.getText().toString());

			activity.destView.updateClearIcon();
			if (activity.destView.clearedByIcon) {
				activity.resultField.setText("");
				activity.destView.clearedByIcon = false;
			}
		}
		// ======END SCOPE
	}

}
