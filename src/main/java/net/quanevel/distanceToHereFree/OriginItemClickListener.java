package net.quanevel.distanceToHereFree;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

/**
 * When the user selects an item from the autocomplete list 
 * the keyboard is hidden and the focus shifts to the
 * destination view.
 */
class OriginItemClickListener implements AdapterView.OnItemClickListener {
	
	final DistanceToHereFree activity;

	OriginItemClickListener(DistanceToHereFree dthActivity) {
		this.activity = dthActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open. Focus then moves to
		// the destination field for the next entry.
		imm.hideSoftInputFromWindow(activity.originView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		activity.destView.requestFocus();
	}

}
