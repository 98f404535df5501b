package com.obviza.vars.ui;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run its own code. Robolectric's shadow keeps the shown child apart from the
 * field that ViewSwitcher.getNextView reads, so every other TextSwitcher.setText showed stale text.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimatorShadow extends ShadowViewGroup {
}
