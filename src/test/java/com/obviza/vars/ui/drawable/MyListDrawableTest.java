/*
 * Checks that MyListDrawable draws its first two colours normally and its last two while its view
 * is pressed, and switches back when the view is released. The background is drawn onto a canvas
 * whose drawPath records each paint's colour instead of drawing, so the test sees the colours in
 * draw order.
 */
package com.obviza.vars.ui.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyListDrawableTest {

	private static List<Integer> drawnColors(View view) {
		final List<Integer> colors = new ArrayList<Integer>();
		// The bitmap only gives the canvas a size; nothing is read back from it.
		view.getBackground().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				colors.add(paint.getColor());
			}
		});
		return colors;
	}

	@Test
	public void pressedViewDrawsThePressedColors() {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setBackground(new MyListDrawable(Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW));
		// Two paths per state: the first two constructor colours when not pressed.
		assertEquals(Arrays.asList(Color.RED, Color.BLUE), drawnColors(view));
		view.setPressed(true);
		assertEquals(Arrays.asList(Color.GREEN, Color.YELLOW), drawnColors(view));
		view.setPressed(false);
		assertEquals(Arrays.asList(Color.RED, Color.BLUE), drawnColors(view));
	}
}
