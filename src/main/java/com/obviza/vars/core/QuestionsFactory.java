/*
 * Builds one multiple-choice Question for a level by picking a random Operand and an anchor, then
 * filling two parallel lists with four pairs each. generateQuestion loops until an attempt works:
 * with ANCHOR_X it fixes x and collects pairs of y and result, and with ANCHOR_RESULT it fixes the
 * result and collects pairs of x and y. The computed pair goes in first. The matching fill method
 * then makes up to ten tries for the rest, offsetting each candidate by ±1. The matching isValid
 * method screens each candidate against the entries already present. The static Random and counter
 * are shared by every call.
 */
package com.obviza.vars.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public enum QuestionsFactory {

  /**
   * Single instance; all mutable state is static, so every caller shares one Random and one
   * counter.
   */
  INSTANCE;

  /**
   * Size both lists must reach; if a fill method ends short, generateQuestion throws the attempt
   * away and retries.
   */
  private static final int ANSWER_OPTIONS = 4;

  private static final Random rand = new Random();

  /**
   *
   * This arguments isn't used in the random distribution algorithm.
   */
  private static int counter = 0;

  /**
   * Returns only after a full set of options is built: equal values from the anchor step or a
   * failed fill restart the loop with a fresh operand, so this can loop several times per call.
   */
  public Question generateQuestion(int level) {

    while (true) {
      Operand op = Operand.getRandomOperand(level);

      // random anchor index, it can be 1 or 2
      int anchor = getIntInRange(1,3);
      Integer x = null;
      Integer y = null;
      Integer res = null;
      List<Integer> optionsLeft = new ArrayList<>();
      List<Integer> optionsRight = new ArrayList<>();

      switch (anchor) {
        case Question.ANCHOR_X:
          x = op.getAnchorX(level);
          y = op.getRandomYByX(x, level);
          res = op.apply(x, y);

          // Equal y and result would put one value in both lists, which isValidAnchorX also
          // refuses for added pairs, so the attempt starts over.
          if(y.equals(res)) {
            continue;
          }

          // add possible option
          optionsLeft.add(y);
          optionsRight.add(res);

          if (!fillOptionsAnchorX(y, res, op, optionsLeft, optionsRight, level)) {
            continue;
          }

          // remove fixed values
          y = null;
          res = null;
          break;

        case Question.ANCHOR_RESULT:
          res = op.getAnchorResult(level);
          x = op.getRandomXByResult(res, level);
          y = op.inverseApply(x, res);

          // Equal x and y are rejected here, just as isValidAnchorResult refuses tempX == tempY.
          if(x.equals(y)) {
            continue;
          }

          // add possible solution
          optionsLeft.add(x);
          optionsRight.add(y);

          if (!fillOptionsAnchorResult(x, y, op, optionsLeft, optionsRight, level)) {
            continue;
          }

          // remove fixed values
          x = null;
          y = null;
          break;
      }

      // Counts returned questions only; restarted attempts never reach this line.
      counter++;
      return new Question(op, anchor, x, y, res, optionsLeft, optionsRight);
    }
  }

  /**
   * Recovers x from the correct y and result, then for a fresh y pairs it with the true result
   * shifted by one, so every added pair is wrong by construction: if apply(x, tempY) is 7, sign -1
   * adds (tempY, 6).
   */
  private boolean fillOptionsAnchorX(Integer y, Integer res, Operand op,
                                     List<Integer> optionsLeft,
                                     List<Integer> optionsRight,
                                     int level) {

    int x = op.inverseApplyY(y, res);
    int attempts = 0;

    while (optionsLeft.size() < ANSWER_OPTIONS && attempts < 10) {

      int tempY = op.getRandomYByX(x, level);
      int sign = rand.nextInt(2) == 0 ? -1 : 1;
      int tempResult = op.apply(x, tempY) + sign;

      if (isValidAnchorX(x, tempY, tempResult, optionsLeft, optionsRight, op)) {
        optionsLeft.add(tempY);
        optionsRight.add(tempResult);
      }

      attempts++;
    }

    // Ten tries that leave fewer than four pairs return false and make generateQuestion start
    // over.
    return optionsLeft.size() == ANSWER_OPTIONS;
  }

  /**
   * Mirrors fillOptionsAnchorX for a fixed result: draws a fresh x for it and shifts the inverse y
   * by one, so an inverse y of 5 becomes 4 or 6.
   */
  private boolean fillOptionsAnchorResult(Integer x, Integer y, Operand op,
                                          List<Integer> optionsLeft,
                                          List<Integer> optionsRight,
                                          int level) {

    int result = op.apply(x, y);
    int attempts = 0;

    while (optionsLeft.size() < ANSWER_OPTIONS && attempts < 10) {

      int tempX = op.getRandomXByResult(result, level);
      int sign  = rand.nextInt(2) == 0 ? -1 : 1;
      int tempY = op.inverseApply(tempX, result) + sign;

      if (isValidAnchorResult(tempX, tempY, result,
          optionsLeft, optionsRight, op)) {
        optionsLeft.add(tempX);
        optionsRight.add(tempY);
      }

      attempts++;
    }

    return optionsLeft.size() == ANSWER_OPTIONS;
  }

  /**
   * Validate the construction of an option.
   */
  private boolean isValidAnchorResult(int tempX, int tempY, int result, List<Integer> optionsLeft,
                            List<Integer> optionsRight, Operand op) {

    // Both values must be distinct, nonzero and below 100, appear in neither list, and not give the
    // result together. For ADD and SUBSTRUCT, neither may equal the result.
    if (!(tempX != tempY && tempX != 0 && tempY != 0 && op.apply(tempX, tempY) != result
        && tempX < 100 && tempY < 100
        && !(optionsLeft.contains(tempX)) && !(optionsRight.contains(tempY))
        && !(optionsLeft.contains(tempY)) && !(optionsRight.contains(tempX))
        && (!(op.equals(Operand.ADD) || op.equals(Operand.SUBSTRUCT))
                || !(tempY == result || tempX == result)))) {
      return false;
    }

    // Rejects the candidate if its right value with any listed left value, or its left value with
    // any listed right value, reaches the result, so mixing entries from different pairs cannot
    // form a second correct answer.
    for (Integer x : optionsLeft) {
      if (op.apply(x, tempY) == result) {
        return false;
      }
    }

    for (Integer y : optionsRight) {
      if (op.apply(tempX, y) == result) {
        return false;
      }
    }

    return true;
  }

  /**
   * Validate the construction of an option.
   */
  private boolean isValidAnchorX(int tempX, int tempY, int result, List<Integer> optionsLeft,
                                 List<Integer> optionsRight, Operand op) {

    // Candidate y and result must differ, be nonzero and below 100, and appear in neither list;
    // for ADD and SUBSTRUCT the result must also differ from x.
    if (!(tempY != result && tempY != 0 && result != 0
        && tempY < 100 && result < 100
        && !(optionsLeft.contains(tempY)) && !(optionsRight.contains(result))
        && !(optionsLeft.contains(result)) && !(optionsRight.contains(tempY))
        && (!(op.equals(Operand.ADD) || op.equals(Operand.SUBSTRUCT))
                || !(result == tempX)))) {
      return false;
    }

    // Rejects if any listed y with x gives the new result, or if the new y with x gives any listed
    // result, so no cross pairing becomes correct.
    for (Integer y : optionsLeft) {
      if (op.apply(tempX, y) == result) return false;
    }

    for (Integer res : optionsRight) {
      if (op.apply(tempX, tempY) == res) return false;
    }

    return true;
  }

  /**
   * max is exclusive, so (1, 3) yields 1 or 2; max must exceed min or nextInt throws.
   */
  private static int getIntInRange(int min, int max) {
    return rand.nextInt(max-min) + min;
  }

  /**
   * Pads the list to four distinct random values from 1 to 9.
   */
  private void addRightOptions(List<Integer> optionsRight) {

    while (optionsRight.size() < ANSWER_OPTIONS) {
      Integer option = rand.nextInt(9) + 1;
      if (!optionsRight.contains(option)) {
        optionsRight.add(option);
      }
    }
  }

  /**
   * Same padding as addRightOptions, applied to the left list.
   */
  private void addLeftOptions(List<Integer> optionsLeft) {

    while (optionsLeft.size() < ANSWER_OPTIONS) {
      Integer option = rand.nextInt(9) + 1;
      if (!optionsLeft.contains(option)) {
        optionsLeft.add(option);
      }
    }
  }
}
