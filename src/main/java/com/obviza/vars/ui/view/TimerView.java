/*
 * Draws a horizontal bar that fills the left fraction of the view set by setRatio, in one solid
 * colour that shifts from the bottom colour through the middle colour to the top colour as the
 * ratio rises. setRatio computes the colour, builds a shader with it and invalidates the view, and
 * onDraw then paints the rectangle with that paint.
 */
package com.obviza.vars.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obviza.twovars.R;
import com.obviza.vars.utils.GeneralUtils;

public class TimerView extends View {

    /**
     * Filled fraction of the width; the colour maths assumes a value from 0 to 1.
     */
    private float mRatio;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /*Cutoff value from top color to middle color*/
    private static final float CUT_OFF = 0.5f;
    /*Value to calculate middle to low color cutoff*/
    private static final float CUT_OFF_COMPLEMENT = 0.5f;

    private int COLOR_TOP;
    private int COLOR_MIDDLE;
    private int COLOR_BOTTOM;

    private LinearGradient mGrad;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = context.getResources();

        // The three colours are resolved once, at construction.
        COLOR_TOP = res.getColor(R.color.timer_top);
        COLOR_MIDDLE = res.getColor(R.color.timer_middle);
        COLOR_BOTTOM = res.getColor(R.color.timer_low);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        int color = calcColor(ratio);

        // Start and end colours are equal, so the shader paints a solid colour; its span uses the
        // width at the time of the call.
        mGrad = new LinearGradient(0, 0, mRatio * getWidth(), 0, color, color, Shader.TileMode.CLAMP);

        mPaint.setShader(mGrad);
        invalidate();

    }

    /**
     * blendColors weights its first colour by the ratio. Trace: 1 gives the top colour, 0.75 gives
     * ratio1 0.5 (halfway between top and middle), 0.5 gives the middle colour, 0.25 gives halfway
     * between middle and bottom, and 0 gives the bottom colour.
     */
    private int calcColor(float ratio){
        int color;
        if (ratio >= CUT_OFF) {
            float ratio1 = (ratio - CUT_OFF) / CUT_OFF;
            color = GeneralUtils.blendColors(COLOR_TOP, COLOR_MIDDLE, ratio1);

        } else {
            float ratio2 = ratio / CUT_OFF_COMPLEMENT;
            color = GeneralUtils.blendColors(COLOR_MIDDLE, COLOR_BOTTOM, ratio2);
        }
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float left = 0;
        float top = 0;
        // The right edge follows the ratio, so a ratio of 0 draws nothing.
        float right = mRatio * getWidth();
        float bottom = getHeight();

        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
