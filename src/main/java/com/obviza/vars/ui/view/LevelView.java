/*
 * A text view that shows an int level as "Level " plus the number; for example 3 gives "Level 3".
 */
package com.obviza.vars.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the level it is given.
 */
public class LevelView extends TextView {

	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLevel(int level) {
		setText("Level " + level);
	}

}
