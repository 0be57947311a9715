package net.quanevel.distanceToHereFree;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * On origin edits, clears the shown result once after the clear icon was used and starts
 * autocomplete lookups.
 */
class OriginTextWatcher implements TextWatcher {

	final DistanceToHereFree activity;
	OriginTextWatcher(DistanceToHereFree dthActivity) {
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
		activity.originView.updateClearIcon();
		// clearedByIcon is set by ClearButtonTouchListener after it empties the field; it is
		// used once here.
		if (activity.originView.clearedByIcon) {
			activity.resultField.setText("");
			activity.originView.clearedByIcon = false;
		}
		// ======END SCOPE

		// ======AUTOCOMPLETE DATA RETRIEVAL SCOPE
		// Fetch autocomplete data when the number of inserted characters is 1 modulo 3
		if (count % 3 == 1) {
			// While restoreFlag is set the lookup is skipped; the flag is reset afterwards.
			activity.queryText = s.toString();

			// Example: one keystroke has count 1 and triggers a lookup, a 3-character paste does
			// not, and deletions (count 0) never do.
			DistanceToHereFree.PlacesFetchTask th = activity.new PlacesFetchTask();
			activity.activeField = activity.originView;
			if (!activity.restoreFlag) {
				th.execute(activity.originView.getText().toString());
				activity.restoreFlag = true;
			}
			activity.restoreFlag = false;
			
			// The icon state is checked again after the lookup starts, with the same one-time
			// result reset.
			activity.originView.updateClearIcon();
			if (activity.originView.clearedByIcon) {
				activity.resultField.setText("");
				activity.originView.clearedByIcon = false;
			}
		}
		// ======END SCOPE
	}

}
