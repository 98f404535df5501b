/*
 * Robolectric tests that play the game through its views. They start a game from the menu, read
 * the equation and buttons off the screen, press buttons, and move the looper's clock frame by
 * frame with MainActivityTest's helpers. The right pair is found by trying all sixteen left and
 * right combinations with QuestionsFactoryTest.holds, and a wrong answer shifts the right index by
 * one. The tests cover scoring, lives, the question clock, level-ups, records in shared
 * preferences and in the games stub, pausing and sound.
 */
package com.obviza.vars.ui;

import static com.obviza.vars.ui.MainActivityTest.advance;
import static com.obviza.vars.ui.MainActivityTest.screenTexts;
import static com.obviza.vars.ui.MainActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obviza.twovars.R;
import com.obviza.vars.core.Operand;
import com.obviza.vars.core.QuestionsFactoryTest;
import com.obviza.vars.core.SoundPlayer;
import com.obviza.vars.ui.drawable.MyDrawable;
import com.obviza.vars.ui.view.LevelMeterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	/**
	 * button() looks each of these ids up inside the left or right container, so index i names the
	 * same position on both sides.
	 */
	private static final int[] BUTTONS = {R.id.top_left_button, R.id.top_right_button,
			R.id.bottom_left_button, R.id.bottom_right_button};

	private static TextSwitcher button(View screen, int side, int i) {
		return (TextSwitcher) screen.findViewById(side).findViewById(BUTTONS[i]);
	}

	private static String text(View screen, int id) {
		View view = screen.findViewById(id);
		// A TextSwitcher holds two TextViews, and only its current child shows the text on screen.
		if (view instanceof TextSwitcher) {
			view = ((TextSwitcher) view).getCurrentView();
		}
		return ((TextView) view).getText().toString();
	}

	/** The left and right buttons that complete the shown equation, read off the screen. */
	private static int[] rightPair(View screen) {
		List<String> left = screenTexts(screen.findViewById(R.id.left_buttons));
		List<String> right = screenTexts(screen.findViewById(R.id.right_buttons));
		Operand op = null;
		// The operand is recovered by matching the shown symbol against each Operand's toString.
		for (Operand candidate : Operand.values()) {
			if (candidate.toString().equals(text(screen, R.id.operand))) {
				op = candidate;
			}
		}
		// The unknown part shows "?". If x is known, the left buttons fill y and the right ones
		// the result; otherwise they fill x and y against the shown result.
		boolean xKnown = !"?".equals(text(screen, R.id.x));
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				int l = Integer.parseInt(left.get(i));
				int r = Integer.parseInt(right.get(j));
				if (xKnown ? QuestionsFactoryTest.holds(op, Integer.parseInt(text(screen, R.id.x)), l, r)
						: QuestionsFactoryTest.holds(op, l, r, Integer.parseInt(text(screen, R.id.result)))) {
					// QuestionsFactoryTest requires that only one pair holds, so the first pair
					// found is the answer.
					return new int[] {i, j};
				}
			}
		}
		throw new AssertionError("no pair completes " + screenTexts(screen.findViewById(R.id.question)));
	}

	private static void answer(View screen, int left, int right) {
		button(screen, R.id.left_buttons, left).performClick();
		button(screen, R.id.right_buttons, right).performClick();
		// The assertions after an answer read the screen only after these 600 ms of frames.
		advance(600);
	}

	private static void answerRight(View screen) {
		int[] pair = rightPair(screen);
		answer(screen, pair[0], pair[1]);
	}

	private static void answerWrong(View screen) {
		int[] pair = rightPair(screen);
		// (pair[1] + 1) % 4 picks another right button and wraps 3 to 0, so the pair no longer
		// holds.
		answer(screen, pair[0], (pair[1] + 1) % 4);
	}

	private static void next(View screen) {
		screen.findViewById(R.id.next).performClick();
		// One second of frames after Next, before the new question is read.
		advance(1000);
	}

	private static SharedPreferences prefs(View screen) {
		return PreferenceManager.getDefaultSharedPreferences(screen.getContext());
	}

	private static int iconOf(View screen, int id) {
		// Icons are compared by the resource id that Robolectric's shadow records for the
		// drawable.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static View screen() {
		// After startGame, the content view holds the game fragment's views.
		return startGame().findViewById(android.R.id.content);
	}

	@Test
	public void rightPairScoresAndWrongPairCostsALife() {
		View screen = screen();
		int[] pair = rightPair(screen);
		// The left choice fills whichever of x and y shows "?", and the right choice fills the
		// slot after it, either y or the result.
		int leftSlot = "?".equals(text(screen, R.id.x)) ? R.id.x : R.id.y;
		int rightSlot = leftSlot == R.id.x ? R.id.y : R.id.result;
		button(screen, R.id.left_buttons, pair[0]).performClick();
		button(screen, R.id.right_buttons, pair[1]).performClick();
		// Before the clock moves at all, the chosen texts are already copied into the equation's
		// empty slots.
		assertEquals(text(screen, leftSlot), screenTexts(screen.findViewById(R.id.left_buttons)).get(pair[0]));
		assertEquals(text(screen, rightSlot), screenTexts(screen.findViewById(R.id.right_buttons)).get(pair[1]));
		advance(600);

		String message = text(screen, R.id.message);
		// An answer given at once scores between 190 and 200 points, and the score view and the
		// level meter then read those points and 1.
		assertTrue(message, message.matches("Correct \\+(19\\d|200)"));
		assertEquals(message.substring("Correct +".length()), text(screen, R.id.score));
		assertEquals(1.0f, ((LevelMeterView) screen.findViewById(R.id.level_meter)).getRatio(), 0);
		assertEquals("Super Fast!", text(screen, R.id.message_top));
		// Both chosen buttons turn black.
		assertEquals(Color.BLACK, ((TextView) button(screen, R.id.left_buttons, pair[0]).getCurrentView()).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) button(screen, R.id.right_buttons, pair[1]).getCurrentView()).getCurrentTextColor());
		assertEquals(1f, screen.findViewById(R.id.next).getAlpha(), 0);
		assertEquals("Next question", text(screen, R.id.next_label));

		next(screen);
		View lives = screen.findViewById(R.id.lives);
		pair = rightPair(screen);
		answer(screen, pair[0], (pair[1] + 1) % 4);
		assertEquals("Wrong", text(screen, R.id.message));
		// One lost life shifts the lives view right by a third of its width; for example a width
		// of 300 px gives 100.
		assertEquals(lives.getWidth() / 3, (int) lives.getTranslationX());
		assertEquals(Color.BLACK, ((TextView) button(screen, R.id.right_buttons, pair[1]).getCurrentView()).getCurrentTextColor());
		// After a wrong answer, Next can still be pressed.
		assertTrue(screen.findViewById(R.id.next).isClickable());
	}

	@Test
	public void nextRefillsTheClockWithANewQuestionAndButtonColours() {
		View screen = screen();
		List<String> before = screenTexts(screen.findViewById(R.id.question));
		before.addAll(screenTexts(screen.findViewById(R.id.left_buttons)));
		// Ten seconds run off before this answer, so a new question that still lasts the full
		// limit shows that Next refilled the clock.
		advance(10000);
		answerRight(screen);
		next(screen);
		assertEquals(0f, screen.findViewById(R.id.next).getAlpha(), 0);
		assertFalse(screen.findViewById(R.id.next).isClickable());
		List<String> after = screenTexts(screen.findViewById(R.id.question));
		after.addAll(screenTexts(screen.findViewById(R.id.left_buttons)));
		assertNotEquals(before, after);
		for (int i = 0; i < 4; i++) {
			assertTrue(button(screen, R.id.left_buttons, i).getBackground() instanceof StateListDrawable);
			assertTrue(button(screen, R.id.right_buttons, i).isClickable());
		}
		// At 14500 ms into the new question no message shows yet; one more second passes the
		// level-1 limit and time is up.
		advance(14500);
		assertEquals(0f, screen.findViewById(R.id.message).getAlpha(), 0);
		advance(1000);
		assertEquals("Time's Up", text(screen, R.id.message));
	}

	@Test
	public void timeRunningOutCostsALifeAndLocksTheButtons() {
		View screen = screen();
		// 15200 ms passes the level-1 limit with a few frames to spare.
		advance(15200);
		assertEquals("Time's Up", text(screen, R.id.message));
		assertTrue(Arrays.asList("Too Slow!", "Not Fast Enough!").contains(text(screen, R.id.message_top)));
		View lives = screen.findViewById(R.id.lives);
		assertEquals(lives.getWidth() / 3, (int) lives.getTranslationX());
		// The background of a locked button is a MyDrawable whose first colour is the blue_semi_1
		// resource.
		int disabled = screen.getResources().getColor(R.color.blue_semi_1);
		for (int i = 0; i < 4; i++) {
			TextSwitcher b = button(screen, R.id.left_buttons, i);
			assertFalse(b.isClickable());
			assertEquals(disabled, ((MyDrawable) b.getBackground()).getColor1());
		}
	}

	@Test
	public void fifthRightAnswerLevelsUpShortensTheClockAndKeepsRecords() {
		View screen = screen();
		// Four right answers, each followed by Next; the fifth comes below.
		for (int n = 0; n < 4; n++) {
			answerRight(screen);
			next(screen);
		}
		answerRight(screen);
		assertEquals("Level Up!", text(screen, R.id.message_top));
		assertEquals("Level 2", text(screen, R.id.level));
		LevelMeterView meter = (LevelMeterView) screen.findViewById(R.id.level_meter);
		// The meter reads 5 just before Next and 0 after it.
		assertEquals(5f, meter.getRatio(), 0);
		// The records go to the default shared preferences: top level 2, a streak of 5, and the
		// flash flag.
		assertEquals(2, prefs(screen).getInt("top_level", 0));
		assertEquals(5, prefs(screen).getInt("streak", 0));
		assertTrue(prefs(screen).getBoolean("flash", false));

		next(screen);
		assertEquals(0f, meter.getRatio(), 0);
		// At level 2 the limit is 14000 ms: nothing shows at 13400 ms, and 600 ms more reaches the
		// limit.
		advance(13400);
		assertEquals(0f, screen.findViewById(R.id.message).getAlpha(), 0);
		advance(600);
		assertEquals("Time's Up", text(screen, R.id.message));
	}

	@Test
	public void thirdLostLifeEndsTheGameAndNextRestartsIt() {
		View screen = screen();
		answerRight(screen);
		String score = text(screen, R.id.score);
		// After one right answer, three wrong answers use up the three lives, and that answer's
		// score becomes the high score.
		for (int n = 0; n < 3; n++) {
			next(screen);
			answerWrong(screen);
		}
		assertEquals("New High Score!", text(screen, R.id.message_top));
		assertEquals(Long.parseLong(score), prefs(screen).getLong("high_score", 0));
		assertEquals(score, text(screen, R.id.high_score));
		// The first finished game counts one session.
		assertEquals(1, prefs(screen).getInt("total_sessions", 0));
		assertEquals("Restart", text(screen, R.id.next_label));

		next(screen);
		// Restart brings the score, level and lives back to their starting values on the same
		// screen.
		assertEquals("0", text(screen, R.id.score));
		assertEquals("Level 1", text(screen, R.id.level));
		assertEquals(0f, screen.findViewById(R.id.lives).getTranslationX(), 0);
		// This time Next follows each wrong answer, and the second game ends with no right answer,
		// its top message "Game Over!" and total_sessions at 2.
		for (int n = 0; n < 3; n++) {
			answerWrong(screen);
			next(screen);
		}
		assertEquals("Game Over!", text(screen, R.id.message_top));
		assertEquals(2, prefs(screen).getInt("total_sessions", 0));
	}

	@Test
	public void recordsReachTheGamesService() {
		MainActivity activity = startGame();
		View screen = activity.findViewById(android.R.id.content);
		answerRight(screen);
		long score = Long.parseLong(text(screen, R.id.score));
		for (int n = 0; n < 3; n++) {
			next(screen);
			answerWrong(screen);
		}
		// Next restarts the game, then pause and stop go back to the menu, which has the
		// leaderboard and achievements buttons.
		next(screen);
		screen.findViewById(R.id.pause).performClick();
		screen.findViewById(R.id.stop).performClick();
		advance(100);

		activity.findViewById(R.id.leaderboard).performClick();
		Intent boards = shadowOf(activity).getNextStartedActivity();
		// The games stub puts each leaderboard's best score in a long extra keyed by the
		// leaderboard's string id. The top streak is 1, since only one right answer came in a row.
		assertEquals(score, boards.getLongExtra("leaderboard_high_score", 0));
		assertEquals(1, boards.getLongExtra("leaderboard_top_streak", 0));
		activity.findViewById(R.id.achievements).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("achievement_flash", false));
	}

	@Test
	public void pauseHidesNumbersAndStopsTheClockUntilResumeOrRestart() {
		View screen = screen();
		ViewSwitcher switcher = (ViewSwitcher) screen.findViewById(R.id.switcher);
		List<String> left = screenTexts(screen.findViewById(R.id.left_buttons));
		screen.findViewById(R.id.pause).performClick();
		// Child 1 of the switcher is the pause screen.
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals("[?, ?, ?, ?]", screenTexts(screen.findViewById(R.id.left_buttons)).toString());
		assertFalse(screenTexts(screen.findViewById(R.id.question)).toString().matches(".*\\d.*"));
		// While paused, 20 s pass with no Time's Up and no message at all.
		advance(20000);
		assertEquals("", text(screen, R.id.message));

		screen.findViewById(R.id.resume).performClick();
		assertEquals(0, switcher.getDisplayedChild());
		assertEquals(left, screenTexts(screen.findViewById(R.id.left_buttons)));
		assertTrue(screenTexts(screen.findViewById(R.id.question)).toString().matches(".*\\d.*"));
		// After resume the clock runs again, and the full level-1 limit ends the question.
		advance(15200);
		assertEquals("Time's Up", text(screen, R.id.message));

		next(screen);
		screen.findViewById(R.id.pause).performClick();
		// Restart from the pause screen brings the game back with all lives.
		screen.findViewById(R.id.restart).performClick();
		advance(1000);
		assertEquals(0, switcher.getDisplayedChild());
		assertEquals(0f, screen.findViewById(R.id.lives).getTranslationX(), 0);
	}

	@Test
	public void leavingTheAppPausesTheGameOnlyAfterThreeSeconds() {
		// launch rather than startGame, so that the controller can drive pause and resume.
		ActivityController<MainActivity> controller = MainActivityTest.launch();
		controller.get().findViewById(R.id.start_game).performClick();
		advance(1600);
		ViewSwitcher switcher = (ViewSwitcher) controller.get().findViewById(R.id.switcher);
		// A pause 1600 ms after Start leaves the game showing; after 3000 ms more, a pause brings
		// up the pause screen.
		controller.pause().resume();
		assertEquals(0, switcher.getDisplayedChild());
		advance(3000);
		controller.pause();
		assertEquals(1, switcher.getDisplayedChild());
	}

	@Test
	public void soundButtonsFlipTheSettingAndTheIcon() throws Exception {
		MainActivity activity = MainActivityTest.launch().get();
		View screen = activity.findViewById(android.R.id.content);
		// Reflection reads SoundPlayer's private SoundPool so that Robolectric's shadow can tell
		// which sounds were played.
		java.lang.reflect.Field field = SoundPlayer.class.getDeclaredField("mSp");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(SoundPlayer.INSTANCE);

		// On the menu, the sound button turns sound off and shows the no-sound icon.
		screen.findViewById(R.id.sound).performClick();
		assertEquals(R.drawable.icon_no_sound_small, iconOf(screen, R.id.sound));
		assertFalse(prefs(screen).getBoolean("sound_enabled", true));
		screen.findViewById(R.id.start_game).performClick();
		// With sound off, Start plays no start_game sound.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.start_game));

		advance(2500);
		screen.findViewById(R.id.pause).performClick();
		// The pause screen shows the same icon, since both read the one setting.
		assertEquals(R.drawable.icon_no_sound_small, iconOf(screen, R.id.sound));
		screen.findViewById(R.id.sound).performClick();
		assertEquals(R.drawable.icon_sound_small, iconOf(screen, R.id.sound));
		assertTrue(prefs(screen).getBoolean("sound_enabled", false));
		screen.findViewById(R.id.restart).performClick();
		// Once sound is on again, Restart plays start_game.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.start_game));
	}
}
