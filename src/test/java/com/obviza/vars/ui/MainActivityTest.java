/*
 * Robolectric tests of the menu, plus the helpers the gameplay tests share. screenTexts lists the
 * visible texts, and advance moves the main looper's clock in 16 ms frames. launch sets up
 * MainActivity with the frames paused, and startGame presses Start and waits for the game to
 * appear. Tests cover the first screen, going to the game and back, the games-service intents and
 * the remove-ads flow.
 */
package com.obviza.vars.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.nineoldandroids.animation.ValueAnimator;
import com.obviza.twovars.R;
import com.obviza.vars.utils.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The texts of the shown views, in layout order, as a person reads the screen. */
	static List<String> screenTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view adds nothing, and neither do any of its children; INVISIBLE and GONE both
		// count as hidden.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// TextSwitcher is itself a ViewGroup, so it is checked first, and only its current child
		// is read.
		if (view instanceof TextSwitcher) {
			texts.add(((TextView) ((TextSwitcher) view).getCurrentView()).getText().toString());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(screenTexts(group.getChildAt(i)));
			}
		} else if (view instanceof TextView) {
			// This also reads buttons, since Button is a TextView.
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	/** Moves the looper's clock a frame at a time, as a device's clock runs. */
	static void advance(long millis) {
		// Steps of 16 ms are about one 60 Hz frame, and the last step can overshoot: 600 ms runs
		// 38 steps, or 608 ms.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	static ActivityController<MainActivity> launch() {
		// Frames come as the looper's clock moves, so the game clock runs only as long as a test lets it.
		ShadowChoreographer.setPaused(true);
		// The looper's queue is emptied between tests; the animator's list of running ones is not.
		ValueAnimator.clearAllAnimations();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Two seconds of frames run before a test uses the menu.
		advance(2000);
		return controller;
	}

	static MainActivity startGame() {
		MainActivity activity = launch().get();
		// The 2500 ms cover the menu animating out and onFinishedAnimateOut swapping the game in.
		activity.findViewById(R.id.start_game).performClick();
		advance(2500);
		return activity;
	}

	@Test
	public void launchShowsMenu() {
		MainActivity activity = launch().get();
		List<String> texts = screenTexts(activity.findViewById(android.R.id.content));
		System.out.println("First screen: " + texts);
		// The exact order is the layout order, top to bottom.
		assertEquals("[Two Vars, Start, Leaderboards, Achievements, Remove Ads]", texts.toString());
		assertTrue(activity.findViewById(R.id.sound).isShown());
	}

	@Test
	public void startOpensGameAndStopReturnsToMenu() {
		MainActivity activity = startGame();
		List<String> texts = screenTexts(activity.findViewById(R.id.question));
		assertTrue(texts.toString(), texts.contains("?"));
		assertEquals(4, screenTexts(activity.findViewById(R.id.left_buttons)).size());
		assertEquals(4, screenTexts(activity.findViewById(R.id.right_buttons)).size());

		activity.findViewById(R.id.pause).performClick();
		activity.findViewById(R.id.stop).performClick();
		// idle runs what the stop click posted, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.start_game).isShown());
	}

	@Test
	public void leaderboardsAndAchievementsStartTheGamesServiceIntents() {
		MainActivity activity = launch().get();
		activity.findViewById(R.id.leaderboard).performClick();
		// These action strings are the ones the games stub builds.
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
				shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.achievements).performClick();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void removeAdsHidesTheButtonOnlyOncePaid() {
		MainActivity activity = launch().get();
		View ads = activity.findViewById(R.id.ads_wrapper);
		activity.findViewById(R.id.ads).performClick();
		// The billing stub answers unpaid by default, so the button and the flag stay as they
		// were.
		assertTrue(ads.isShown());
		assertFalse(GeneralUtils.getIsRemovedAds(activity));

		IabHelper.answerPaid(true);
		// finally puts the static answer back to unpaid, so later tests are not handed a paid
		// purchase.
		try {
			activity.findViewById(R.id.ads).performClick();
		} finally {
			IabHelper.answerPaid(false);
		}
		assertFalse(ads.isShown());
		assertTrue(GeneralUtils.getIsRemovedAds(activity));
	}

	@Test
	public void launchWithEitherAdsFlagShowsNoButton() {
		// The flags stay in preferences between launches, so the first is cleared before the
		// second is tested alone.
		GeneralUtils.setIsRemovedAds(RuntimeEnvironment.getApplication(), true);
		assertFalse(launch().get().findViewById(R.id.ads_wrapper).isShown());
		GeneralUtils.setIsRemovedAds(RuntimeEnvironment.getApplication(), false);
		// setIsAppOfTheDay takes no value and can only set the flag.
		GeneralUtils.setIsAppOfTheDay(RuntimeEnvironment.getApplication());
		assertFalse(launch().get().findViewById(R.id.ads_wrapper).isShown());
	}
}
