/*
 * Unit tests that pin Game's rules: the score from level and time left, the level-up on the fifth
 * right answer, the time limit per question, lives and reset, and which shuffled button positions
 * count as right.
 */
package com.obviza.vars.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {

	@Test
	public void scoreGrowsWithLevelAndTimeLeft() {
		Game game = new Game();
		game.setLevel(2);
		game.setTimeLeft(7000);
		// Level 2 with 7000 ms left must score exactly 250.
		assertEquals(250, game.calcScore());
	}

	@Test
	public void everyFifthRightAnswerRaisesTheLevel() {
		Game game = new Game();
		for (int i = 1; i <= 4; i++) {
			assertFalse(game.onRight());
		}
		assertTrue(game.onRight());
		assertEquals(2, game.getLevel());
		// A level-up clears the count of right answers toward the next level, but the streak keeps
		// counting.
		assertEquals(0, game.getCorrectAnswers());
		assertEquals(5, game.getStreak());
	}

	@Test
	public void timePerQuestionLosesASecondALevelDownTo8Seconds() {
		Game game = new Game();
		game.setLevel(2);
		// At one second less per level, level 12 would be 4000 ms below level 2's 14000, so 8000
		// is the floor.
		assertEquals(14000, game.getTimePerQuestion());
		game.setLevel(12);
		assertEquals(8000, game.getTimePerQuestion());
	}

	@Test
	public void thirdWrongAnswerEndsTheGameAndResetRestoresIt() {
		Game game = new Game();
		game.onRight();
		assertFalse(game.onWrong());
		// A wrong answer resets the streak that the earlier right answer built.
		assertEquals(0, game.getStreak());
		assertFalse(game.onWrong());
		assertTrue(game.onWrong());
		assertEquals(0, game.getLivesLeft());

		game.setScore(500);
		game.setLevel(3);
		game.reset();
		assertEquals(Game.DEFAULT_LIVES, game.getLivesLeft());
		assertEquals(0, game.getScore());
		assertEquals(1, game.getLevel());
		// reset counts the finished session, then restores the default lives, score 0 and level 1.
		assertEquals(1, game.getSessions());
	}

	@Test
	public void onlyTheShuffledPositionsOfTheFirstOptionsAreRight() {
		Game game = new Game();
		game.nextQuestion(true);
		assertEquals(game.getTimePerQuestion(), game.getTimeLeft());
		int left = game.getLeftCorrectIndex();
		int right = game.getRightCorrectIndex();
		// The first option on each side is the right one, and each correct index is where
		// shuffling moved it; the permutation lists map it back to 0.
		assertEquals(0, (int) game.getLeftPermutations().get(left));
		assertEquals(0, (int) game.getRightPermutations().get(right));

		game.setLeftAnswerIndex(left);
		game.setRightAnswerIndex(right);
		assertTrue(game.isRight());
		// (right + 1) % 4 picks a different slot and wraps 3 to 0.
		game.setRightAnswerIndex((right + 1) % 4);
		assertFalse(game.isRight());
		game.setLeftAnswerIndex((left + 1) % 4);
		game.setRightAnswerIndex(right);
		assertFalse(game.isRight());
	}
}
