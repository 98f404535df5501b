/*
 * Randomized checks on QuestionsFactory. For each of levels 1 to 10, 2000 questions must each
 * offer four distinct options per side, all from 1 to 99, with only the first left and first right
 * option completing the equation. The operands must also unlock as the level rises. GameplayTest
 * reuses holds to find the right pair on screen.
 */
package com.obviza.vars.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class QuestionsFactoryTest {

	/** Exact arithmetic: a division that leaves a remainder completes nothing. */
	public static boolean holds(Operand op, int x, int y, int result) {
		// A division holds only when it leaves no remainder; for example 7 / 2 truncates to 3, but
		// 3 does not hold.
		if (op == Operand.DIVIDE) {
			return x % y == 0 && x / y == result;
		}
		return op.apply(x, y) == result;
	}

	private static void assertInRange(String what, int value) {
		assertTrue(what + " " + value, value >= 1 && value <= 99);
	}

	@Test
	public void questionsHaveOneRightPairOfFourValuesEachInRange() {
		for (int level = 1; level <= 10; level++) {
			for (int n = 0; n < 2000; n++) {
				Question q = QuestionsFactory.INSTANCE.generateQuestion(level);
				String what = "level " + level + " " + q;
				List<Integer> left = q.getOptionsLeft();
				List<Integer> right = q.getOptionsRight();
				assertEquals(what, 4, new HashSet<Integer>(left).size());
				assertEquals(what, 4, new HashSet<Integer>(right).size());
				// Level 1 allows ordinals 0 and 1, level 2 allows up to 2, and level 3 onward
				// allows all of 0 to 3.
				assertTrue(what, q.getOperand().ordinal() < Math.min(4, level + 1));
				for (int i = 0; i < 4; i++) {
					assertInRange(what, left.get(i));
					assertInRange(what, right.get(i));
					for (int j = 0; j < 4; j++) {
						// When x is shown, the left option fills y and the right one the result;
						// otherwise left fills x, right fills y, and the result is shown.
						boolean anchorX = q.getAnchor() == Question.ANCHOR_X;
						int x = anchorX ? q.getX() : left.get(i);
						int y = anchorX ? left.get(i) : right.get(j);
						int result = anchorX ? right.get(j) : q.getResult();
						// Of the 16 combinations only (0, 0) may hold, under both exact and
						// truncating division.
						assertEquals(what + " pair " + i + "," + j, i == 0 && j == 0,
								holds(q.getOperand(), x, y, result));
						// Nor may a wrong pair complete it under the game's truncating division.
						assertEquals(what + " truncated pair " + i + "," + j, i == 0 && j == 0,
								q.getOperand().apply(x, y) == result);
					}
				}
				Integer fixed = q.getAnchor() == Question.ANCHOR_X ? q.getX() : q.getResult();
				assertInRange(what, fixed);
				assertTrue(what, Arrays.asList(Question.ANCHOR_X, Question.ANCHOR_RESULT).contains(q.getAnchor()));
			}
		}
	}

	@Test
	public void levelsBringMultiplyThenDivide() {
		HashSet<Operand> seen = new HashSet<Operand>();
		for (int n = 0; n < 500; n++) {
			seen.add(QuestionsFactory.INSTANCE.generateQuestion(1).getOperand());
		}
		assertEquals(new HashSet<Operand>(Arrays.asList(Operand.ADD, Operand.SUBSTRUCT)), seen);
		for (int n = 0; n < 500; n++) {
			seen.add(QuestionsFactory.INSTANCE.generateQuestion(2).getOperand());
		}
		assertTrue(seen.contains(Operand.MULTIPLY));
		assertTrue(!seen.contains(Operand.DIVIDE));
		for (int n = 0; n < 500; n++) {
			seen.add(QuestionsFactory.INSTANCE.generateQuestion(3).getOperand());
		}
		// seen keeps what the earlier loops found, so a size of 4 means level 3 added DIVIDE to
		// the three already seen.
		assertEquals(4, seen.size());
	}
}
