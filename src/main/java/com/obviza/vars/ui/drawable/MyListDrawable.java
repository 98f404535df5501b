/*
 * Wraps a StateListDrawable that holds two MyDrawable instances. One colour pair is used for the
 * pressed state and the other for every other state. Drawing and state changes are forwarded to
 * the list.
 */
package com.obviza.vars.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class MyListDrawable extends Drawable {

  private StateListDrawable mStateList;

  public MyListDrawable(int colorA1, int colorA2,
                        int colorB1, int colorB2) {

    MyDrawable normalDrawable = new MyDrawable(colorA1, colorA2);
    MyDrawable pressedDrawable = new MyDrawable(colorB1, colorB2);

    mStateList = new StateListDrawable();
    // The pressed entry is added first because StateListDrawable uses the first match, and the
    // empty state set added next matches any state.
    mStateList.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
    mStateList.addState(new int[0], normalDrawable);
  }

  @Override
  public void draw(Canvas canvas) {
    mStateList.draw(canvas);
  }

  @Override
  public void setAlpha(int i) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }

  /**
   * Reports the inner list as stateful, so views pass press changes on to setState.
   */
  @Override
  public boolean isStateful() {
    return mStateList.isStateful();
  }

  /**
   * Returns whether the inner list switched drawables, which tells the view it must redraw.
   */
  @Override
  public boolean setState(int[] stateSet) {
    return mStateList.setState(stateSet);
  }

}
