/*
 * Draws a horizontal bar whose left part is filled in proportion to ratio, on a scale where 5
 * fills the full width; setRatio stores the value and requests a redraw.
 */
package com.obviza.vars.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obviza.twovars.R;

public class LevelMeterView extends View {

	private Paint mPaint;
	private int filledColor;
	private int blankColor;
	private int padding;
	private float ratio;

	public LevelMeterView(Context context) {
		this(context, null);
	}

	public LevelMeterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LevelMeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		Resources res = context.getResources();
		blankColor = res.getColor(R.color.gray2);
		filledColor = res.getColor(R.color.correct2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// On a 200-pixel-wide view, ratio 2.5 fills 200 * 2.5 / 5 = 100 pixels and paints the
		// other 100 blank.
		int filledWidth = (int) (getWidth() * ratio / 5);
		
		mPaint.setColor(filledColor);
		canvas.drawRect(0, 0, filledWidth, getHeight(), mPaint);
		
		mPaint.setColor(blankColor);
		canvas.drawRect(filledWidth, 0, getWidth(), getHeight(), mPaint);
	}
	
	public void setRatio(float ratio) {
		this.ratio = ratio;
		invalidate();
	}
	
	public float getRatio() {
		return ratio;
	}

}
