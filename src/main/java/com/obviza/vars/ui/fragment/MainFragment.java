/*
 * Shows the game's main menu: start, leaderboard, achievements, sound toggle and remove-ads
 * buttons, each logging its press as an analytics event and passing it on to the host activity
 * through Listener. onCreate builds the color palettes and reads the sound setting. onViewCreated
 * binds the views, paints the button backgrounds and schedules the entrance animation after the
 * first layout. onActivityCreated obtains the listener that onClick and the exit animation call.
 * The soundEnabled flag is shared by onClick, onResume and setupSoundButton, which keep the icon
 * in step with the stored preference.
 */
package com.obviza.vars.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.analytics.tracking.android.MapBuilder;
import com.obviza.twovars.R;
import com.obviza.vars.core.SoundPlayer;
import com.obviza.vars.utils.FontUtils;
import com.obviza.vars.utils.GeneralUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {

	/**
	 * Callbacks for the host activity; onActivityCreated casts the activity to this type, so the
	 * activity must implement it.
	 */
	static public interface Listener {
		public void onStartGame();
		public void onShowLeaderboardsRequested();
		public void onShowAchievmentsRequested();
		public void onRemoveAds();
		public void onFinishedAnimateOut();
	}

	@InjectView(R.id.logo_container) View mLogoContainer;
	@InjectView(R.id.start_game) View mStart;
	@InjectView(R.id.leaderboard) View mLeaderboard;
	@InjectView(R.id.achievements) View mAchievements;
	@InjectView(R.id.sound) ImageView mSound;
	@InjectView(R.id.ads) View mAds;
	@InjectView(R.id.ads_wrapper) View mAdsWrapper;
	
	@InjectView(R.id.button_wrapper1) View mWrapper1;
	@InjectView(R.id.button_wrapper2) View mWrapper2;
	@InjectView(R.id.button_wrapper3) View mWrapper3;
	@InjectView(R.id.button_wrapper4) View mWrapper4;

	private int[] mCorrectColors;
	private int[] mWrongColors;
	private int[] mLeftColors;
	private int[] mRightColors;
	private int[] mNeutralColors;
	private Listener mListener;
	private boolean soundEnabled;
	private int width;
	/**
	 * Set in onCreate and cleared on the first onViewCreated, so the entrance animation plays once
	 * per fragment instance, not each time its view is recreated.
	 */
	private boolean firstTime;
	
	/**
	 * Kept so that a visibility set before the view exists is applied in onViewCreated; it starts
	 * as VISIBLE.
	 */
	private int mRemoveAdsVisibility = View.VISIBLE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstTime = true;
		Resources res = getResources();
		
		// Screen width in pixels, used by animate as the slide distance so the buttons start or
		// end fully off screen.
		width = res.getDisplayMetrics().widthPixels;

		int gray1 = res.getColor(R.color.gray1);
		int gray2 = res.getColor(R.color.gray2);
		
		// Every palette has six entries with gray1 and gray2 at 4 and 5, matching the normal,
		// pressed and disabled pairs that AnswersHolderView.setColors expects.
		mLeftColors = new int[] 
				{ res.getColor(R.color.blue1), res.getColor(R.color.blue2), // 0,1 
				res.getColor(R.color.blue3), res.getColor(R.color.blue4), // 2,3
				gray1, gray2 // 4,5
		};

		mRightColors = new int[] 
				{ res.getColor(R.color.red1), res.getColor(R.color.red2), // 0,1 
				res.getColor(R.color.red3), res.getColor(R.color.red4), // 2,3
				gray1, gray2 // 4,5
		};
		
		mWrongColors = new int[] 
				{ 
				res.getColor(R.color.wrong1), res.getColor(R.color.wrong2), // 0,1, 
				res.getColor(R.color.wrong3), res.getColor(R.color.wrong4), // 2,3
				gray1, gray2 // 4,5
		};
		
		mCorrectColors = new int[] 
				{ 
				res.getColor(R.color.correct1), res.getColor(R.color.correct2), // 0,1, 
				res.getColor(R.color.correct3), res.getColor(R.color.correct4), // 2,3
				gray1, gray2 // 4,5
		};
		
		mNeutralColors = new int[] 
				{ 
				res.getColor(R.color.neutral1), res.getColor(R.color.neutral2), // 0,1, 
				res.getColor(R.color.neutral3), res.getColor(R.color.neutral4), // 2,3
				gray1, gray2 // 4,5
		};
		
		soundEnabled = GeneralUtils.isSoundEnabled(getActivity());

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Read again on resume so the icon reflects a sound setting changed while the fragment was
		// not showing.
		soundEnabled = GeneralUtils.isSoundEnabled(getActivity());
		setupSoundButton();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_main, container, false);
	}
	
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		FontUtils.setFontForChilds((ViewGroup)view, FontUtils.Font.REGULAR);
		

		ButterKnife.inject(this, view);
		
		findViews(view);
		
		mStart.setOnClickListener(this);
		// Menu buttons use the neutral palette, while the remove-ads button below uses the correct
		// palette.
		mStart.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mLeaderboard.setOnClickListener(this);
		mLeaderboard.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mAchievements.setOnClickListener(this);
		mAchievements.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mSound.setOnClickListener(this);
		mSound.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mAds.setOnClickListener(this);
		mAds.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mCorrectColors));
		// Applies any visibility passed to setRemoveAdsVisibility before the view was created.
		mAdsWrapper.setVisibility(mRemoveAdsVisibility);
		
		setupSoundButton();
		
		View logo = view.findViewById(R.id.logo2);
		logo.setClickable(false);
		logo.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mLeftColors));
		
		if(firstTime) {
			firstTime = false;
			// Waits for the first layout pass because animate(true) reads
			// mLogoContainer.getHeight(), which is 0 before layout.
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// Removed first so the listener fires only once; later layouts would otherwise
					// restart the animation.
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					animate(true);
				}
			});
		}
	}

	private void findViews(View view) {
		mStart = view.findViewById(R.id.start_game);
		mLeaderboard = view.findViewById(R.id.leaderboard);
		mAchievements = view.findViewById(R.id.achievements);
		mSound = (ImageView) view.findViewById(R.id.sound);
		mAds = view.findViewById(R.id.ads);
		mAdsWrapper = view.findViewById(R.id.ads_wrapper);
		mWrapper1 = view.findViewById(R.id.button_wrapper1);
		mWrapper2 = view.findViewById(R.id.button_wrapper2);
		mWrapper3 = view.findViewById(R.id.button_wrapper3);
		mWrapper4 = view.findViewById(R.id.button_wrapper4);
		mLogoContainer = view.findViewById(R.id.logo_container);
	}
	
	private void setText(View view, int resId, String text) {
		TextView tv = (TextView) view.findViewById(resId);
		tv.setText(text);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the activity does not implement Listener; onClick and the
		// exit animation depend on this field being set.
		mListener = (Listener) getActivity();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.sound:
			// Flips the flag, stores it, then logs 1 for on and 0 for off as the event value.
			soundEnabled = !soundEnabled;
			
			GeneralUtils.setSoundEnabled(getActivity(), soundEnabled);
			
			GeneralUtils.sendEvent(getActivity(), 
					MapBuilder.createEvent("ui_action_menu", "button_press", "toggle_sound_in_menu", soundEnabled ? 1L : 0L));
			
			setupSoundButton();
			break;
		case R.id.start_game:
			// Start game plays its own sound and then, like every click, the click sound after the
			// switch.
			SoundPlayer.INSTANCE.playStartGame();
			GeneralUtils.sendEvent(getActivity(), 
					MapBuilder.createEvent("ui_action_menu", "button_press", "start_game", null));
			mListener.onStartGame();
			break;
		case R.id.leaderboard:
			GeneralUtils.sendEvent(getActivity(), 
					MapBuilder.createEvent("ui_action_menu", "button_press", "leaderboard", null));
			mListener.onShowLeaderboardsRequested();
			break;
		case R.id.achievements:
			GeneralUtils.sendEvent(getActivity(), 
					MapBuilder.createEvent("ui_action_menu", "button_press", "achievments", null));
			mListener.onShowAchievmentsRequested();
			break;
		case R.id.ads:
			GeneralUtils.sendEvent(getActivity(), 
					MapBuilder.createEvent("ui_action_menu", "button_press", "remove_ads", null));
			mListener.onRemoveAds();
			break;
		}
		
		// Runs for every clicked view, including ids not handled by the switch.
		playClick();
	}

	private void setupSoundButton() {
		if(soundEnabled) {
			mSound.setImageResource(R.drawable.icon_sound_small);
		} else {
			mSound.setImageResource(R.drawable.icon_no_sound_small);
		}
	}

	private void playClick() {
		SoundPlayer.INSTANCE.playClick();
	}
	
	/**
	 * Safe to call before the view exists: the value is stored and mAdsWrapper is only touched
	 * once it has been bound.
	 */
	public void setRemoveAdsVisibility(int vis) {
		mRemoveAdsVisibility  = vis;
		if(mAdsWrapper != null) {
			mAdsWrapper.setVisibility(vis);
		}
	}

	/**
	 * With in true, the button rows slide in from alternating sides (wrappers 1 and 3 and the ads
	 * row from the left, 2 and 4 from the right) and the logo drops from its own height above.
	 * With in false, they slide back out to the same sides from their current positions, and the
	 * logo stays put.
	 */
	public void animate(boolean in) {
		
		List<Animator> animList = new ArrayList<Animator>();
		
		if(in) {
			animList.add(ObjectAnimator.ofFloat(mWrapper1, "translationX", -width, 0));
			animList.add(ObjectAnimator.ofFloat(mWrapper2, "translationX", width, 0));
			animList.add(ObjectAnimator.ofFloat(mWrapper3, "translationX", -width, 0));
			animList.add(ObjectAnimator.ofFloat(mWrapper4, "translationX", width, 0));
			animList.add(ObjectAnimator.ofFloat(mAdsWrapper, "translationX", -width, 0));
			// For a 120-pixel logo container the animation runs translationY from -120 to 0.
			animList.add(ObjectAnimator.ofFloat(mLogoContainer, "translationY", -mLogoContainer.getHeight(), 0));
		} else {
			animList.add(ObjectAnimator.ofFloat(mWrapper1, "translationX", -width));
			animList.add(ObjectAnimator.ofFloat(mWrapper2, "translationX", width));
			animList.add(ObjectAnimator.ofFloat(mWrapper3, "translationX", -width));
			animList.add(ObjectAnimator.ofFloat(mWrapper4, "translationX", width));
			animList.add(ObjectAnimator.ofFloat(mAdsWrapper, "translationX", -width));
		}
		
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(animList);
		animSet.setDuration(1500);
		
		// Only the exit animation tells the listener it has finished; a cancelled exit never calls
		// onFinishedAnimateOut.
		if(!in) {
			animSet.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					mListener.onFinishedAnimateOut();
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
		}
		
		// Overshoot tension 1 makes the views pass their end position slightly and settle back
		// over the 1500 ms.
		animSet.setInterpolator(new OvershootInterpolator(1));
		animSet.start();
	}

	

}
