/*
 * Once a destination suggestion is picked, hides the soft keyboard using the destination field's
 * window token and moves focus to the origin field.
 */
package net.quanevel.distanceToHereFree;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class DestinationItemClickListener implements AdapterView.OnItemClickListener {
	
	final DistanceToHereFree activity;

	DestinationItemClickListener(DistanceToHereFree dthActivity) {
		this.activity = dthActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(activity.destView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		activity.originView.requestFocus();
	}

}
