/*
 * Shows four answer buttons in a two-by-two grid and animates their background colors, reporting
 * which one was tapped. setOptions fills the buttons through a permutation of the option list, and
 * setColors must run before any fade, since the fade methods read its colors and
 * stateListDrawables. A click selects one button, tells the listener its index and fades the
 * others to gray. fadeToGray(false) or resetDrawables later restores the state-list backgrounds
 * and makes every button clickable again.
 */
package com.obviza.vars.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.obviza.twovars.R;
import com.obviza.vars.ui.drawable.MyDrawable;
import com.obviza.vars.utils.GeneralUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayList;
import java.util.List;

/**
 * Just a helper/container class. It doesn't know anything about the logic of the game,
 * it just takes care of displaying the buttons and animating the fading effect.
 */
public class AnswersHolderView extends FrameLayout implements View.OnClickListener, ViewSwitcher.ViewFactory {

	public interface OnAnswereListener {

		void onAnswered(AnswersHolderView answersHolderView, int which);
	}
	
	/**
	 * Indexed 0 to 3 as top left, top right, bottom left, bottom right; getButtonIndex uses the
	 * same order.
	 */
	private TextSwitcher[] mButtons;
	private OnAnswereListener mListener;
	private int[] colors;
	private Drawable[] stateListDrawables;
	private List<Integer> options;
	private ArrayList<Integer> permutations;
	private TypeEvaluator eval = new ArgbEvaluator();
	private LayoutInflater inflater;
	
	public AnswersHolderView(Context context) {
		this(context, null);
	}

	public AnswersHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The inflater is set before setFactory is called below, because makeView uses it to build
		// each switcher's two children.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_answers_holder, this, true);
		
		mButtons = new TextSwitcher[4];
		
		mButtons[0] = (TextSwitcher) findViewById(R.id.top_left_button);
		mButtons[1] = (TextSwitcher) findViewById(R.id.top_right_button);
		mButtons[2] = (TextSwitcher) findViewById(R.id.bottom_left_button);
		mButtons[3] = (TextSwitcher) findViewById(R.id.bottom_right_button);
		
		
		for (TextSwitcher b : mButtons) {
			b.setFactory(this);
			b.setOnClickListener(this);
			b.setInAnimation(context, R.anim.slide_from_top);
			b.setOutAnimation(context, R.anim.slide_to_bottom);
		}

	}
	
	/**
	 * permutations.get(i) chooses which option button i shows: options [3, 7, 9, 12] with
	 * permutations [2, 0, 3, 1] label the buttons 9, 3, 12 and 7.
	 */
	public void setOptions(List<Integer> options, ArrayList<Integer> permutations) {
		this.options = options;
		this.permutations = permutations;
		setButtonsText();
	}
	
	
	
	private void setButtonsText() {
		for (int i = 0; i < mButtons.length; i++) {
			TextSwitcher b = mButtons[i];
			b.setText(Integer.toString(options.get(permutations.get(i))));
		}
	}

	/**
	 * Fade all the gray borders in. 1 is fully visible, 0 is only the background.
	 */
	public void setFadeOutRatio(float ratio) {
		for (int i = 0; i < mButtons.length; i++) {
			final TextSwitcher b = mButtons[i];
			
			final Drawable background = b.getBackground();
	         // Only buttons whose background fadeToGray has already replaced with a MyDrawable are
	         // updated; state-list backgrounds are skipped.
	         if (background instanceof MyDrawable) {
	            final MyDrawable drawable = (MyDrawable) background;
	            // The selected button blends its normal pair with the pressed pair (2, 3), the
	            // rest with the gray pair (4, 5), by the given ratio.
	            int color1 = GeneralUtils.blendColors( colors[0], b.isSelected() ?  colors[2] : colors[4], ratio);
	            int color2 = GeneralUtils.blendColors( colors[1], b.isSelected() ?  colors[3] : colors[5], ratio);
	            drawable.setColors(color1, color2);
	         }
		}
	}

	@Override
	public void onClick(View v) {
		// Only the tapped button is selected and made unclickable, so it cannot be answered twice;
		// the others are unselected and stay clickable.
		for (TextSwitcher b : mButtons) {
			b.setSelected(v == b);
			b.setClickable(v != b);
		}
		
		final int buttonIndex = getButtonIndex(v.getId());
		
		// The listener is called before the fade starts, and fadeToGray(true) keeps the selected
		// button in its pressed colors.
		mListener.onAnswered(this, buttonIndex);
		
		fadeToGray(true);

	}
	
	public void changeCorrectButtonsTextColor(final int correctButton, boolean mark) {
		int color1 = mark ? Color.BLACK : Color.WHITE;
		int color2 = mark ? Color.WHITE : Color.BLACK;
		
		// The text color is animated on the switcher's visible child; ArgbEvaluator blends each
		// channel separately, which a plain integer interpolation of packed colors would not.
		ObjectAnimator anim = ObjectAnimator.ofInt(mButtons[correctButton].getCurrentView(), "textColor", color2, color1);
		anim.setEvaluator(eval);
		anim.setDuration(300);
		anim.start();
	}

	private int getButtonIndex(int viewId) {
		int buttonIndex = 0;
		// Any id other than the three listed, including top_left_button, gives 0.
		switch (viewId) {
		case R.id.top_right_button:
			buttonIndex = 1;
			break;
		case R.id.bottom_left_button:
			buttonIndex = 2;
			break;
		case R.id.bottom_right_button:
			buttonIndex = 3;
			break;
		}
		return buttonIndex;
	}

	public void setButtonsClickable(boolean clickable) {
		for(TextSwitcher b: mButtons) {
			b.setClickable(clickable);
		}
	}
	
	private void unselectAllButtons() {
		for(TextSwitcher b: mButtons) {
			b.setSelected(false);
		}
	}

	public void setOnAnswereListener(OnAnswereListener listener) {
		mListener = listener;
	}

	/**
	 * 0,1 - normal, 2,3 - pressed or selected, 4,5 - disabled
	 */
	public void setColors(int[] colors) {
		this.colors = colors;

		

		// The same three drawables are shared by all four state lists.
		final MyDrawable normalDrawable = new MyDrawable(colors[0], colors[1]); 
		final MyDrawable pressedDrawable = new MyDrawable(colors[2], colors[3]); 
		final MyDrawable disabledDrawable = new MyDrawable(colors[4], colors[5]); 

		
		stateListDrawables = new Drawable[mButtons.length];
		
		for (int i = 0; i < mButtons.length; i++) {
			final TextSwitcher b = mButtons[i];

			StateListDrawable stateList = new StateListDrawable();
			// StateListDrawable uses the first state that matches, so pressed and selected are
			// tested before disabled, and the empty set comes last as the fallback.
			stateList.addState(new int[] { android.R.attr.state_pressed}, pressedDrawable);
			stateList.addState(new int[] { android.R.attr.state_selected}, pressedDrawable);
			stateList.addState(new int[] { -android.R.attr.state_enabled}, disabledDrawable);
			stateList.addState(new int[] {  }, normalDrawable);

			b.setBackgroundDrawable(stateList);

			// Kept so the fade methods can put back the state list after replacing it with a plain
			// MyDrawable.
			stateListDrawables[i] = stateList;

		}

	}

	public void fadeToGray(boolean in) {
		if(in) {
			List<Animator> animList = new ArrayList<Animator>();
			for (final TextSwitcher b : mButtons) {
				
				if(!b.isSelected()) {
					// The background is swapped for a bare MyDrawable because the animator needs
					// the color object itself; ObjectAnimator looks up setters for the names
					// color1 and color2 on it.
					final Drawable currentBg = b.getBackground();
					
					final MyDrawable drawable;
					if(currentBg instanceof MyDrawable) {
						drawable = (MyDrawable) currentBg;
					} else {
						drawable = new MyDrawable(colors[0], colors[1]);
					}
					
					b.setBackgroundDrawable(drawable);
					
					PropertyValuesHolder h1 = PropertyValuesHolder.ofInt("color1", colors[4]); 
					h1.setEvaluator(eval);
					PropertyValuesHolder h2 = PropertyValuesHolder.ofInt("color2", colors[5]);
					h2.setEvaluator(eval);
					ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(drawable, 
							h1,
							h2
					);
					animList.add(anim);
				} else {
					// The selected button keeps static pressed colors and is left out of the 250
					// ms fade.
					b.setBackgroundDrawable(new MyDrawable(colors[2], colors[3]));
				}
				
			}
			
			AnimatorSet set = new AnimatorSet();
			set.setDuration(250);
			set.playTogether(animList);
			set.start();
		} else {
			List<Animator> animList = new ArrayList<Animator>();
			for(int i = 0; i < mButtons.length ; i++){
				final TextSwitcher b = mButtons[i];
				
				
				// Every background is cast to MyDrawable, so this branch needs fadeToGray(true) or
				// a click to have run first; a state-list background would throw
				// ClassCastException.
				final MyDrawable drawable = (MyDrawable) b.getBackground();
				
				PropertyValuesHolder h1 = PropertyValuesHolder.ofInt("color1", colors[4]); 
				h1.setEvaluator(eval);
				PropertyValuesHolder h2 = PropertyValuesHolder.ofInt("color2", colors[5]);
				h2.setEvaluator(eval);
				ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(drawable, 
						h1,
						h2
				);
				
				animList.add(anim);
			}
			AnimatorSet set = new AnimatorSet();
			set.setDuration(250);
			set.playTogether(animList);
			set.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {

				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					for(int i = 0; i < mButtons.length; i++){
						final TextSwitcher b = mButtons[i];

						// Once all buttons, the selected one included, have faded to gray, the
						// state lists and clickability come back; a cancelled set skips this.
						b.setBackgroundDrawable(stateListDrawables[i]);

					}
					setButtonsClickable(true);
					unselectAllButtons();
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			set.start();
		}
	}

	/**
	 * Does the same restore as the end of fadeToGray(false), but at once and without animation.
	 */
	public void resetDrawables() {
		for(int i = 0; i < mButtons.length; i++){
			final TextSwitcher b = mButtons[i];

			b.setBackgroundDrawable(stateListDrawables[i]);

		}
		setButtonsClickable(true);
		unselectAllButtons();
	}

	@Override
	public View makeView() {
		// Inflated without a parent, so layout params are set here to make each child fill the
		// switcher, centered.
		View view = inflater.inflate(R.layout.view_button, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    params.gravity = Gravity.CENTER;
	    view.setLayoutParams(params);
	    return view;
	}

	public void setNumbersVisibility(boolean visible) {
		if(!visible) {
			for(int i = 0; i < mButtons.length; i++){
				// Hidden numbers show "?" and every button is disabled; showing them again needs
				// setOptions to have run.
				mButtons[i].setText("?");
			}
			setButtonsClickable(false);
		} else {
			setButtonsText();
			setButtonsClickable(true);
		}
	}

	
}
