/*
 * Empties a CustomAutoCompleteTextView when a finger lifts over its right-hand drawable, and marks
 * the field as cleared by the icon.
 */
package net.quanevel.distanceToHereFree;

import android.view.MotionEvent;
import android.view.View;

/*
 * Clears the text when the clear icon on the right is tapped.
 */
class ClearButtonTouchListener implements View.OnTouchListener {
	final CustomAutoCompleteTextView textView;

	ClearButtonTouchListener(CustomAutoCompleteTextView cAutoCompleteTextView) {
		this.textView = cAutoCompleteTextView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Index 2 is the right drawable; with none shown, taps pass through untouched.
		if (textView.getCompoundDrawables()[2] == null) {
			return false;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		// Hit test example: with width 500, right padding 10 and a 40-pixel icon, only x above 450
		// counts.
		if (event.getX() > textView.getWidth() - textView.getPaddingRight()
				- textView.clearIcon.getIntrinsicWidth()) {
			textView.setText("");
			textView.updateClearIcon();
			textView.clearedByIcon = true;
		}
		return false;
	}
}
