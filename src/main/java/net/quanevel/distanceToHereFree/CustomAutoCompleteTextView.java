/*
 * Autocomplete text field that shows a clear icon at its right edge only while it holds text, uses
 * a custom drop-down background and installs a ClearButtonTouchListener bound to itself. Every
 * constructor loads the icon first and then runs the shared setup.
 */
package net.quanevel.distanceToHereFree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {
	public Drawable clearIcon;
	boolean clearedByIcon=false;

	public CustomAutoCompleteTextView(Context context) {
		super(context);
		// The icon must be loaded before initView, because initView places it on the field and
		// would otherwise place nothing.
		clearIcon = getResources().getDrawable(R.drawable.ximage);
		initView();
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(R.drawable.ximage);
		initView();
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearIcon = getResources().getDrawable(R.drawable.ximage);
		initView();
	}


	void updateClearIcon() {
		// Empty text removes all compound drawables. Any text, even a single space, shows the icon
		// at its intrinsic size.
		if(getText().toString().equals("") || getText().toString().length() == 0) {
			// no text - don't show clear icon
			this.setCompoundDrawables(null, null, null, null);
		} else 
		{
			// show clear icon
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
		}
	}

	void initView() {
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
		updateClearIcon();
		this.setDropDownBackgroundResource(R.drawable.dropdown_background);
		this.setOnTouchListener(new ClearButtonTouchListener(this));
	}

	

}
