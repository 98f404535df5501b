/*
 * Paints the canvas as two triangles split along the top-left to bottom-right diagonal. The
 * lower-left triangle uses the first colour and the upper-right triangle uses the second. A
 * vertical gradient from transparent to faint white is drawn over both. Each colour setter
 * triggers a redraw, and alpha and colour-filter calls have no effect.
 */
package com.obviza.vars.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class MyDrawable extends Drawable {

    /**
     * The top end is fully transparent white and the bottom end is white at alpha 50 of 255, so
     * the lower part is slightly lightened.
     */
    private static final int gradColor1 = Color.argb(0, 255, 255, 255);
    private static final int gradColor2 = Color.argb(50, 255, 255, 255);
    
    private Paint mPaint1;
    private Paint mPaint2;
    private Paint mGradientPaint;

    public MyDrawable(int color1, int color2) {
      mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
      mPaint1.setColor(color1);
      // The one-pixel stroke widens each triangle past the diagonal, so the two fills overlap and
      // no seam shows between them.
      mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
      mPaint1.setStrokeWidth(1.0f);
      
      mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
      mPaint2.setColor(color2);
      mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
      mPaint2.setStrokeWidth(1.0f);
      
      mGradientPaint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
      // Both paths come from the canvas size on every draw, not from the drawable's bounds, so the
      // split always spans the whole canvas.
      Path p1 = new Path();
      p1.moveTo(0, 0);
      p1.lineTo(0, canvas.getHeight());
      p1.lineTo(canvas.getWidth(), canvas.getHeight());
      p1.close();
      Path p2 = new Path();
      p2.moveTo(0, 0);
      p2.lineTo(canvas.getWidth(), 0);
      p2.lineTo(canvas.getWidth(), canvas.getHeight());
      p2.close();
      
      canvas.drawPath(p1, mPaint1);
      canvas.drawPath(p2, mPaint2);
      
      // The shader is rebuilt each draw to fit the current height; drawPaint then covers the whole
      // canvas on top of both triangles.
      LinearGradient shader = new LinearGradient(0, 0, 0, canvas.getHeight(), gradColor1,
          gradColor2, Shader.TileMode.CLAMP);
      mGradientPaint.setShader(shader);
      
      canvas.drawPaint(mGradientPaint);
    }

    @Override
    public void setAlpha(int alpha) {
      
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
      
      
    }

    @Override
    public int getOpacity() {
      // UNKNOWN because the caller-supplied colours and the gradient can carry any alpha.
      return PixelFormat.UNKNOWN;
    }
    
    public void setColors(int color1, int color2) {
      mPaint1.setColor(color1);
      mPaint2.setColor(color2);
      
      invalidateSelf();
    }
    
    public void setColor1(int color1) {
      mPaint1.setColor(color1);
      
      invalidateSelf();
    }
    
    public void setColor2(int color2) {
      mPaint2.setColor(color2);
      
      invalidateSelf();
    }
    
    public int getColor1() {
      return mPaint1.getColor();
    }
    
    public int getColor2() {
      return mPaint2.getColor();
    }
    
    public int[] getColors() {
      return new int[]{mPaint1.getColor(), mPaint2.getColor()};
    }
  }
