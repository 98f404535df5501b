/*
 * A text view that shows a long score as plain decimal digits with no prefix; for example 250
 * gives "250".
 */
package com.obviza.vars.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the score it is given.
 */
public class ScoreView extends TextView {

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScore(long score) {
		setText(Long.toString(score));
	}

}
